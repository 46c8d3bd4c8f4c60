/*
 * Pages a data list into pages of pageSize items for a ViewPager and turns item clicks inside a
 * page into clicks on the whole list. onPageSelected keeps currentPage up to date. onItemClick
 * uses currentPage to add the page's first index, tags the adapter view with pageIndex, then
 * passes the click to the handler view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rennonex.app.mvc.views.ViewBase;

public abstract class PagedItemAdapter extends PagerAdapter implements AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener
{
    public final int pageSize;
    public final DataList dataSource;
    public final ViewLookup itemHolder;
    public final int pageIndex;
    public final ViewBase itemClickHandler;
    public int currentPage;

    public PagedItemAdapter(int pageIndex, ViewLookup itemHolder, DataList dataSource, ViewBase handler, int pageSize)
    {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.itemHolder = itemHolder;
        this.dataSource = dataSource;
        this.itemClickHandler = handler;
    }

    @Override
    public void onPageSelected(int i)
    {
        currentPage = i;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o)
    {
        // Pages match their objects by identity and destroyItem casts the object to ViewGroup, so
        // each page object has to be the page's ViewGroup itself.
        viewGroup.removeView((ViewGroup)o);
    }

    public int pageToItemIndex(int i)
    {
        return i * pageSize;
    }

    @Override
    public int getCount()
    {
        // Rounds up so that a partial last page counts: 25 items in pages of 10 give 3, and an
        // empty list gives 0.
        return (int)Math.ceil((float)dataSource.size() / (float)pageSize);
    }

    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        return view == o;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        adapterview.setTag(pageIndex);
        // On page 2 with pageSize 10, a click at position 3 becomes item 23.
        itemClickHandler.onItemClick(adapterview, view, pageToItemIndex(currentPage) + i, l);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1)
    {
        // empty
    }

    @Override
    public void onPageScrollStateChanged(int i)
    {
        // empty
    }

    public void attachItemClickListener(View view)
    {
        if(view instanceof ListView)
            ((ListView)view).setOnItemClickListener(this);
        else if(view instanceof GridView)
            ((GridView)view).setOnItemClickListener(this);
    }
}
