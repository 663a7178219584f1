/*
 * Builds and sends three HTTP requests through Ion, each signed with an MD5 digest of its own
 * parameters, and hands the response body as a string to the caller's FutureCallback.
 * RequestParams collects the fields and convert2url turns them into a query string, which is
 * hashed and sent as md5string. Feedback sends its fields as form body parameters with the digest
 * in the URL. Version checks and resource listing carry every field, digest included, in the query
 * string.
 */
package com.android.lzd.puzzle.api;

import com.android.core.utils.MD5Utils;
import com.android.core.utils.PackageUtils;
import com.android.lzd.puzzle.WApplication;
import com.android.lzd.puzzle.settings.SettingsStore;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

public class PuzzleApi {
    private static final String BASE_URL = "http://api.example/api/";
    private static final String VERSION_PARAM = "version";
    private static final String MERCHANT_ID_PARAM = "merchant_id";
    private static final String MD5_PARAM = "md5string";

    /**
     * 构造完整的URL
     *
     * @param suffix 需要追加的字符
     * @return 返回完整的URL
     */
    private static String buildUrl(String suffix) {
        // A setting (preference, else system property "api_base_url") may point at another server.
        return SettingsStore.getString("api_base_url", System.getProperty("api_base_url", BASE_URL)) + suffix;
    }

    public static void submitFeedback(String message, String contactInfo, FutureCallback<String> listener) {
        String model = android.os.Build.MODEL; // 手机型号
        // In Java regex \s matches only ASCII whitespace by default, so the full-width space
        // U+3000 needs its own pass; for example "Model X" becomes "Model_X".
        model = model.replaceAll("\\s", "_").replaceAll("\u3000", "_");//replace blank with "_".
        RequestParams params = new RequestParams();
        params.add("appversion", PackageUtils.getVersionName(WApplication.getContext(),
                WApplication.getContext().getPackageName()));
        params.add("contact", contactInfo);
        params.add("device", model);
        params.add("deviceversion", android.os.Build.VERSION.SDK_INT);
        params.add("message", message);
        params.add("platform", "2");
        // The digest covers only this params object, so the body fields set below must carry the
        // same six values or the signed fields and the sent fields will differ.
        String md5 = MD5Utils.md5(params.convert2url());

        Builders.Any.U response = Ion
                .with(WApplication.getContext())
                .load(buildUrl("app/leavemess?md5string=") + md5)
                .setBodyParameter("appversion", PackageUtils.getVersionName(WApplication.getContext(),
                                WApplication.getContext().getPackageName()))
                .setBodyParameter("contact", contactInfo)
                .setBodyParameter("device", model)
                .setBodyParameter("deviceversion", String.valueOf(android.os.Build.VERSION.SDK_INT))
                .setBodyParameter("message", message)
                .setBodyParameter("platform", "2");
        // Ion runs the request asynchronously and passes the listener either the response body as
        // a string or the exception.
        response.asString().setCallback(listener);
    }

    public static void checkVersion(FutureCallback<String> listener){
        RequestParams params = new RequestParams();
        params.add(MERCHANT_ID_PARAM, "2");
        params.add(VERSION_PARAM, PackageUtils.getVersionName(WApplication.getContext(),
                WApplication.getContext().getPackageName()));
        // The digest is taken before md5string is added, so it covers only merchant_id and
        // version; the second convert2url call then puts all three into the URL.
        params.add(MD5_PARAM, MD5Utils.md5(params.convert2url()));
        Builders.Any.B response = Ion
                .with(WApplication.getContext()).load(
                        buildUrl("app/checkversion?" + params.convert2url()));
        response.asString().setCallback(listener);

    }

    public static void loadResourceList(FutureCallback<String> listener){
        RequestParams params = new RequestParams();
        params.add("page", 1);
        // Milliseconds divided by 100 give tenths of a second; for example 12345 ms becomes 123.
        params.add("time", System.currentTimeMillis()/100);
        // As in checkVersion, page and time are hashed first and the digest is added afterwards,
        // so the URL built below carries all three.
        params.add("md5string", MD5Utils.md5(params.convert2url()));
        Builders.Any.B response = Ion
                .with(WApplication.getContext()).load(
                        buildUrl("resource/list?") + params.convert2url());
        response.asString().setCallback(listener);
    }

}
