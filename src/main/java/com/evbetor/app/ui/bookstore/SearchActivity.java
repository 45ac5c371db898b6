/*
 * Hosts a WebFragment that first loads the URL passed to start(), and turns text typed in the
 * toolbar's search field into searches on that same fragment. Each change, after a 300 ms pause in
 * typing, loads AppConfig.BASE_URL plus "book/all?s=" and the encoded query. The toolbar's up
 * button acts as back, and Umeng analytics pairs a "search" page with the activity's resume and
 * pause.
 */
package com.evbetor.app.ui.bookstore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.common.config.AppConfig;
import com.evbetor.app.ui.bookstore.fragment.WebFragment;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends AppCompatActivity {

    WebFragment webFragment;
    @BindView(R.id.search_view)
    EditText mEditText;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void search(CharSequence s) {
        // The fragment is committed asynchronously in onCreate, so a search arriving before it is
        // added is dropped. The query is read from the field at call time; Uri.encode turns "a b"
        // into "a%20b".
        if (webFragment.isAdded()) {
            webFragment.loadUrl(AppConfig.BASE_URL + "book/all?s=" + Uri.encode(mEditText.getText().toString()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webFragment = WebFragment.newInstance(getIntent().getStringExtra("url"));
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment).commit();
        // skip(1) drops the current text, which textChanges emits on subscription, so opening the
        // screen runs no search; debounce on the main thread means typing "abc" quickly gives one
        // search 300 ms after the last key, run where the WebView can be used.
        RxTextView.textChanges(mEditText).skip(1).debounce(300L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(this::search);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The page end is recorded before the session pause, mirroring onResume, so the page span
        // lies inside the session.
        MobclickAgent.onPageEnd("search");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("search");
    }
}
