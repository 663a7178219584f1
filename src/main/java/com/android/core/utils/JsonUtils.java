/*
 * Keeps one lazily built Gson. The static accessors return it, and the singleton's fromJson and
 * toJson methods forward to it. readRawResource reads a raw resource into a UTF-8 string.
 */
package com.android.core.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

/**
 * One Gson for the app. Booleans are read from true/false or from numbers (0 false, else true).
 */
public class JsonUtils {
    private static JsonUtils instance;
    private static Gson gson;

    /**
     * The instance holds no state of its own; every call goes through the static Gson.
     */
    public static synchronized JsonUtils getInstance() {
        if (instance == null) {
            instance = new JsonUtils();
        }
        return instance;
    }

    /**
     * Built on the first call under the class lock, so threads calling at the same time get the
     * same Gson. One deserializer serves both boxed and primitive booleans.
     */
    public static synchronized Gson gson() {
        if (gson == null) {
            BooleanDeserializer booleans = new BooleanDeserializer();
            gson = new GsonBuilder()
                    .registerTypeAdapter(Boolean.class, booleans)
                    .registerTypeAdapter(boolean.class, booleans)
                    .create();
        }
        return gson;
    }

    public static Gson getGson() {
        return gson();
    }

    /**
     * Null for null json; malformed json throws JsonSyntaxException.
     */
    public <T> T fromJson(String json, Class<T> clazz) {
        return gson().fromJson(json, clazz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson().fromJson(json, type);
    }

    public String toJson(Object object) {
        return gson().toJson(object);
    }

    /**
     * The raw resource as UTF-8 text; null when it cannot be read.
     */
    public String readRawResource(Context context, int rawId) {
        InputStream in = null;
        // Only IOException is caught; an unknown rawId makes openRawResource throw
        // Resources.NotFoundException, which reaches the caller.
        try {
            in = context.getResources().openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure; a null stream, when opening threw, is skipped by
            // close.
            StreamUtils.close(in);
        }
    }
}
