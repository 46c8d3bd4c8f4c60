/*
 * Adapts a NativeSubMenu to Android's SubMenu interface: each header and icon setter passes its
 * argument straight to the wrapped menu and returns this wrapper, so calls chain on the SubMenu
 * type. getItem is the exception, returning the native item passed through the base class's
 * wrapMenuItem rather than the raw item.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * delegation to menu.
 *
 */
public class SubMenuWrapper extends MenuWrapperBase implements SubMenu
{
    public final NativeSubMenu menu;
    
    public SubMenuWrapper (Context context, NativeSubMenu item)
    {
        super (context, item);
        // The same object also goes to the base class; it is kept here as its subtype so sub-menu
        // calls need no cast.
        this.menu = item;
    }

    @Override
    public void clearHeader()
    {
        menu.clearHeader();
    }

    @Override
    public MenuItem getItem()
    {
        // we should always wrap please
        return wrapMenuItem (menu.getItem());
    }

    @Override
    public SubMenu setHeaderIcon (int iconRes)
    {
        menu.setHeaderIcon (iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle (int titleRes)
    {
        menu.setHeaderTitle (titleRes);
        return this;
    }

    @Override
    public SubMenu setHeaderView (View view)
    {
        menu.setHeaderView (view);
        return this;
    }

    @Override
    public SubMenu setIcon (int iconRes)
    {
        menu.setIcon (iconRes);
        return this;
    }

    @Override
    public SubMenu setHeaderIcon (Drawable icon)
    {
        menu.setHeaderIcon (icon);
        return this;
    }

    @Override
    public SubMenu setHeaderTitle (CharSequence title)
    {
        menu.setHeaderTitle (title);
        return this;
    }

    @Override
    public SubMenu setIcon (Drawable icon)
    {
        menu.setIcon (icon);
        return this;
    }

}
