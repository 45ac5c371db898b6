package com.evbetor.app.ui.bookshelf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetor.app.AppTest;
import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.common.event.DrawerLockEvent;
import com.evbetor.app.common.event.EventBus;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.reader.ReaderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookshelfTest extends AppTest {

    /** The shelf tab in a plain activity, loaded. */
    private static BookshelfView open() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BookshelfFragment fragment = BookshelfFragment.newInstance();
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
        float x = item.getX() + 5, y = item.getY() + 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(hold);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private static RecyclerView pushList() {
        return (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.design.R.id.design_bottom_sheet)).getChildAt(0);
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private void login() {
        String mobile = newMobile();
        repository.sendCode(mobile).toBlocking().single();
        repository.register(mobile, PASSWORD, "读者", lastCode(mobile)).toBlocking().single();
    }

    @Test
    public void shelfListsBooksOrSaysEmptyOrFailed() {
        assertTrue(shows(open(), "书架里竟然一本书都木有噢~"));
        assertTrue(shows(pushList(), "江湖夜雨"));

        login();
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
            DataRepository.from(other);
        }
    }

    @Test
    public void tappedBookOpensReaderAndJoinsShelfAndReadLog() {
        login();
        open();
        touch(pushList(), 0, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, started()).setup().get();
        idle(0);
        TextView title = reader.findViewById(R.id.reader_title);
        assertEquals("第一章 归乡", title.getText().toString());
        reader.findViewById(R.id.reader_next).performClick();
        idle(0);
        assertEquals("第二章 旧友", title.getText().toString());
        reader.findViewById(R.id.reader_prev).performClick();
        idle(0);
        assertEquals("第一章 归乡", title.getText().toString());
        assertEquals("山河故人 第一章 归乡", repository.readLog().toBlocking().single().get(0).title);

        touch(open().findViewById(R.id.book_shelf_list), 0, 0);
        assertEquals(1, started().getIntExtra("book", 0));
    }

    @Test
    public void editModeSelectsDeletesAndLeaves() {
        login();
        for (int id = 1; id <= 3; id++) {
            repository.chapter(id, 1).toBlocking().single();
        }
        ArrayList<String> events = new ArrayList<>();
        EventBus.getInstance().toObservable().take(2).subscribe(e -> events.add(e.type + ":" + e.value));
        BookshelfView shelf = open();
        RecyclerView list = shelf.findViewById(R.id.book_shelf_list);
        touch(list, 0, 1000);
        assertTrue(shelf.isEditMode());
        assertEquals(View.VISIBLE, shelf.findViewById(R.id.book_shelf_toolbox).getVisibility());
        touch(list, 0, 0);
        touch(list, 1, 0);
        shelf.findViewById(R.id.book_shelf_delete).performClick();
        idle(1000);
        assertFalse(shows(shelf, "江湖夜雨") || shows(shelf, "星海航线"));
        assertTrue(shows(shelf, "山河故人"));
        assertFalse(shelf.isEditMode());
        assertEquals(View.GONE, shelf.findViewById(R.id.book_shelf_toolbox).getVisibility());
        assertEquals(asList("1:true", "1:false"), events);

        touch(list, 0, 1000);
        EventBus.getInstance().post(new DrawerLockEvent(false, 1));
        idle(1000);
        assertFalse(shelf.isEditMode());
    }
}
