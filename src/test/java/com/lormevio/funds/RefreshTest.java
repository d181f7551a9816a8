/*
 * Drives the refresh button of the account screen against Backend, one case per test: success, the
 * update launch, the outdated-account prompt, captcha, and error replies that lead to binding, an
 * error guide or a maintenance reminder. Each test opens an account and city whose Backend record
 * picks the branch taken. Dialogs are found through ShadowDialog's latest dialog or by fragment
 * tag. The refresh helper at the end only clicks, so each test waits for the outcome itself.
 */
package com.lormevio.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lormevio.ui.ErrorGuideDialog;
import com.lormevio.ui.dialog.AccountUpdateDialog;
import com.lormevio.ui.dialog.RefreshProgressDialog;
import com.zfdk.credit.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

public class RefreshTest extends AppTestBase {

    /**
     * Application context, used to build intents without an activity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void refreshButtonUpdatesTheAccount() throws Exception {
        GjjQueryActivity activity = openAccounts(null);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.account_basic_pager);
        // Child 0 of the pager is the first account page, which holds its own refresh button.
        pager.getChildAt(0).findViewById(R.id.gjj_detail_refresh).performClick();
        // The progress dialog is shown on the click itself, before any reply, so it can be checked
        // without waiting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RefreshProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitForToast(activity.getString(R.string.gjj_refresh_successs));
        // Backend adds the monthly deposit to the balance and formats it with two decimals, so the
        // page must show the new value once it reloads.
        waitUntil(() -> text(pager.getChildAt(0), R.id.tv_balance).equals("36958.90"));
        // A refresh started by the button leaves the screen open, unlike the update launch below.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void autoUpdateLaunchRefreshesThenGoesBack() throws Exception {
        // Launched directly with the update intent instead of openAccounts, because this screen
        // finishes by itself.
        GjjQueryActivity activity = launch(GjjQueryActivity.class,
                GjjQueryActivity.createUpdateIntent(app, true, true, "110100001", "110100", 0));
        // The screen finishes, and the success toast is still expected after that.
        waitUntil(activity::isFinishing);
        waitForToast(activity.getString(R.string.gjj_refresh_successs));
    }

    @Test
    public void outdatedAccountAsksOnceADay() throws Exception {
        GjjQueryActivity activity = openAccount("440300004", "440300");
        // The update dialog is added as a fragment with this tag once the account reply marks it
        // as needing a refresh.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("layout_loan_item") != null);
        AccountUpdateDialog ask = (AccountUpdateDialog) activity.getSupportFragmentManager().findFragmentByTag("layout_loan_item");
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Removing a dialog fragment is posted, so its absence is awaited rather than asserted at
        // once.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("layout_loan_item") == null);
        // A second screen instance for the same account must not ask again, so the decline
        // outlives the activity that received it.
        GjjQueryActivity again = openAccount("440300004", "440300");
        // openAccount has already waited for the accounts to show, so a prompt would already be
        // there if it were coming.
        assertNull(again.getSupportFragmentManager().findFragmentByTag("layout_loan_item"));
    }

    @Test
    public void captchaIsAskedForAndSent() throws Exception {
        GjjQueryActivity activity = openAccount("310100001", "310100");
        refresh(activity);
        // A captcha city answers the refresh with code -2222, and the app then shows a dialog with
        // the captcha input.
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.input_yzm) != null);
        Dialog captcha = ShadowDialog.getLatestDialog();
        // the host shows the dialog's window, so that its image loads
        ReflectionHelpers.callInstanceMethod(captcha.getWindow().getDecorView().getParent(), "dispatchAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Backend records a code only when it serves the captcha image, so this waits for the
        // dialog to have requested it.
        waitUntil(() -> Backend.captchas.containsKey("310100"));
        View submit = captcha.findViewById(R.id.gjj_login_submit);
        // Submit stays unclickable until a code is typed.
        assertFalse(submit.isClickable());
        ((EditText) captcha.findViewById(R.id.input_edittxt)).setText(Backend.captchas.get("310100"));
        assertTrue(submit.isClickable());
        // Backend removes the city's code when it checks it, so each drawn code passes at most
        // once.
        submit.performClick();
        waitForToast(activity.getString(R.string.gjj_refresh_successs));
    }

    @Test
    public void changedPasswordOpensBindingForTheCity() throws Exception {
        // This account's refresh error makes the screen finish and open binding.
        GjjQueryActivity activity = openAccount("440300001", "440300");
        refresh(activity);
        waitUntil(activity::isFinishing);
        AddAccountActivity add = next(activity, AddAccountActivity.class);
        // The binding screen arrives with the failing account's city already filled in.
        assertEquals("440300", text(add.getWindow().getDecorView(), R.id.add_account_city));
    }

    @Test
    public void errorGuideButtonsActOnTheirItems() throws Exception {
        GjjQueryActivity activity = openAccount("440300002", "440300");
        refresh(activity);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ErrorGuideDialog);
        Dialog guide = ShadowDialog.getLatestDialog();
        // The guide's title comes from the error guide in the refresh reply.
        assertEquals("需要重新登录", text(guide.getWindow().getDecorView(), R.id.error_guide_title));
        ((ViewGroup) guide.findViewById(R.id.error_guide_buttons)).getChildAt(0).performClick();
        AddAccountActivity add = next(activity, AddAccountActivity.class);
        assertEquals("重新绑定", text(add.getWindow().getDecorView(), R.id.add_account_title));

        // A second account whose guide's first button opens the loan web page.
        activity = openAccount("440300003", "440300");
        refresh(activity);
        // The first guide may still be the latest dialog, so without the identity check this wait
        // would pass at once.
        waitUntil(() -> ShadowDialog.getLatestDialog() != guide && ShadowDialog.getLatestDialog() instanceof ErrorGuideDialog);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.error_guide_buttons)).getChildAt(0).performClick();
        next(activity, LoanWebActivity.class);
    }

    @Test
    public void maintenanceSetsAReminder() throws Exception {
        // Backend answers a refresh in a maintenance city with an error carrying the city's
        // maintenance hint, which the app shows in an AlertDialog.
        GjjQueryActivity activity = openAccount("440100001", "440100");
        refresh(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("提醒设置成功");
        // Backend keys reminders as city/businesstype, so this is city 440100 with business type
        // 0.
        assertTrue(Backend.reminders.contains("440100/0"));
    }

    /**
     * Clicks the refresh button on the first account page and returns at once; it does not wait
     * for any reply.
     */
    private static void refresh(GjjQueryActivity activity) {
        ((ViewPager) activity.findViewById(R.id.account_basic_pager)).getChildAt(0).findViewById(R.id.gjj_detail_refresh).performClick();
    }
}
