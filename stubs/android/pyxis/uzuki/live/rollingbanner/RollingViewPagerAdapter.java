/*
 * Stand-in for the RollingBanner library's adapter (pyxis.uzuki.live.rollingbanner), which no
 * registry here serves. Pages loop: the pager sees a large virtual position, and getView gets the
 * real index (position % size) with its item.
 */
package pyxis.uzuki.live.rollingbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public abstract class RollingViewPagerAdapter<T> extends PagerAdapter {

    /** Virtual pages per real item, so the pager can be swiped far both ways. */
    private static final int LOOPS = 100000;

    private final ArrayList<T> itemList;

    public RollingViewPagerAdapter(Context context, ArrayList<T> itemList) {
        this.itemList = itemList;
    }

    public abstract View getView(int position, T item);

    @Override
    public int getCount() {
        return itemList.isEmpty() ? 0 : itemList.size() * LOOPS;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int realPosition = position % itemList.size();
        View view = getView(realPosition, itemList.get(realPosition));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
