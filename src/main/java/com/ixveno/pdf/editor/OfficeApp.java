package com.ixveno.pdf.editor;

import android.app.Activity;
import android.content.Intent;

import app.attribution.AttributionManager;
import app.popup.GlobalPopup;
import app.context.ContextHolder;
import cloud.torranor.PelviBexManager;

import cn.norvavio.pdf.pay.PayModule;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.database.DatabaseManager;
import storage3.OfficePathManager;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.editor.notify.NotifyScheduler;
import com.mopub.network.KNetUtil;

/**
 * The application: hands itself to ContextHolder, sets up the router before any screen opens and schedules
 * the local notifications and sets up the pop-ups (GlobalPopup).
 */
public class OfficeApp extends BaseApplication implements Configuration.Provider {
    private static OfficeApp sInstance;

    public static OfficeApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ContextHolder.init(this);
        OfficePathManager.init(this).initPaths();
        ARouter.init(this);
        PayModule.init(this);
        KNetUtil.init(this, getVersionName());
        DatabaseManager.init(this);
        PelviBexManager.getInstance().init(this);
        NotifyScheduler.getInstance().schedule();
        GlobalPopup.init();
        AttributionManager.INSTANCE.initialize(this, java.util.ArrayList::new);
    }

    /** WorkManager (the local notifications' scheduler) starts on first use with the default configuration. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * A launch is normal unless its intent carries a push payload ("push") or a notification
     * ("type"), which PushIntentFactory resolves into the page to open instead.
     */
    public boolean isNormalLauncher(Activity activity) {
        Intent intent = activity.getIntent();
        return intent == null || !(intent.hasExtra("push") || intent.hasExtra("type"));
    }
}
