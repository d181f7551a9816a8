/*
 * Application object that keeps itself in a static field, sets DEBUG from the manifest's
 * debuggable flag and initializes Fresco at start-up.
 */
package com.lormevio.funds;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zfdk.credit.R;

public class LormevioFund extends Application {

    public static boolean DEBUG = false;

    private static LormevioFund instance;

    /**
     * Returns null until onCreate runs, and the static channel checks below rely on it.
     */
    public static LormevioFund getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEBUG = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Fresco.initialize(this);
    }

    // the build's channel is the setting app_channel
    public static boolean isMarketVersion() {
        // Compares against the app_channel string; any channel other than market or official makes
        // both checks false.
        return "market".equals(instance.getString(R.string.app_channel));
    }

    public static boolean isOfficialVersion() {
        return "official".equals(instance.getString(R.string.app_channel));
    }
}
