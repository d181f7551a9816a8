/*
 * Robolectric tests that open GjjQueryActivity through AppTestBase's helpers and check what the
 * account screen shows and does. They cover the account pages, a server error's toast, a failed
 * network call, the pull to refresh, the refresh guide, an account change event and the toolbar's
 * scrim on scroll.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lormevio.busevents.ChangeAccountEvent;
import com.lormevio.common.BusProvider;
import com.lormevio.data.RequestMsg;
import com.lormevio.nets.NetManager;
import com.lormevio.ui.PullRefreshLayout.PullZoomRefreshLayout;
import com.lormevio.utils.SpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.zfdk.credit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class AccountScreenTest extends AppTestBase {

    @Test
    public void showsEveryAccountOfTheBusinessType() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.account_basic_pager);
        // Two accounts give two pages; the checks that follow read the first page.
        assertEquals(2, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        assertEquals("住房公积金", text(page, R.id.tv_amount_title));
        assertEquals("35678.90", text(page, R.id.tv_balance));
        assertEquals("月缴存 1280.00", text(page, R.id.tv_deposite_monthly));
        assertEquals("1280.00", text(page, R.id.tv_money_update));
        assertEquals("王小明 正常缴存\n账号 110100001\n单位 星河科技", text(page, R.id.account_basic));
        // One dot per account page.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.account_basic_pager_dots)).getChildCount());
        // The tip is looked up from the decor view, outside the pager.
        assertEquals("部分记录解析中", text(activity.getWindow().getDecorView(), R.id.gjj_parse_state_tip));
    }

    @Test
    public void serverErrorShowsItsDesc() throws Exception {
        // An account the server does not know comes back as an error whose desc is shown as a
        // toast.
        launch(GjjQueryActivity.class, GjjQueryActivity.createAccountIntent(RuntimeEnvironment.getApplication(), "nobody", "110100", 0));
        waitForToast("未找到账户");
    }

    @Test
    public void aFailedCallComesBackAsAnError() throws Exception {
        // A one-slot array lets the callback, which runs later, hand back the message.
        RequestMsg[] reply = new RequestMsg[1];
        // Nothing listens on port 1 of the loopback address, so the call fails and NetManager
        // reports code -1 with its network-failure text.
        NetManager.request(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/",
                new FormEncodingBuilder().add("businessType", "0"), msg -> reply[0] = msg);
        waitUntil(() -> reply[0] != null);
        assertEquals(-1, reply[0].getCode());
        assertEquals("网络连接失败", reply[0].getDesc());
    }

    @Test
    public void pullZoomsAndReloadsOnceAtATime() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        PullZoomRefreshLayout layout = (PullZoomRefreshLayout) activity.findViewById(R.id.refresh_layout);
        View top = activity.findViewById(R.id.fund_detail_top_content);
        // The zoom view's resting height, read from its layout params before any pull.
        int height = top.getLayoutParams().height;
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        // The first move starts the pull from the down's y of 100, so 300 px of drag adds 150 to
        // the height.
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        assertEquals(height + 150, top.getLayoutParams().height);
        touch(layout, MotionEvent.ACTION_UP, 400);
        // The height reached passes the refresh scale, so letting go starts a refresh.
        assertTrue(layout.isRefreshing());
        // A second pull while still refreshing gets the loading toast instead of a second load.
        pull(layout);
        assertEquals(activity.getString(R.string.gjj_data_loading), ShadowToast.getTextOfLatestToast());
        // The first load ends, which clears the refreshing flag.
        waitUntil(() -> !layout.isRefreshing());
    }

    @Test
    public void guideShowsOnTheSecondLoad() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        // After the first load the guide counter is 1 and no guide text is on screen.
        waitUntil(() -> SpUtil.getInt("REFRESH_ACCOUNT_GUIDE_COUNT", 0) == 1);
        ArrayList<View> guide = new ArrayList<>();
        String guideText = activity.getString(R.string.gjj_refresh_guide);
        activity.getWindow().getDecorView().findViewsWithText(guide, guideText, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(guide.isEmpty());
        // The second load, started by a pull, puts the guide on the window.
        pull((PullZoomRefreshLayout) activity.findViewById(R.id.refresh_layout));
        waitUntil(() -> {
            // findViewsWithText adds to the list, so it stays empty until a match appears.
            activity.getWindow().getDecorView().findViewsWithText(guide, guideText, View.FIND_VIEWS_WITH_TEXT);
            return !guide.isEmpty();
        });
    }

    @Test
    public void changeAccountEventReloadsForThatAccount() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.account_basic_pager);
        // Posting the event reloads the screen for account 310100001 alone.
        BusProvider.getInstance().post(new ChangeAccountEvent(0, "310100001", "310100"));
        waitUntil(() -> pager.getAdapter().getCount() == 1 && text(pager.getChildAt(0), R.id.account_basic).contains("310100001"));
    }

    @Test
    @Config(qualifiers = "h400dp")
    public void scrollingTurnsTheToolbarOpaque() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        waitUntil(() -> ((ViewGroup) activity.findViewById(R.id.advertising_gjjloan_list)).getChildCount() > 0);
        View layout = activity.findViewById(R.id.refresh_layout);
        AppBarLayout appBar = (AppBarLayout) activity.findViewById(R.id.toolbar_layout);
        View scrim = activity.findViewById(R.id.gjj_content_scrim);
        // Far past the top the scrim is opaque and the app bar blue; back at 0 both are clear.
        layout.scrollTo(0, 2000);
        assertEquals(1f, scrim.getAlpha(), 0);
        assertEquals(ContextCompat.getColor(activity, R.color.gjj_text_blue), ((ColorDrawable) appBar.getBackground()).getColor());
        layout.scrollTo(0, 0);
        assertEquals(0f, scrim.getAlpha(), 0);
        assertEquals(0, ((ColorDrawable) appBar.getBackground()).getColor());
    }

    /**
     * A whole downward drag of 300 px at x 100, the same gesture the pull test makes by hand.
     */
    private static void pull(View layout) {
        touch(layout, MotionEvent.ACTION_DOWN, 100);
        touch(layout, MotionEvent.ACTION_MOVE, 400);
        touch(layout, MotionEvent.ACTION_UP, 400);
    }

    private static void touch(View layout, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment; x is fixed at 100 and meta state is 0.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
    }
}
