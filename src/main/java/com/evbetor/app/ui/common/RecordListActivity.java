/*
 * Base for screens that list one kind of record. Each subclass passes a title and a function that
 * picks the DataRepository call. onCreate runs that call off the main thread, turns each Record
 * into one text line and fills the ListView, and a failure becomes a toast with the error message.
 */
package com.evbetor.app.ui.common;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.data.pojo.Record;
import com.evbetor.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * A titled list of the user's records from the server, one line each, or 暂无记录 when there are none.
 */
public abstract class RecordListActivity extends ToolbarActivity {

    private final String title;
    /**
     * Fixed by the subclass's no-argument constructor, because Android creates activities itself
     * and cannot pass these in.
     */
    private final Func1<DataRepository, Observable<List<Record>>> records;
    private Subscription subscription;

    protected RecordListActivity(String title, Func1<DataRepository, Observable<List<Record>>> records) {
        this.title = title;
        this.records = records;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_list_act);
        setTitle(title);
        setUpToolbar();
        ListView listView = (ListView) findViewById(R.id.record_list);
        // Kept so onDestroy can drop the request if the screen closes before the list arrives.
        subscription = records.call(DataRepository.from(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    List<String> lines = new ArrayList<>();
                    for (Record record : list) {
                        // A zero amount is left out: a record titled T with amount 50 becomes "T
                        // 50" above its time, while one with amount 0 shows only T above its time.
                        lines.add(record.title + (record.amount != 0 ? "  " + record.amount : "") + "\n" + record.time);
                    }
                    listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
                    // Only now, so 暂无记录 does not show while loading.
                    listView.setEmptyView(findViewById(R.id.record_empty));
                }, e -> ToastHelper.show(this, e.getMessage()));
    }

    @Override
    protected void onDestroy() {
        // Set in onCreate, so it is non-null by the time the activity is destroyed.
        subscription.unsubscribe();
        super.onDestroy();
    }
}
