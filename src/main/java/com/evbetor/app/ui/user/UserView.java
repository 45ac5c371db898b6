/*
 * Drawer content for the user section. Once inflation finishes, it finds its header and menu views
 * and routes their clicks through one onClick switch; the refresh control is the exception and
 * uses a throttled Rx stream. It shows either a login button or the user panel, with avatar, nick,
 * VIP mark, and coin and premium balances, which setUser and setSurplus fill in. A UserPresenter,
 * supplied through setPresenter, answers isLoggedIn for items that need an account and refreshes
 * the balances. Most menu items post a close event on the event bus and start their screen 260 ms
 * later, and most taps also log a drawer event to MobclickAgent.
 */
package com.evbetor.app.ui.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding.view.RxView;
import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.common.event.EventBusHelper;
import com.evbetor.app.data.pojo.Surplus;
import com.evbetor.app.data.pojo.User;
import com.evbetor.app.ui.HomeActivity;
import com.evbetor.app.ui.account.AccountActivity;
import com.evbetor.app.ui.account.BindPhoneActivity;
import com.evbetor.app.ui.account.ChangePassActivity;
import com.evbetor.app.ui.authorization.LoginActivity;
import com.evbetor.app.ui.common.HelperWebActivity;
import com.evbetor.app.ui.payment.cost.PaymentCostActivity;
import com.evbetor.app.ui.payment.log.PaymentActivity;
import com.evbetor.app.ui.readlog.ReadLogActivity;
import com.evbetor.app.ui.setting.FeedbackActivity;
import com.evbetor.app.ui.setting.SettingActivity;
import com.evbetor.app.util.DateHelper;
import com.evbetor.app.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class UserView extends LinearLayoutCompat implements View.OnClickListener {

    /**
     * Set through setPresenter. The click handlers read it without a null check, so it must be set
     * before any menu or refresh tap.
     */
    private UserPresenter presenter;

    private ImageView avatarView;
    private TextView nickView;
    private Button loginButton;
    private TextView surplusCoinView;
    private TextView surplusPremiumView;
    private View vipView;
    private View userLayout;
    private View payMenu;
    private View bindMenu;
    private View surplusMenu;
    private View payLogMenu;
    private View expensesLogMenu;
    private View changePasswordMenu;
    private View feedbackMenu;
    private View refreshSurplusView;
    private View readLogMenu;
    /**
     * The last user passed to setUser. The change-password branch reads its mobile number, so a
     * logged-in tap there relies on setUser having run.
     */
    private User user;

    public UserView(Context context) {
        this(context, null);
    }

    public UserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here. Views are looked up in onFinishInflate rather than here,
     * because the child views exist only after inflation.
     */
    public UserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shown when a logged-in user without a mobile number asks to change the password. The
     * positive button opens BindPhoneActivity, and the negative button only closes the dialog.
     */
    private void showBindPhoneDialog() {
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("绑定手机后才能设置密码，您当前未绑定手机，是否前往绑定？")
                .setPositiveButton("前往绑定", (dialog, which) -> BindPhoneActivity.start(getContext()))
                .setNegativeButton("取消", null).create().show();
    }

    /**
     * Posts HomeActivity.DRAWER.CLOSE_EVENT on the shared bus, because this view holds no
     * reference to the drawer.
     */
    private void closeDrawer() {
        EventBusHelper.getInstance().post(HomeActivity.DRAWER.CLOSE_EVENT);
    }

    @Override
    protected void onFinishInflate() {
        // All lookups and listeners are set up from here, since the children from the XML exist
        // only now. The setting item is wired by id without a field.
        super.onFinishInflate();
        loginButton = (Button) findViewById(R.id.navigation_header_login);
        avatarView = (ImageView) findViewById(R.id.navigation_header_avatar);
        nickView = (TextView) findViewById(R.id.navigation_header_nick);
        vipView = findViewById(R.id.navigation_header_vip);
        userLayout = findViewById(R.id.navigation_header_user);
        payMenu = findViewById(R.id.navigation_menu_pay);
        bindMenu = findViewById(R.id.navigation_menu_bind);
        surplusMenu = findViewById(R.id.navigation_menu_surplus);
        refreshSurplusView = findViewById(R.id.navigation_surplus_refresh);
        payLogMenu = findViewById(R.id.navigation_menu_pay_log);
        expensesLogMenu = findViewById(R.id.navigation_menu_expenses_log);
        changePasswordMenu = findViewById(R.id.navigation_menu_change_password);
        feedbackMenu = findViewById(R.id.navigation_menu_feedback);
        readLogMenu = findViewById(R.id.navigation_menu_read_log);

        surplusCoinView = (TextView) findViewById(R.id.navigation_menu_surplus_coin);
        surplusPremiumView = (TextView) findViewById(R.id.navigation_menu_surplus_premium);

        // Starts in the logged-out state until setUser switches it.
        setLoginStatus(false);

        loginButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        payMenu.setOnClickListener(this);
        payLogMenu.setOnClickListener(this);
        bindMenu.setOnClickListener(this);
        expensesLogMenu.setOnClickListener(this);
        changePasswordMenu.setOnClickListener(this);
        feedbackMenu.setOnClickListener(this);
        readLogMenu.setOnClickListener(this);
        // Refresh clicks are throttled to one per 500 ms
        RxView.clicks(refreshSurplusView).throttleFirst(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    presenter.refreshSurplus();
                    MobclickAgent.onEvent(getContext(), "drawer", "refresh_surplus");
                });
        findViewById(R.id.navigation_menu_setting).setOnClickListener(this);
    }

    /**
     * Swaps the login button for the user header and the balance menu. The bind item, VIP mark and
     * balance texts inside are set separately by setUser.
     */
    public void setLoginStatus(boolean isLogin) {
        loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        userLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        surplusMenu.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    public void setPresenter(UserPresenter presenter) {
        this.presenter = presenter;
    }

    public void showToast(CharSequence msg) {
        ToastHelper.show(getContext(), msg);
    }

    /**
     * Switches to the logged-in state and fills the header: the avatar through Glide with a
     * placeholder and no fade, then the nick and both balances. The bind-phone item shows only
     * while the mobile number is empty. The VIP mark shows only while DateHelper.isExpired reports
     * vipExpiry, read as yyyy-MM-dd, as not expired.
     */
    public void setUser(User user) {
        this.user = user;
        setLoginStatus(true);
        Glide.with(getContext())
                .load(user.avatar)
                .placeholder(R.drawable.img_user)
                .centerCrop()
                .dontAnimate()
                .into(avatarView);
        nickView.setText(user.nick);
        if (TextUtils.isEmpty(user.mobile)) {
            bindMenu.setVisibility(VISIBLE);
        } else {
            bindMenu.setVisibility(GONE);
        }
        if (DateHelper.isExpired(user.vipExpiry, "yyyy-MM-dd")) {
            vipView.setVisibility(View.GONE);
        } else {
            vipView.setVisibility(View.VISIBLE);
        }
        surplusPremiumView.setText(String.valueOf(user.premium));
        surplusCoinView.setText(String.valueOf(user.coin));
    }

    /**
     * Updates only the two balance texts and leaves the login state and header as they are.
     */
    public void setSurplus(Surplus surplus) {
        surplusCoinView.setText(String.valueOf(surplus.coin));
        surplusPremiumView.setText(String.valueOf(surplus.premium));
    }

    @Override
    public void onClick(View v) {

        // Drawer items start their screen 260 ms after the close event is posted, so the drawer
        // can slide shut first. The login button and avatar start their screens at once and leave
        // the drawer open.
        switch (v.getId()) {
            case R.id.navigation_header_login:
                LoginActivity.start(getContext());
                break;
            case R.id.navigation_menu_feedback:
                postDelayed(() -> FeedbackActivity.start(getContext()), 260);
                MobclickAgent.onEvent(getContext(), "drawer", "feedback");
                closeDrawer();
                break;
            case R.id.navigation_menu_read_log:
                postDelayed(() -> ReadLogActivity.start(getContext()), 260);
                MobclickAgent.onEvent(getContext(), "drawer", "read_log");
                closeDrawer();
                break;
            case R.id.navigation_header_avatar:
                getContext().startActivity(new Intent(getContext(), AccountActivity.class));
                MobclickAgent.onEvent(getContext(), "drawer", "user_info");
                break;
            case R.id.navigation_menu_setting:
                postDelayed(() -> SettingActivity.start(getContext()), 260);
                MobclickAgent.onEvent(getContext(), "drawer", "setting");
                closeDrawer();
                break;
            // Pay, bind, pay log and expenses log send a logged-out user to LoginActivity instead
            // of their own screen. Pay and bind log their event either way; the two log items log
            // only when logged in.
            case R.id.navigation_menu_pay:
                if (presenter.isLoggedIn()) {
                    postDelayed(() -> HelperWebActivity.start(getContext(), AppConfig.BASE_URL + "pay"), 260);
                } else {
                    postDelayed(() -> LoginActivity.start(getContext()), 260);
                }
                MobclickAgent.onEvent(getContext(), "drawer", "pay");
                closeDrawer();
                break;
            case R.id.navigation_menu_bind:
                if (presenter.isLoggedIn()) {
                    postDelayed(() -> BindPhoneActivity.start(getContext()), 260);
                } else {
                    postDelayed(() -> LoginActivity.start(getContext()), 260);
                }
                MobclickAgent.onEvent(getContext(), "drawer", "bind_phone");
                closeDrawer();
                break;
            // A logged-in user with an empty mobile number gets the bind-phone dialog instead of
            // ChangePassActivity. The drawer closes in every branch.
            case R.id.navigation_menu_change_password:
                if (presenter.isLoggedIn()) {
                    MobclickAgent.onEvent(getContext(), "drawer", "change_password");
                    if (TextUtils.isEmpty(user.mobile)) {
                        showBindPhoneDialog();
                    } else {
                        postDelayed(() -> ChangePassActivity.start(getContext()), 260);
                    }
                    closeDrawer();
                } else {
                    postDelayed(() -> LoginActivity.start(getContext()), 260);
                    closeDrawer();
                }
                break;
            case R.id.navigation_menu_pay_log:
                if (presenter.isLoggedIn()) {
                    postDelayed(() -> PaymentActivity.start(getContext()), 260);
                    MobclickAgent.onEvent(getContext(), "drawer", "pay_log");
                    closeDrawer();
                } else {
                    postDelayed(() -> LoginActivity.start(getContext()), 260);
                    closeDrawer();
                }
                break;
            case R.id.navigation_menu_expenses_log:
                if (presenter.isLoggedIn()) {
                    postDelayed(() -> PaymentCostActivity.start(getContext()), 260);
                    MobclickAgent.onEvent(getContext(), "drawer", "expenses_log");
                    closeDrawer();
                } else {
                    postDelayed(() -> LoginActivity.start(getContext()), 260);
                    closeDrawer();
                }
                break;

        }
    }
}
