/*
 * Tests the bookshelf tab: its empty, filled and failed states, the push list in a bottom sheet,
 * opening and paging through a book in the reader, and the edit mode that locks the home screen.
 * open() hosts a fresh BookshelfFragment in a plain AppCompatActivity. touch() sends real down and
 * up events, so taps and long presses go through the RecyclerView's own touch handling. In these
 * tests, reading a chapter through the repository is what puts a book on the shelf and into the
 * read log.
 */
package com.evbetor.app.ui.bookshelf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.HomeActivity;
import com.evbetor.app.ui.reader.ReaderActivity;
import com.evbetor.app.widget.ScrollableViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookshelfTest extends AppTest {

    /** The shelf tab in a plain activity, loaded. */
    private static BookshelfView open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookshelfFragment fragment = BookshelfFragment.newInstance();
        // commitNow attaches the fragment synchronously, so its view exists by the time idle(100)
        // lets it load.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle(100);
        return (BookshelfView) fragment.getView();
    }

    private static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /** Presses the list's item at position for hold ms: 0 taps, 1000 long-presses. */
    private static void touch(RecyclerView list, int position, long hold) {
        View item = list.getChildAt(position);
        // Aims 5 px inside the item's top-left corner, so both events land on that row.
        float x = item.getX() + 5, y = item.getY() + 5;
        long t = SystemClock.uptimeMillis();
        // Both events share the down time t, while the up event's time is read after idle(hold); a
        // 1000 ms hold therefore spans long enough to count as a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static RecyclerView pushList() {
        // The push dialog is a bottom sheet whose first child is the list.
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shelfListsBooksOrSaysEmptyOrFailed() {
        // With nothing read, the shelf shows the empty text, and the push dialog still lists 江湖夜雨.
        assertTrue(shows(open(), "书架里竟然一本书都木有噢~"));
        assertTrue(shows(pushList(), "江湖夜雨"));

        registerUser();
        repository.chapter(2, 1).toBlocking().single();
        assertTrue(shows(open(), "星海航线"));

        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        String address = AppConfig.BASE_URL;
        AppConfig.BASE_URL = "http://localhost:1/";
        try {
            DataRepository.from(other); // so the screen's from() builds for the new address
            assertTrue(shows(open(), "加载失败"));
        } finally {
            AppConfig.BASE_URL = address;
            // Called again once the address is restored, so this context's repository points at
            // the working server again.
            DataRepository.from(other);
        }
    }

    @Test
    public void tappedBookOpensReaderAndJoinsShelfAndReadLog() {
        registerUser();
        open();
        touch(pushList(), 0, 0);
        // Tapping a pushed book closes the sheet and starts the reader.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started()).setup().get();
        idle(0);
        TextView title = reader.findViewById(R.id.reader_title);
        assertEquals("第一章 归乡", title.getText().toString());
        // Next and previous move between chapters one and two, and the title follows each step.
        reader.findViewById(R.id.reader_next).performClick();
        idle(0);
        assertEquals("第二章 旧友", title.getText().toString());
        reader.findViewById(R.id.reader_prev).performClick();
        idle(0);
        assertEquals("第一章 归乡", title.getText().toString());
        // Reading records the book and chapter title as the first read-log entry.
        assertEquals("山河故人 第一章 归乡", repository.readLog().toBlocking().single().get(0).title);

        touch(open().findViewById(R.id.book_shelf_list), 0, 0);
        // The book read above is now first on a freshly opened shelf, and tapping it passes book
        // id 1.
        assertEquals(1, started().getIntExtra("book", 0));
    }

    @Test
    public void editModeLocksHomeSelectsDeletesAndLeaves() {
        registerUser();
        for (int id = 1; id <= 3; id++) {
            repository.chapter(id, 1).toBlocking().single();
        }
        HomeActivity home = startHome();
        // The list sits two levels inside the BookshelfView, so two getParent() calls reach it.
        BookshelfView shelf = (BookshelfView) home.findViewById(R.id.book_shelf_list).getParent().getParent();
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        ScrollableViewPager pager = home.findViewById(R.id.content_pager);
        Toolbar editBar = home.findViewById(R.id.edit_toolbar);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // A long press enters edit mode: the toolbox and edit bar show, the pager stops swiping
        // and the drawer is locked closed.
        touch(list, 0, 1000);
        assertTrue(shelf.isEditMode());
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.book_shelf_toolbox).getVisibility());
        assertEquals(View.VISIBLE, editBar.getVisibility());
        assertFalse(pager.isScrollable());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        // In edit mode, taps select rows instead of opening them; deleting the first two rows
        // leaves only 山河故人, ends edit mode and undoes every lock.
        touch(list, 0, 0);
        touch(list, 1, 0);
        shelf.findViewById(R.id.book_shelf_delete).performClick();
        idle(1000);
        assertFalse(shows(shelf, "江湖夜雨") || shows(shelf, "星海航线"));
        assertTrue(shows(shelf, "山河故人"));
        assertFalse(shelf.isEditMode());
        assertEquals(View.GONE, shelf.findViewById(R.id.book_shelf_toolbox).getVisibility());
        assertEquals(View.GONE, editBar.getVisibility());
        assertTrue(pager.isScrollable());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.START));

        touch(list, 0, 1000);
        // Clicking the edit bar's ImageButton must leave edit mode in the same way as the back
        // press below.
        for (int i = 0; i < editBar.getChildCount(); i++) {
            if (editBar.getChildAt(i) instanceof ImageButton) {
                editBar.getChildAt(i).performClick(); // the navigation arrow
            }
        }
        idle(1000);
        assertFalse(shelf.isEditMode() || editBar.isShown());
        touch(list, 0, 1000);
        // Back must also leave edit mode and hide the edit bar.
        home.onBackPressed();
        idle(1000);
        assertFalse(shelf.isEditMode() || editBar.isShown());
    }
}
