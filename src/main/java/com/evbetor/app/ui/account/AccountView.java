/*
 * Shows one User's id, nickname, masked mobile number and membership label in four TextViews found
 * after inflation. setUser may run only after onFinishInflate has filled those fields; otherwise
 * the setText calls throw NullPointerException.
 */
package com.evbetor.app.ui.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evbetor.app.R;
import com.evbetor.app.util.DateHelper;
import com.evbetor.app.data.pojo.User;

public class AccountView extends FrameLayout {

  private TextView userIdView;
  private TextView userNickView;
  private TextView mobileView;
  private TextView vipView;

  public AccountView(Context context) {
    this(context, null);
  }

  public AccountView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AccountView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    userIdView = (TextView) findViewById(R.id.account_user_id);
    userNickView = (TextView) findViewById(R.id.account_user_nick);
    mobileView = (TextView) findViewById(R.id.account_mobile);
    vipView = (TextView) findViewById(R.id.account_vip);
  }

  public void setUser(User user) {
    userIdView.setText(String.valueOf(user.id));
    userNickView.setText(user.nick);
    if (TextUtils.isEmpty(user.mobile)) {
      mobileView.setText("未绑定");
    } else {
      // Mask the middle digits of the mobile number
      CharSequence mobile = TextUtils.concat(user.mobile.substring(0, 3), "****", user.mobile.substring(7));
      // For 12345678901 the masked text is 123****8901. A number shorter than 7 characters makes
      // substring(7) throw.
      mobileView.setText(mobile);
    }

    // Levels 0, 1 and 9 have their own labels, and every other level gets the same label as level
    // 0.
    switch (user.vipLevel) {
      case 0:
        vipView.setText("注册会员");
        break;
      case 1:
        vipView.setText("正式会员");
        break;
      case 9:
        vipView.setText("超级会员");
        break;
      default:
        vipView.setText("注册会员");
        break;
    }

    // When DateHelper reports vipExpiry as expired in yyyy-MM-dd form, the expiry text replaces
    // the level label set above.
    if (DateHelper.isExpired(user.vipExpiry, "yyyy-MM-dd")) {
      vipView.setText(String.format("%s 到期", user.vipExpiry));
    }
  }

}
