/*
 * Runs the first-launch walkthrough. The activity lays out edge to edge with the status and
 * navigation bars hidden. It fills a ViewPager from IntroPagerAdapter, adds a circle indicator and
 * a custom page transformer, and records in preferences that the intro was shown. The same
 * immersive flags are applied again in onWindowFocusChanged, because the system can clear them
 * while another window has focus.
 */
package com.evbetor.app.ui.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.R;
import com.evbetor.app.data.DataRepository;
import com.evbetor.app.graphics.ViewPagerTransformer;
import com.evbetor.app.ui.HomeActivity;

import me.relex.circleindicator.CircleIndicator;

/**
 * Intro pager shown full screen. Its finish button leads to HomeActivity.
 */
public class IntroActivity extends AppCompatActivity {

    @BindView(R.id.splash_guider) ViewPager mViewPager;
    @BindView(R.id.splash_indicator) CircleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.introduce_act);
        // Applied only on KITKAT and later, where IMMERSIVE_STICKY exists. Older devices show the
        // pager with normal system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        // Binding comes after setContentView, because the lookups search the window's decor view.
        ButterKnife.bind(this);

        IntroPagerAdapter adapter = new IntroPagerAdapter();

        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mViewPager.setPageTransformer(false, new ViewPagerTransformer());
        // Marked in onCreate rather than on finish, so leaving the walkthrough with Back still
        // counts as having seen it.
        DataRepository.from(getApplicationContext()).preferences().markIntroShown();

        adapter.setOnFinishClickListener(view ->

        {
            startActivity(new Intent(this, HomeActivity.class));
            // finish() takes the intro off the back stack, so Back from HomeActivity does not
            // return here.
            finish();
        }

        );

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the flags from onCreate on every focus change, whether the window gains or
        // loses focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }
}
