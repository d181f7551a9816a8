/*
 * Robolectric tests of the advertising parts of GjjQueryActivity: the banner and loan entries open
 * their web screens, and the loan tabs switch lists and explain themselves in a dialog.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zfdk.credit.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdsTest extends AppTestBase {

    @Test
    public void bannerAndLoansOpenTheirPages() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        ViewGroup gjjLoans = (ViewGroup) activity.findViewById(R.id.advertising_gjjloan_list);
        ViewPager banner = (ViewPager) activity.findViewById(R.id.advertising_pager);
        // Both lists fill only after the screen's requests answer, so the test waits for them.
        waitUntil(() -> gjjLoans.getChildCount() > 0 && banner.getChildCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advertising_banner_layout).getVisibility());
        banner.getChildAt(0).performClick();
        next(activity, LoanWebActivity.class);

        // Three loan entries, each opening its page in a different way.
        assertEquals(3, gjjLoans.getChildCount());
        gjjLoans.getChildAt(0).performClick();
        WebView page = (WebView) next(activity, LoanWebActivity.class).findViewById(R.id.web_view);
        // The web screen loads the first loan's address.
        assertEquals("http://www.loans.example/p/gjj1", shadowOf(page).getLastLoadedUrl());
        gjjLoans.getChildAt(1).performClick();
        // The started intent is read without opening the screen, so only its PARAM_URL extra is
        // checked.
        assertEquals("http://www.loans.example/gjj2", shadowOf(activity).getNextStartedActivity().getStringExtra("PARAM_URL"));
        gjjLoans.getChildAt(2).performClick();
        // The third entry opens LoanLocationWebActivity instead.
        next(activity, LoanLocationWebActivity.class);
    }

    @Test
    public void tabsSwitchTheListsAndTheTipExplains() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        View gjjLoans = activity.findViewById(R.id.advertising_gjjloan_list);
        ViewGroup loans = (ViewGroup) activity.findViewById(R.id.advertising_loan_list);
        waitUntil(() -> loans.getChildCount() > 0);
        ((ViewGroup) activity.findViewById(R.id.advertising_loan_title)).getChildAt(1).performClick();
        assertEquals(View.GONE, gjjLoans.getVisibility());
        assertEquals(View.VISIBLE, loans.getVisibility());
        assertEquals("0.80%", text(loans.getChildAt(0), R.id.advertising_loan_rate));
        // The first loan shows its rate with a percent sign; the second's rate view is gone.
        assertEquals(View.GONE, loans.getChildAt(1).findViewById(R.id.advertising_loan_rate).getVisibility());

        activity.findViewById(R.id.gjj_advertising_gjjloan_tip).performClick();
        // The tip opens a dialog whose android.R.id.message view holds the explanation text.
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.gjj_detail_loan_tip), message.getText().toString());
    }
}
