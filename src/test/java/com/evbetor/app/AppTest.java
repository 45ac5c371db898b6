/*
 * Shared setup for Robolectric tests of the app. Before each test, the io scheduler is replaced so
 * repository calls finish on the calling thread, the framework clock is aligned with the real one,
 * and the stored login is cleared; after each test the scheduler hook is reset. Static helpers
 * start the home screen, drive the main looper, and reach the book server's test paths over plain
 * HTTP to read sent codes and change coin balances.
 */
package com.evbetor.app;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the io scheduler runs at once, each test starts logged out, and the
 * book server stand-in (started by the build) is reached through its test-only calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String MOBILE = "13800138000";
    /**
     * The password given to every account that registerUser creates.
     */
    public static final String PASSWORD = "123456";

    protected DataRepository repository;

    @Before
    public void setUpApp() {
        // Immediate runs each scheduled task on the caller, so subscribeOn(Schedulers.io()) adds
        // no thread and results are ready when the call returns.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        // Robolectric's clock, which the framework reads, starts in 1970; the app's own code reads
        // the real one.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        repository = DataRepository.from(RuntimeEnvironment.getApplication());
        // Logs out here, so each test starts logged out whatever state was stored before.
        repository.logout();
    }

    @After
    public void tearDownApp() {
        // Puts the default schedulers back, so the hook does not carry over into other tests.
        RxJavaHooks.reset();
    }

    /** The home screen, with today's update check already done. */
    public static HomeActivity startHome() {
        return startHome(Robolectric.buildActivity(HomeActivity.class));
    }

    public static HomeActivity startHome(ActivityController<HomeActivity> controller) {
        // Written with commit rather than apply, so the value is stored before setup lets
        // HomeActivity read it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit()
                .putLong("update", System.currentTimeMillis()).commit();
        HomeActivity home = controller.setup().get();
        // Runs tasks already due on the main looper, such as results posted during setup.
        idle(0);
        return home;
    }

    /** Registers a new account, which is then logged in; returns its mobile. */
    public String registerUser() {
        String mobile = newMobile();
        // toBlocking().single() waits for the one result and rethrows a failure, so a failed step
        // fails the test right here.
        repository.sendCode(mobile).toBlocking().single();
        // The code is read back through the server's test path, and registering leaves the new
        // account logged in.
        repository.register(mobile, PASSWORD, "读者", lastCode(mobile)).toBlocking().single();
        return mobile;
    }

    /** Lets a view's sliding (the drawer's) run to its end: Robolectric draws no frames to drive it. */
    public static void settle(View view) {
        // 60 frames of 16 ms each, about one second of simulated time, with a scroll step after
        // each frame.
        for (int frame = 0; frame < 60; frame++) {
            idle(16);
            view.computeScroll();
        }
    }

    /** Runs the main looper's tasks due within ms. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** An 11-digit mobile no account has yet. */
    public static String newMobile() {
        // nextInt gives 0 to 99,999,999, zero-padded to 8 digits, so 12345 becomes 13900012345.
        return "139" + String.format("%08d", new Random().nextInt(100_000_000));
    }

    /** The code the server last sent to mobile. */
    public static String lastCode(String mobile) {
        // Takes the digits from a "data":"..." field in the reply, and returns null when the reply
        // has no such field.
        Matcher m = Pattern.compile("\"data\":\"(\\d+)\"").matcher(call("test/code", "mobile=" + mobile));
        return m.find() ? m.group(1) : null;
    }

    /** Credits (amount > 0) or debits a user's coins, recorded as a recharge or an expense. */
    public static void coins(String mobile, int amount) {
        call("test/coins", "mobile=" + mobile + "&amount=" + amount);
    }

    private static String call(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.BASE_URL + path).openConnection();
            // Writing a body makes the request a POST, with the form as its body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the reply until read returns -1 at its end.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            // Any network or HTTP error is rethrown as an AssertionError, so it fails the calling
            // test.
            throw new AssertionError(e);
        }
    }
}
