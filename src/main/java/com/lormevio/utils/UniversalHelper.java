/*
 * Opens what a home entry points at. handleClick copies a UniversalModel's title, target and
 * android_param into a GjjHomeEntryItemData and hands it to handleEntryClick, which picks a web
 * page or an activity. getImageUri turns an empty image string into Uri.EMPTY instead of parsing
 * it.
 */
package com.lormevio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.data.GjjHomeEntryItemData;
import com.lormevio.data.UniversalModel;
import com.lormevio.funds.LoanWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class UniversalHelper {

    public static Uri getImageUri(Context context, String image) {
        return TextUtils.isEmpty(image) ? Uri.EMPTY : Uri.parse(image);
    }

    public static void handleClick(Activity activity, UniversalModel model, FragmentManager fragmentManager) {
        GjjHomeEntryItemData entry = new GjjHomeEntryItemData();
        entry.setTitle(model.title);
        entry.setTarget(model.target);
        entry.setAndroid_param(model.android_param);
        handleEntryClick(activity, fragmentManager, entry);
    }

    // a web target opens in LoanWebActivity; any other is a screen's class name, with android_param's pairs as its extras
    public static void handleEntryClick(Activity activity, FragmentManager fragmentManager, GjjHomeEntryItemData entry) {
        String target = entry.getTarget();
        if (TextUtils.isEmpty(target)) {
            return;
        }
        // Any target starting with http, https included, counts as a web page.
        if (target.startsWith("http")) {
            LoanWebActivity.launch(activity, entry.getTitle(), target);
            return;
        }
        try {
            Intent intent = new Intent(activity, Class.forName(target));
            if (!TextUtils.isEmpty(entry.getAndroid_param())) {
                JSONObject params = new JSONObject(entry.getAndroid_param());
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is put as a string: {"id":5} gives the extra id = "5".
                    intent.putExtra(key, params.optString(key));
                }
            }
            activity.startActivity(intent);
        } catch (ClassNotFoundException | JSONException e) {
            Log.e("UniversalHelper", e.toString());
        }
    }
}
