package com.lormevio.funds;

import android.content.Context;
import android.preference.PreferenceManager;

public class AccountListActivity extends BaseActivity {

    // the business type of the account list last shown, kept in the app's preferences
    public static int getCurrentBusinessType(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("CURRENT_BUSINESS_TYPE", 0);
    }
}
