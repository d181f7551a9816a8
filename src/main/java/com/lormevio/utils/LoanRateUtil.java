/*
 * Shows a monthly rate with a percent sign, so "0.80" becomes "0.80%".
 */
package com.lormevio.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class LoanRateUtil {

    // the monthly rate as a percentage beside its tip; no rate hides both
    public static void showMonthlyRate(String monthlyRate, TextView tipView, TextView rateView) {
        int visibility = TextUtils.isEmpty(monthlyRate) ? View.GONE : View.VISIBLE;
        tipView.setVisibility(visibility);
        rateView.setVisibility(visibility);
        // The text is written even when the rate is empty, though both views are hidden then.
        rateView.setText(monthlyRate + "%");
    }
}
