/*
 * Exercises HomeActivity's navigation drawer for logged-out and logged-in users. tap() opens the
 * drawer without animation, clicks an item, checks that the drawer closed and returns the intent
 * it started. open() builds the activity that intent names, and firstLine() reads the first row of
 * that activity's record list. The tests cover which items lead to login, the coin balance and its
 * refresh, the bind-phone gate on password change, the pay, expense and read logs, feedback, and
 * logout. Each test must set the home field before it uses these helpers.
 */
package com.evbetor.app.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.ui.account.AccountActivity;
import com.evbetor.app.ui.account.BindPhoneActivity;
import com.evbetor.app.ui.account.ChangePassActivity;
import com.evbetor.app.ui.authorization.LoginActivity;
import com.evbetor.app.ui.common.HelperWebActivity;
import com.evbetor.app.ui.readlog.ReadLogActivity;
import com.evbetor.app.ui.setting.FeedbackActivity;
import com.evbetor.app.ui.setting.SettingActivity;
import com.evbetor.app.ui.user.UserView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evbetor.app.common.config.AppConfig.BASE_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserDrawerTest extends AppTest {

    /**
     * Set at the start of each test; every helper reads its views from this activity.
     */
    private HomeActivity home;

    /** Taps a drawer item with the drawer open; returns the screen it opened. */
    private Intent tap(int id) {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // false skips the opening animation, so the item can be clicked at once.
        drawer.openDrawer(Gravity.START, false);
        home.findViewById(id).performClick();
        // After 300 ms and settle, every item must have closed the drawer, whatever screen it
        // started.
        idle(300);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        return shadowOf(home).getNextStartedActivity();
    }

    /** Taps a drawer item and starts the screen it opens. */
    private Activity open(int id) throws ClassNotFoundException {
        Intent intent = tap(id);
        // The intent's component name picks the class, and the same intent is passed on, so the
        // built screen sees exactly the extras the drawer sent.
        Activity activity = Robolectric.buildActivity(Class.forName(screen(intent)).asSubclass(Activity.class), intent)
                .setup().get();
        idle(0);
        return activity;
    }

    private String firstLine(int id) throws ClassNotFoundException {
        // Rows are plain strings; callers check the part of the first row before its first
        // newline.
        return (String) ((ListView) open(id).findViewById(R.id.record_list)).getItemAtPosition(0);
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    private int visibility(int id) {
        return home.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutMenuAsksForLogin() {
        home = startHome();
        assertEquals(View.VISIBLE, visibility(R.id.navigation_header_login));
        assertEquals(View.GONE, visibility(R.id.navigation_header_user));
        // Every item that needs an account sends a logged-out user to LoginActivity; feedback,
        // read log and settings open directly.
        for (int id : new int[]{R.id.navigation_menu_pay, R.id.navigation_menu_bind, R.id.navigation_menu_change_password,
                R.id.navigation_menu_pay_log, R.id.navigation_menu_expenses_log}) {
            assertEquals(LoginActivity.class.getName(), screen(tap(id)));
        }
        assertEquals(FeedbackActivity.class.getName(), screen(tap(R.id.navigation_menu_feedback)));
        assertEquals(ReadLogActivity.class.getName(), screen(tap(R.id.navigation_menu_read_log)));
        assertEquals(SettingActivity.class.getName(), screen(tap(R.id.navigation_menu_setting)));
    }

    @Test
    public void loggedInHeaderBalancesAvatarAndPay() {
        // The coin count is taken from the login response, so the assertions don't depend on the
        // account's starting balance.
        int coin = repository.login(MOBILE, PASSWORD).toBlocking().single().coin;
        home = startHome();
        assertEquals("读者", text(R.id.navigation_header_nick));
        assertEquals(View.GONE, visibility(R.id.navigation_header_vip));
        assertEquals(String.valueOf(coin), text(R.id.navigation_menu_surplus_coin));
        // The header shows coin + 5 only after the refresh button is tapped and idled, not as soon
        // as the server balance changes.
        coins(MOBILE, 5);
        home.findViewById(R.id.navigation_surplus_refresh).performClick();
        idle(0);
        assertEquals(String.valueOf(coin + 5), text(R.id.navigation_menu_surplus_coin));

        home.findViewById(R.id.navigation_header_avatar).performClick();
        assertEquals(AccountActivity.class.getName(), screen(shadowOf(home).getNextStartedActivity()));
        Intent pay = tap(R.id.navigation_menu_pay);
        assertEquals(HelperWebActivity.class.getName(), screen(pay));
        assertEquals(BASE_URL + "pay", pay.getStringExtra("url"));
    }

    @Test
    public void changePasswordNeedsABoundPhone() {
        registerUser();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        home = startHome(controller);
        // An account without a mobile, as the server can't make one.
        User user = repository.getUser();
        user.mobile = "";
        // The drawer fragment's root, the UserView, takes the fragment's id.
        ((UserView) home.findViewById(R.id.user_fragment)).setUser(user);
        // With the mobile empty the bind item shows, and changing the password first shows a
        // dialog whose positive button leads to BindPhoneActivity.
        assertEquals(View.VISIBLE, visibility(R.id.navigation_menu_bind));
        home.findViewById(R.id.navigation_menu_change_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent bind = shadowOf(home).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), screen(bind));

        // The bind form gets a fresh number and the code that was sent to that number.
        Activity form = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        String mobile = newMobile();
        ((TextInputLayout) form.findViewById(R.id.change_mobile)).getEditText().setText(mobile);
        form.findViewById(R.id.change_code_chronometer).performClick();
        ((TextInputLayout) form.findViewById(R.id.change_code)).getEditText().setText(lastCode(mobile));
        form.findViewById(R.id.change_submit).performClick();
        idle(0);
        // The drawer reflects the newly bound number only after home is paused and resumed: the
        // bind item hides and password change opens ChangePassActivity directly.
        controller.pause().resume();
        idle(0);
        assertEquals(View.GONE, visibility(R.id.navigation_menu_bind));
        assertEquals(ChangePassActivity.class.getName(), screen(tap(R.id.navigation_menu_change_password)));
    }

    @Test
    public void logsListWhatTheServerRecorded() throws Exception {
        String mobile = registerUser();
        home = startHome();
        // A new account's read log shows its empty view before any chapter has been read.
        assertEquals(View.VISIBLE, open(R.id.navigation_menu_read_log).findViewById(R.id.record_empty).getVisibility());
        coins(mobile, 10);
        // A top-up of 10 and a spend of 3 must head the pay and expense logs, and reading chapter
        // 1 of book 1 must head the read log.
        coins(mobile, -3);
        repository.chapter(1, 1).toBlocking().single();
        assertTrue(firstLine(R.id.navigation_menu_pay_log).startsWith("充值  10\n"));
        assertTrue(firstLine(R.id.navigation_menu_expenses_log).startsWith("消费  3\n"));
        assertTrue(firstLine(R.id.navigation_menu_read_log).startsWith("山河故人 第一章 归乡\n"));
    }

    @Test
    public void feedbackNeedsTextAndClosesWhenSent() throws Exception {
        home = startHome();
        Activity feedback = open(R.id.navigation_menu_feedback);
        // Submitting with no text only toasts and keeps the screen open.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("很好看");
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle(0);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void logoutShowsLoginAgain() throws Exception {
        repository.login(MOBILE, PASSWORD).toBlocking().single();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        home = startHome(controller);
        assertEquals(View.GONE, visibility(R.id.navigation_header_login));
        Activity setting = open(R.id.navigation_menu_setting);
        setting.findViewById(R.id.setting_logout).performClick();
        // Logout takes effect in the repository at once, and the settings screen closes itself.
        assertFalse(repository.isLoggedIn());
        assertTrue(setting.isFinishing());
        // The header shows the login prompt again only after home is paused and resumed.
        controller.pause().resume();
        assertEquals(View.VISIBLE, visibility(R.id.navigation_header_login));
    }
}
