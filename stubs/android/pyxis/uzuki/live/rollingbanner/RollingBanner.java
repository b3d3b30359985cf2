/*
 * Stand-in for the RollingBanner library (pyxis.uzuki.live.rollingbanner), which no registry
 * here serves: a view made from XML that holds an androidx ViewPager showing a
 * RollingViewPagerAdapter. Only the members the app calls.
 */
package pyxis.uzuki.live.rollingbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class RollingBanner extends FrameLayout {

    private final ViewPager viewPager;

    public RollingBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(RollingViewPagerAdapter<?> adapter) {
        viewPager.setAdapter(adapter);
    }
}
