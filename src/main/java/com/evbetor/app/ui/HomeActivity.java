/*
 * Hosts the main screen: a drawer, a toolbar and a three-page tabbed pager holding two web pages
 * and the bookshelf. Drawer lock events come from an Rx event bus, subscribed only between
 * onResume and onPause. A true value locks the drawer, stops paging and slides in the edit
 * toolbar, and false undoes all three. Drawer-close events arrive through EventBusHelper,
 * registered in onCreate and unregistered in onDestroy. onCreate also runs a once-a-day update
 * check that shows a download dialog when the server reports a higher version code.
 */
package com.evbetor.app.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.common.adapter.HomePagerAdapter;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.common.event.DrawerLockEvent;
import com.evbetor.app.common.event.EventBus;
import com.evbetor.app.common.event.EventBusHelper;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.UpdateService;
import com.evbetor.app.data.pojo.Update;
import com.evbetor.app.ui.bookshelf.BookshelfFragment;
import com.evbetor.app.ui.bookstore.SearchActivity;
import com.evbetor.app.ui.bookstore.fragment.WebFragment;
import com.evbetor.app.util.DownloadHelper;
import com.evbetor.app.util.ToastHelper;
import com.evbetor.app.view.ConfirmDialog;
import com.evbetor.app.widget.ScrollableViewPager;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class HomeActivity extends AppCompatActivity {

    /**
     * Events on EventBusHelper that close the drawer (type 1, handled by onDrawerItemClick).
     */
    public interface DRAWER {
        EventBusHelper.Event<Boolean> CLOSE_EVENT = new EventBusHelper.Event<>(1, false);
    }

    /**
     * Created in onResume and cancelled in onPause, so drawer lock events are handled only while
     * the activity is in the foreground.
     */
    private Subscription subscription;
    /**
     * Started in onCreate and cancelled in onDestroy, so a late update result does not reach
     * showUpdateDialog after the activity is gone.
     */
    private Subscription updateSubscription;
    private UpdateService updateService;
    private ConfirmDialog confirmDialog;

    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.content_pager) ScrollableViewPager mViewPager;
    @BindView(R.id.edit_toolbar) Toolbar mEditToolbar;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;

    /**
     * Only a which value of 1 performs the real back navigation, through super, which skips this
     * class's own onBackPressed logic.
     */
    private void onExitConfirm(DialogInterface dialog, int which) {
        if (which == 1) {
            super.onBackPressed();
        }
    }

    /**
     * Only type 1 events are handled. The pager's scrollable flag becomes the record of edit mode,
     * and onBackPressed and onHomeNavClick read it.
     */
    private void onDrawerLockEvent(DrawerLockEvent event) {
        if (event.type == 1) {
            mViewPager.setScrollable(!(boolean) event.value);
            if ((boolean) event.value) {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                showAppBar();
            } else {
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                hideAppBar();
            }
        }
    }

    /**
     * Shows the version name and release notes. Touching outside does not dismiss it, so the user
     * must pick a button.
     */
    private void showUpdateDialog(Update update) {
        final AlertDialog dialog = new AlertDialog.Builder(HomeActivity.this).setTitle("发现新版本")
                .setMessage(String.format("%s 版本新特性：\n%s", update.versionName, update.note))
                .setPositiveButton("立即下载", (dialogInterface, which) -> downloadUpdate(update, dialogInterface, which))
                .setNegativeButton("取消", null).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The file name joins the app name, the version name and ".apk". For example, versionName 2.1
     * gives "<app name>-2.1.apk".
     */
    final void downloadUpdate(Update update, DialogInterface dialog, int which) {
        ToastHelper.show(getApplicationContext(), "后台下载中，请在通知栏查看");
        DownloadHelper.download(this, update.url,
                getResources().getString(R.string.app_name) + "-" + update.versionName + ".apk");
    }

    /**
     * True only when the server's code is strictly greater than the installed one. For example, 12
     * against 12 shows no dialog.
     */
    private Boolean isNewVersion(Update update) {
        return update.versionCode > DownloadHelper.getVersionCode(this);
    }

    /**
     * The request does not depend on the stored time; it runs only once that time has passed the
     * daily filter.
     */
    private Observable<Update> fetchUpdate(Long updateTime) {
        return updateService.checkUpdate();
    }

    /**
     * Stores the current clock time under "update", not the passed value, so any later launch on
     * the same day is filtered out.
     */
    static void saveUpdateTime(SharedPreferences pref, Long updateTime) {
        pref.edit().putLong("update", System.currentTimeMillis()).apply();
    }

    private static void postDrawerUnlockEvent(View v) {
        EventBus.getInstance().post(new DrawerLockEvent(false, 1));
    }

    /**
     * The default 0, used when nothing was stored, is not today, so the first launch always
     * checks.
     */
    private static Boolean notUpdatedToday(Long updateTime) {
        return !DateUtils.isToday(updateTime);
    }

    /**
     * The drawer opens only when the pager can scroll, that is, outside edit mode, where the
     * drawer is locked closed anyway.
     */
    private void onHomeNavClick(View view) {
        if (mViewPager.isScrollable()) {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * Slides the edit toolbar from one main-toolbar height above its place down to its resting
     * position.
     */
    private void showAppBar() {
        mEditToolbar.setVisibility(View.VISIBLE);
        ObjectAnimator.ofFloat(mEditToolbar, "translationY", -mToolbar.getHeight(), 0).start();
    }

    /**
     * Reverse slide. GONE is set only when the animation ends, so the toolbar stays visible while
     * it moves.
     */
    private void hideAppBar() {
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(mEditToolbar, "translationY", 0, -mToolbar.getHeight());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mEditToolbar.setVisibility(View.GONE);
            }
        });
        objectAnimator.start();
    }

    /**
     * The order matters. An open drawer closes first. In edit mode (pager not scrollable), it
     * posts the same event as the edit toolbar's navigation button. Only otherwise does it ask to
     * confirm exit.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else if (!mViewPager.isScrollable()) {
            EventBus.getInstance()
                    .post(new DrawerLockEvent(false, 1));
        } else {
            confirmDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Needed for onDrawerItemClick to receive EventBusHelper events such as
        // DRAWER.CLOSE_EVENT. It is paired with the unregister in onDestroy.
        EventBusHelper.getInstance().register(this);
        mToolbar.setNavigationIcon(R.drawable.ic_user_mark);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(this::onHomeNavClick);
        confirmDialog = new ConfirmDialog(this);
        mEditToolbar.setNavigationOnClickListener(HomeActivity::postDrawerUnlockEvent);
        // fragments and titles are parallel lists, so index i of each must describe the same page.
        // Add or remove them in pairs.
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(WebFragment.newInstance(AppConfig.BASE_URL + "topic"));
        titles.add("专题");
        fragments.add(WebFragment.newInstance(AppConfig.BASE_URL + "main/index?platform=android"));
        titles.add("书城");
        fragments.add(BookshelfFragment.newInstance());
        titles.add("书架");
        mViewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager(), fragments, titles));
        // A limit of 2 keeps both neighbours of any page alive, so all three page fragments stay
        // in memory while switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
        // Starts on index 2, the bookshelf. This runs after setupWithViewPager, so the selected
        // tab follows.
        mViewPager.setCurrentItem(2);
        confirmDialog.setOnConfirmListener(this::onExitConfirm);
        updateService = DataRepository.from(this);
        // The stored time under "update" defaults to 0. Trace: a time from yesterday passes the
        // daily filter, and the current time is saved before the request, so even a failed request
        // counts as today's check. checkUpdate then runs, and only a higher version code
        // continues. The result switches to the main thread and waits 100 ms there before the
        // dialog. The empty error handler keeps a failed check silent.
        SharedPreferences pref = getSharedPreferences("preference", MODE_PRIVATE);
        // check for a new version at most once a day
        updateSubscription = Observable.just(pref.getLong("update", 0))
                .filter(HomeActivity::notUpdatedToday)
                .doOnNext(updateTime -> saveUpdateTime(pref, updateTime))
                .flatMap(this::fetchUpdate)
                .filter(this::isNewVersion)
                .observeOn(AndroidSchedulers.mainThread())
                .delay(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::showUpdateDialog, throwable -> {
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu; returning true makes it shown.
        getMenuInflater().inflate(R.menu.search, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate. updateSubscription is not null here, since onCreate
        // always assigns it.
        EventBusHelper.getInstance().unregister(this);
        updateSubscription.unsubscribe();
    }

    /**
     * Called for EventBusHelper events while registered. Only type 1 closes the drawer, and the
     * Boolean value is not read.
     */
    @Subscribe
    public void onDrawerItemClick(EventBusHelper.Event<Boolean> event) {
        if (event.type == 1) {
            mDrawerLayout.closeDrawer(Gravity.START);
        }
    }


    @Override  
    public boolean onOptionsItemSelected(MenuItem item) { 
        // The search item opens SearchActivity on the site's search page. Every item, this one
        // included, still goes to super.
        if(item.getItemId()==R.id.action_search){
            SearchActivity.start(this, AppConfig.BASE_URL + "book/search.html");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        // Stops drawer lock events while paused; onResume creates a fresh subscription.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The handler changes views, so events are moved to the main thread first.
        subscription = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDrawerLockEvent);
    }
}
