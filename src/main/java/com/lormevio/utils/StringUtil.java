/*
 * Wraps TextUtils.isEmpty, and formatRes fills a string resource's format arguments through
 * LormevioFund's instance.
 */
package com.lormevio.utils;

import android.text.TextUtils;

import com.lormevio.funds.LormevioFund;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String formatRes(int resId, Object... args) {
        return LormevioFund.getInstance().getString(resId, args);
    }
}
