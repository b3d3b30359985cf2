/*
 * Tunes when the pager takes over a touch gesture. A down event records its x position. Each later
 * move is intercepted only if the finger is more than OFF_SET pixels left or right of that point,
 * and is left to the children otherwise. All other actions fall through to the standard ViewPager
 * logic.
 */
package com.dalbenex.smartid.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewpager extends ViewPager {
    private static final int OFF_SET = 10;
    private float preX;

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                preX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                // Intercept only once the finger has moved more than OFF_SET from the down position
                return currentX < preX - OFF_SET || preX + OFF_SET < currentX;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
