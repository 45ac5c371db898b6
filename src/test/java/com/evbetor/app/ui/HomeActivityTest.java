/*
 * Drives the launch flow and the home screen under Robolectric. The three-page intro hands off to
 * HomeActivity and records intro_shown in the "preference" file. The home screen covers its tabs,
 * the pager's starting page, the drawer, the back-button exit dialog and the search menu. The
 * update offer appears once, again only after the preferences are cleared, and not on a third
 * start. The update dialog and the bookshelf's dialog share ShadowDialog's list, so alert() picks
 * the newest AlertDialog rather than the newest dialog of any kind.
 */
package com.evbetor.app.ui;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.common.adapter.HomePagerAdapter;
import com.evbetor.app.ui.bookstore.SearchActivity;
import com.evbetor.app.ui.splash.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evbetor.app.common.config.AppConfig.BASE_URL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTest {

    @Test
    public void introLeadsToHome() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.splash_guider);
        assertEquals(3, ((ViewGroup) intro.findViewById(R.id.splash_indicator)).getChildCount());
        // Moves to the last page, index 2 of the 3 indicated, before tapping start.
        pager.setCurrentItem(2);
        idle(0);
        intro.findViewById(R.id.intro_start).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertTrue(intro.getSharedPreferences("preference", Context.MODE_PRIVATE).getBoolean("intro_shown", false));
    }

    @Test
    public void homeTabsDrawerBackAndSearch() {
        HomeActivity home = startHome();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        assertEquals("专题", tabs.getTabAt(0).getText());
        assertEquals("书城", tabs.getTabAt(1).getText());
        assertEquals("书架", tabs.getTabAt(2).getText());
        ViewPager pager = home.findViewById(R.id.content_pager);
        // Home opens on the third tab, the shelf, rather than on the first.
        assertEquals(2, pager.getCurrentItem());
        HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();
        assertEquals(BASE_URL + "topic", adapter.getItem(0).getArguments().getString("url"));
        assertEquals(BASE_URL + "main/index?platform=android", adapter.getItem(1).getArguments().getString("url"));

        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's first child is the navigation button, and clicking it must open the start
        // drawer.
        toolbar.getChildAt(0).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, the first back press only closes it; only the next back press asks
        // whether to exit.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must leave home running; after the next back press, the positive button of
        // that same dialog must finish the activity.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());

        shadowOf(home).clickMenuItem(R.id.action_search);
        assertEquals(BASE_URL + "book/search.html", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void updateIsOfferedOnceADay() {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // 200 ms of idle time gives the update check time to show its dialog.
        idle(200);
        AlertDialog dialog = alert();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("1.1 版本新特性"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());

        // Clearing the preferences forgets that the offer was already made, so the second start
        // offers it again.
        RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).edit().clear().commit();
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(200);
        dialog = alert();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("后台下载中，请在通知栏查看", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        // Accepting toasts and queues a single DownloadManager request whose title carries the
        // offered version, 1.1.
        assertEquals("书城-1.1.apk", shadowOf(shadowOf(downloads).getRequest(0)).getTitle());

        // Only dialogs shown after this reset count, and the third start must show no AlertDialog
        // because the offer was already made.
        ShadowDialog.reset();
        Robolectric.buildActivity(HomeActivity.class).setup();
        idle(200);
        assertEquals(null, alert());
    }

    /** The newest alert shown (the bookshelf's push dialog may show too). */
    private static AlertDialog alert() {
        AlertDialog alert = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps overwriting, so the result is the last AlertDialog in show order, or null if
            // none was shown.
            alert = dialog instanceof AlertDialog ? (AlertDialog) dialog : alert;
        }
        return alert;
    }
}
