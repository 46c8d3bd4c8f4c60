package unnamed;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The adapter a ViewPager pages through.
 */
public abstract class ViewComponent extends PagerAdapter {
}
