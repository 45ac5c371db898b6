/*
 * Lists the user's recharge records by giving RecordListActivity the title 充值记录 and
 * DataRepository.rechargeLog as its fetch; start() opens it with no extras.
 */
package com.evbetor.app.ui.payment.log;

import android.content.Context;
import android.content.Intent;

import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.RecordListActivity;

public class PaymentActivity extends RecordListActivity {

    public PaymentActivity() {
        super("充值记录", DataRepository::rechargeLog);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentActivity.class));
    }
}
