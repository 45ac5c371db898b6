package com.evbetor.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.ui.payment.cost.PaymentCostActivity;
import com.evbetor.app.ui.payment.log.PaymentActivity;
import com.evbetor.app.ui.readlog.ReadLogActivity;
import com.evbetor.app.ui.setting.FeedbackActivity;
import com.evbetor.app.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DrawerScreensTest extends AppTest {

    private static Activity open(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        idle(0);
        return activity;
    }

    private static String firstLine(Class<? extends Activity> screen) {
        return (String) ((ListView) open(screen).findViewById(R.id.record_list)).getItemAtPosition(0);
    }

    @Test
    public void logsListWhatTheServerRecorded() {
        String mobile = registerUser();
        assertEquals(View.VISIBLE, open(ReadLogActivity.class).findViewById(R.id.record_empty).getVisibility());

        coins(mobile, 10);
        coins(mobile, -3);
        repository.chapter(1, 1).toBlocking().single();
        assertTrue(firstLine(PaymentActivity.class).startsWith("充值  10\n"));
        assertTrue(firstLine(PaymentCostActivity.class).startsWith("消费  3\n"));
        assertTrue(firstLine(ReadLogActivity.class).startsWith("山河故人 第一章 归乡\n"));
    }

    @Test
    public void feedbackNeedsTextAndClosesWhenSent() {
        Activity activity = open(FeedbackActivity.class);
        activity.findViewById(R.id.feedback_submit).performClick();
        idle(0);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.feedback_text)).setText("很好看");
        activity.findViewById(R.id.feedback_submit).performClick();
        idle(0);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutClearsTheLogin() {
        repository.login(MOBILE, PASSWORD).toBlocking().single();
        Activity activity = open(SettingActivity.class);
        activity.findViewById(R.id.setting_logout).performClick();
        assertFalse(repository.isLoggedIn());
        assertTrue(activity.isFinishing());
    }
}
