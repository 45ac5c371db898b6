/*
 * Lists the user's expense records by giving RecordListActivity the title 消费记录 and
 * DataRepository.expenseLog as its fetch; start() opens it with no extras.
 */
package com.evbetor.app.ui.payment.cost;

import android.content.Context;
import android.content.Intent;

import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.RecordListActivity;

public class PaymentCostActivity extends RecordListActivity {

    public PaymentCostActivity() {
        super("消费记录", DataRepository::expenseLog);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, PaymentCostActivity.class));
    }
}
