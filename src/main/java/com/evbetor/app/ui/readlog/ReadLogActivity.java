/*
 * Lists the user's reading records by giving RecordListActivity the title 阅读记录 and
 * DataRepository.readLog as its fetch; start() opens it with no extras.
 */
package com.evbetor.app.ui.readlog;

import android.content.Context;
import android.content.Intent;

import com.evbetor.app.data.DataRepository;
import com.evbetor.app.ui.common.RecordListActivity;

public class ReadLogActivity extends RecordListActivity {

    public ReadLogActivity() {
        super("阅读记录", DataRepository::readLog);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ReadLogActivity.class));
    }
}
