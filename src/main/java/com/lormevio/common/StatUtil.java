// Stand-in for the analytics service, which is not rebuilt here: each event is only logged.
package com.lormevio.common;

import android.content.Context;
import android.util.Log;

public class StatUtil {

    /**
     * Writes only the event name to the Android log under the tag StatUtil; the context is not
     * read.
     */
    public static void onEvent(Context context, String event) {
        Log.i("StatUtil", event);
    }
}
