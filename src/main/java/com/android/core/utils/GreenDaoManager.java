package com.android.core.utils;

import android.content.Context;

import com.android.greendao.gen.DaoMaster;
import com.android.greendao.gen.DaoSession;
import com.android.lzd.puzzle.WApplication;

/**
 * Opens the app's database once; the MATERIAL table is created on first open.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "puzzle-db";
    private static GreenDaoManager instance;

    private final Context context;
    private final DaoSession session;

    private GreenDaoManager() {
        context = WApplication.getContext();
        session = DaoMaster.newDevSession(context, DB_NAME);
    }

    public static synchronized GreenDaoManager getInstance() {
        // A new application instance (a new process) opens the database anew.
        if (instance == null || instance.context != WApplication.getContext()) {
            instance = new GreenDaoManager();
        }
        return instance;
    }

    public DaoSession getSession() {
        return session;
    }
}
