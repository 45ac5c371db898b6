/*
 * Drives the account screens against the server: login, registration, password change, phone
 * binding and the account page. Small helpers type into TextInputLayouts, click and then idle,
 * read the snackbar after 500 ms, and report the next started activity. Verification codes are
 * requested through the screen and then read back with lastCode for the same number.
 * restoredFragments recreates a screen to check that rotation doesn't add a second fragment.
 */
package com.evbetor.app.ui.authorization;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.ui.account.AccountActivity;
import com.evbetor.app.ui.account.AccountView;
import com.evbetor.app.ui.account.BindPhoneActivity;
import com.evbetor.app.ui.account.ChangePassActivity;
import com.evbetor.app.widget.CountDownChronometer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginScreensTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs idle(0) after every click, so the caller's assertions see what the click caused.
        idle(0);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static String snackbar(Activity a) {
        // The 500 ms idle gives the snackbar time to appear before its text view is looked up.
        idle(500);
        return text(a.findViewById(android.support.design.R.id.snackbar_text));
    }

    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static Activity start(Class<? extends Activity> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** How many fragments the screen holds after it is destroyed and restored, as on rotation. */
    private static int restoredFragments(Class<? extends AppCompatActivity> c) {
        // recreate() destroys and rebuilds the activity from saved state; a count of 1 means the
        // restored fragment was not added a second time.
        return Robolectric.buildActivity(c).setup().recreate().get().getSupportFragmentManager().getFragments().size();
    }

    /** Opens the register form from the login screen. */
    private static Activity openRegister() {
        Activity a = start(LoginActivity.class);
        click(a, R.id.login_reg);
        return a;
    }

    /** Fills ChangePassActivity's mobile and asks for a code, which it then fills. */
    private static void fillCode(Activity a, String mobile) {
        type(a, R.id.change_mobile, mobile);
        click(a, R.id.change_code_chronometer);
        type(a, R.id.change_code, lastCode(mobile));
    }

    @Test
    public void login() {
        Activity a = start(LoginActivity.class);
        type(a, R.id.login_user, MOBILE);
        type(a, R.id.login_password, "wrong");
        click(a, R.id.login_submit);
        // A wrong password shows the server's message in a snackbar.
        assertEquals("手机号或密码错误", snackbar(a));
        click(a, R.id.login_forgot);
        assertEquals(ChangePassActivity.class.getName(), started(a));

        type(a, R.id.login_password, PASSWORD);
        // Clicked without idling, so the progress dialog can be seen while the login is pending;
        // the idle that follows completes the login and the screen finishes.
        a.findViewById(R.id.login_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idle(0);
        assertTrue(a.isFinishing());
        assertTrue(repository.isLoggedIn());
        assertEquals(1, restoredFragments(LoginActivity.class));
    }

    @Test
    public void register() {
        Activity a = openRegister();
        assertTrue(((AppCompatActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof RegisterFragment);
        // A two-digit number fails the mobile check when a code is requested.
        type(a, R.id.register_user, "12");
        click(a, R.id.register_code_chronometer);
        assertEquals("请正确填写手机号码", snackbar(a));

        String m = newMobile();
        type(a, R.id.register_user, m);
        View timer = a.findViewById(R.id.register_code_chronometer);
        click(a, R.id.register_code_chronometer);
        // A valid number starts a 120-second countdown and disables the button until the countdown
        // ends.
        assertEquals("120秒", text(timer));
        assertFalse(timer.isEnabled());
        // The count runs on the wall clock, which idle() does not move: end it now.
        ((CountDownChronometer) timer).setTime(System.currentTimeMillis());
        idle(1000);
        assertEquals("获取验证码", text(timer));
        assertTrue(timer.isEnabled());

        // With every other field valid, a wrong code gets the server's rejection; the real code
        // then completes registration and logs in the new number.
        type(a, R.id.register_password, "1234");
        type(a, R.id.register_nickname, "nick");
        type(a, R.id.register_code, "1");
        click(a, R.id.register_submit);
        assertEquals("验证码错误", snackbar(a));
        type(a, R.id.register_code, lastCode(m));
        click(a, R.id.register_submit);
        assertTrue(a.isFinishing());
        assertEquals(m, repository.getUser().mobile);
    }

    @Test
    public void changePassword() {
        String m = registerUser();
        // Logged out, so the password change has only the mobile and its code to go on.
        repository.logout();
        Activity a = start(ChangePassActivity.class);
        fillCode(a, m);
        type(a, R.id.change_password, "5678");
        click(a, R.id.change_submit);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // onErrorReturn turns the refused login with the old password into null, so the rejection
        // is checked without an exception escaping.
        assertNull(repository.login(m, PASSWORD).onErrorReturn(e -> null).toBlocking().single());
        assertEquals(m, repository.login(m, "5678").toBlocking().single().mobile);
    }

    @Test
    public void bindPhone() {
        registerUser();
        String m = newMobile();
        Activity a = start(BindPhoneActivity.class);
        fillCode(a, m);
        click(a, R.id.change_submit);
        // Binding replaces the logged-in user's mobile with the new number.
        assertEquals(m, repository.getUser().mobile);
    }

    @Test
    public void account() {
        User user = repository.login(MOBILE, PASSWORD).toBlocking().single();
        Activity a = start(AccountActivity.class);
        idle(0);
        assertEquals(String.valueOf(user.id), text(a.findViewById(R.id.account_user_id)));
        assertEquals(user.nick, text(a.findViewById(R.id.account_user_nick)));
        // The mobile keeps its first three and last four digits, and the VIP line shows the expiry
        // date.
        assertEquals("138****8000", text(a.findViewById(R.id.account_mobile)));
        assertEquals("2016-12-31 到期", text(a.findViewById(R.id.account_vip)));
        click(a, R.id.account_swap_account);
        assertEquals(LoginActivity.class.getName(), started(a));
        assertEquals(1, restoredFragments(AccountActivity.class));
    }

    @Test
    public void registerSendsNothingWithABadField() {
        String m = newMobile();
        // The code is requested before the form opens, so every row below carries a valid code
        // unless that field is the one left blank.
        repository.sendCode(m).toBlocking().single();
        String c = lastCode(m);
        Activity a = openRegister();
        // Each row breaks one field: a two-digit mobile, a three-character password, an empty
        // nickname, then an empty code; all of them get the same snackbar.
        for (String[] f : new String[][]{{"12", "1234", "nick", c}, {m, "123", "nick", c},
                {m, "1234", "", c}, {m, "1234", "nick", ""}}) {
            type(a, R.id.register_user, f[0]);
            type(a, R.id.register_password, f[1]);
            type(a, R.id.register_nickname, f[2]);
            type(a, R.id.register_code, f[3]);
            click(a, R.id.register_submit);
            assertEquals("请正确填写注册信息和手机验证码", snackbar(a));
        }
        // No dialog was ever shown and nobody is logged in, so every row was stopped before
        // registration.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(repository.isLoggedIn());
    }

    @Test
    public void accountViewMasksTheMobileAndLabelsTheVipLevel() {
        AccountView v = (AccountView) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.account_frag, null);
        User user = new User();
        user.vipExpiry = "2999-01-01";
        v.setUser(user);
        // A user with no mobile shows 未绑定 instead of a masked number.
        assertEquals("未绑定", text(v.findViewById(R.id.account_mobile)));
        user.mobile = "13812345678";
        int[] levels = {0, 1, 5, 9};
        // Levels 0 and 5 both read 注册会员, 1 reads 正式会员 and 9 reads 超级会员.
        String[] labels = {"注册会员", "正式会员", "注册会员", "超级会员"};
        for (int i = 0; i < 4; i++) {
            user.vipLevel = levels[i];
            v.setUser(user);
            assertEquals("138****5678", text(v.findViewById(R.id.account_mobile)));
            assertEquals(labels[i], text(v.findViewById(R.id.account_vip)));
        }
    }
}
