/*
 * A button that counts down to an end time set with setTime. start runs the tick, which redraws
 * the remaining seconds, calls the listener and posts itself again until no time is left.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button that counts down to an end time: it shows the seconds left and ticks each second;
 * when no time is left it ticks once more with getTime() 0 and then finishes.
 */
public class CountDownChronometer extends AppCompatButton {

    /**
     * A wall-clock instant; it stays 0 until setTime is called, so before then getTime returns 0.
     */
    private long endTime;
    private OnChronometerTickListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = getTime();
            if (left > 0) {
                // Rounds up: 1500 ms left shows 2秒 and 1 ms left shows 1秒; at 0 the last text
                // stays as it was.
                setText(String.format("%d秒", (left + 999) / 1000));
            }
            if (listener != null) {
                listener.onTick(CountDownChronometer.this);
            }
            if (left > 0) {
                // Waits at most one second, and less when less is left: with 400 ms left, the next
                // and final tick comes after 400 ms.
                postDelayed(this, Math.min(1000, left));
            } else if (listener != null) {
                listener.onFinish(CountDownChronometer.this);
            }
        }
    };

    public CountDownChronometer(Context context) {
        super(context);
    }

    public CountDownChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountDownChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The end of the count, in System.currentTimeMillis() terms. */
    public void setTime(long endTime) {
        this.endTime = endTime;
    }

    /** Milliseconds left, 0 at the end. */
    public long getTime() {
        return Math.max(0, endTime - System.currentTimeMillis());
    }

    public void start() {
        // Drops any pending tick first, so calling start again does not run two chains at once.
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain when the view leaves the window, so nothing is posted to a detached
        // view.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        this.listener = listener;
    }

    public interface OnChronometerTickListener {

        void onTick(CountDownChronometer chronometer);

        void onFinish(CountDownChronometer chronometer);
    }
}
