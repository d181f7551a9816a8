/*
 * Screen class whose shown part is a static helper that reads the stored business type, passing 0
 * as the default.
 */
package com.lormevio.funds;

import android.content.Context;

import com.lormevio.utils.SpUtil;

public class AccountListActivity extends BaseActivity {

    // the business type of the account list last shown, kept in the app's preferences
    public static int getCurrentBusinessType(Context context) {
        return SpUtil.getInt("CURRENT_BUSINESS_TYPE", 0);
    }
}
