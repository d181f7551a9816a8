package com.lormevio.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small helpers for pixels, numbers and the request parameters built from preferences.
 */
public class Utility {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 3 dp at density 1.5 is
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // true, with the number in values[0], when str is a number
    public static boolean parseDouble(String str, double[] values) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            // values must have room for one element; the text is trimmed first, so " 2.5 " is read
            // as 2.5.
            values[0] = Double.parseDouble(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String getSpString(String key) {
        return SpUtil.prefs().getString(key, "");
    }

    public static void putSpString(String key, String value) {
        SpUtil.prefs().edit().putString(key, value).apply();
    }

    public static Map<String, String> buildDefaultRequestParams() {
        Map<String, String> params = new HashMap<>();
        // Absent keys give "", so the map always holds appId and accessToken.
        params.put("appId", getSpString("appId"));
        params.put("accessToken", getSpString("accessToken"));
        return params;
    }

    public static Map<String, String> buildRequestParams(String positionId) {
        Map<String, String> params = buildDefaultRequestParams();
        params.put("positionId", positionId);
        return params;
    }
}
