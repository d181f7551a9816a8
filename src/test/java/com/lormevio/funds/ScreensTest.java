/*
 * Follows two paths out of the account screen: the pay-detail list of every account, and account
 * management through binding, ending back on the account screen showing the newly bound account.
 * Each new screen is obtained with next, which checks which activity was started.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zfdk.credit.R;

import org.junit.Test;

public class ScreensTest extends AppTestBase {

    @Test
    public void payDetailListsEveryAccount() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        activity.findViewById(R.id.gjj_query_pay_detail_layout).performClick();
        ViewGroup list = (ViewGroup) next(activity, GjjQueryDetailActivity.class).findViewById(R.id.gjj_detail_list);
        // Two accounts are expected for the default city, and the second row names its title,
        // account number and balance on separate lines.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(1)).getText().toString().startsWith("补充公积金\n账号 110100002\n余额 8620.50"));
    }

    @Test
    public void accountManageBindsAnAccountThatTheScreenThenShows() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        activity.findViewById(R.id.gjj_account_manage).performClick();
        AddAccountActivity add = next(activity, AddAccountActivity.class);
        View submit = add.findViewById(R.id.add_account_submit);
        submit.performClick();
        // Submitting with empty fields shows the empty-field toast and keeps the binding screen
        // open.
        waitForToast(add.getString(R.string.add_account_empty));
        ((EditText) add.findViewById(R.id.add_account_city)).setText("110100");
        ((EditText) add.findViewById(R.id.add_account_account)).setText("110100009");
        ((EditText) add.findViewById(R.id.add_account_password)).setText("secret");
        submit.performClick();
        // After a successful bind, the binding screen finishes by itself.
        waitUntil(add::isFinishing);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.account_basic_pager);
        // When the account screen shows again, it must reload to exactly one page, and that page
        // must carry the new account number.
        waitUntil(() -> pager.getAdapter().getCount() == 1 && text(pager.getChildAt(0), R.id.account_basic).contains("110100009"));
    }
}
