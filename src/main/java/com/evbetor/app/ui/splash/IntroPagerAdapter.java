/*
 * Builds the intro pages for a ViewPager as they are needed. Each page is a FrameLayout holding
 * one centred picture from PAGES. The last page also gets a 立即体验 button, which passes its click to
 * the listener set through setOnFinishClickListener.
 */
package com.evbetor.app.ui.splash;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evbetor.app.R;

/**
 * The intro's pages, one picture each; the last page has the button that ends the intro.
 */
public class IntroPagerAdapter extends PagerAdapter {

    /**
     * The order here is the page order, and the array's length is the page count.
     */
    private static final int[] PAGES = {R.drawable.intro_1, R.drawable.intro_2, R.drawable.intro_3};

    private View.OnClickListener onFinishClickListener;

    public void setOnFinishClickListener(View.OnClickListener listener) {
        onFinishClickListener = listener;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so a view matches only its own
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FrameLayout page = new FrameLayout(container.getContext());
        ImageView image = new ImageView(container.getContext());
        image.setImageResource(PAGES[position]);
        page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only the last index gets the button, which is 2 with three pictures.
        if (position == PAGES.length - 1) {
            Button start = new Button(container.getContext());
            // A fixed id, so code holding the activity can find this button and click it.
            start.setId(R.id.intro_start);
            start.setText("立即体验");
            // The listener is read when the button is clicked, so it may be set after the page is
            // built, but it must be set before any click.
            start.setOnClickListener(v -> onFinishClickListener.onClick(v));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // 48dp above the bottom, converted to pixels: at density 2.0 this is 96.
            params.bottomMargin = (int) (48 * container.getResources().getDisplayMetrics().density);
            page.addView(start, params);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem, so removing it undoes the add
        // made there.
        container.removeView((View) object);
    }
}
