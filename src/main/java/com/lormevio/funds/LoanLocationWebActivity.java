/*
 * Same web screen as LoanWebActivity, started under its own class through the shared createIntent.
 */
package com.lormevio.funds;

import android.content.Context;

public class LoanLocationWebActivity extends LoanWebActivity {

    public static void launch(Context context, String title, String url) {
        context.startActivity(createIntent(context, LoanLocationWebActivity.class, title, url));
    }
}
