/*
 * Reads and writes ints in the default SharedPreferences of LormevioFund's instance; putInt uses
 * apply, which updates memory at once and writes to disk in the background. prefs is shared with
 * Utility.
 */
package com.lormevio.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lormevio.funds.LormevioFund;

public class SpUtil {

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(LormevioFund.getInstance());
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
