/*
 * Runs for every visible page while it scrolls; position 0 is centred and ±1 is one page away.
 */
package com.evbetor.app.graphics;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Fades and slightly shrinks pages as they slide away from the centre.
 */
public class ViewPagerTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // Clamped so pages more than one width away stay invisible; position -0.5 gives alpha 0.5
        // and scale 0.875.
        float offset = Math.min(1f, Math.abs(position));
        page.setAlpha(1f - offset);
        page.setScaleX(1f - offset / 4);
        page.setScaleY(1f - offset / 4);
    }
}
