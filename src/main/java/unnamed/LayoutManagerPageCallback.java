/*
 * Passes page-scroll progress to an optional page transformer, giving each view the loop visits a
 * position relative to the page being scrolled from. The transformer set through the setter is
 * read on every scroll callback; the two other callbacks do nothing.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Locale;

public final class LayoutManagerPageCallback extends ViewPager2.OnPageChangeCallback {

    public final LinearLayoutManager layoutManager;
    public ViewPager2.PageTransformer pageTransformer;

    public LayoutManagerPageCallback(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffsetPercentage, int positionOffsetPixels) {
        // Without a transformer, scrolling has no effect here.
        if (this.pageTransformer == null) {
            return;
        }
        // Example: position 2 at offset 0.25 gives px = -0.25, so a view whose value is 3 gets
        // -0.25 + (3 - 2) = 0.75.
        float px = -positionOffsetPercentage;
        for (int i = 0; i < this.layoutManager.T(); i++) {
            View view = this.layoutManager.S(i);
            // A null view stops the loop with an exception instead of being skipped.
            if (view == null)
                throw new IllegalStateException(String.format(Locale.US, "LayoutManager returned a null child at pos %d/%d while transforming pages", i, this.layoutManager.T()));
            int right = this.layoutManager.n0(view);
            float px2 = px + (right - position);
            this.pageTransformer.transformPage(view, px2);
        }
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void c(int state) {
    }


    public ViewPager2.PageTransformer getPageTransformer() {
        return this.pageTransformer;
    }


    public void setPageTransformer(ViewPager2.PageTransformer transformer) {
        this.pageTransformer = transformer;
    }
}
