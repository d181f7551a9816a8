package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zfdk.credit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AccountScreenTest extends AppTestBase {

    @Test
    public void showsEveryAccountOfTheBusinessType() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.account_basic_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("住房公积金", ((TextView) page.findViewById(R.id.tv_amount_title)).getText().toString());
        assertEquals("35678.90", ((TextView) page.findViewById(R.id.tv_balance)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.account_basic)).getText().toString().contains("110100001"));
    }
}
