/*
 * Wraps a Context so its resources come from ContextResources or WeakContextResources. When the
 * legacy fallback is required, the wrapper also gets its own theme copied from the base context.
 * wrap returns the context unchanged when isWrappable rejects it. Otherwise, under sLock, it
 * prunes collected entries from a static list of weak references, reuses a live wrapper whose base
 * is the same context, or creates and records a new one.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper
{
	public static final Object sLock = new Object();
	public static ArrayList<WeakReference<ThemedContextWrapper>> sInstances;

	public final Resources.Theme theme;
	public final Resources baseResources;

	public ThemedContextWrapper( Context baseContext )
	{
		super( baseContext );

		// In fallback mode the wrapper owns a theme copied from the base. Otherwise theme stays
		// null, and getTheme and setTheme defer to ContextWrapper.
		if( ContextResources.isLegacyFallbackRequired() )
		{
			baseResources = new ContextResources( this, baseContext.getResources() );

			theme = baseResources.newTheme();
			theme.setTo( baseContext.getTheme() );
		}
		else
		{
			baseResources = new WeakContextResources( this, baseContext.getResources() );
			this.theme = null;
		}
	}

	public static boolean isWrappable( Context context )
	{
		// A context that is already a wrapper, or whose resources are already one of the wrapper
		// types, is returned as is, so it is never wrapped twice.
		if( context instanceof ThemedContextWrapper )
			return false;
		if( context.getResources() instanceof WeakContextResources )
			return false;
		if( context.getResources() instanceof ContextResources )
			return false;

		return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ||
				ContextResources.isLegacyFallbackRequired();
	}

	public static Context wrap( Context context )
	{
		if( !isWrappable( context ))
			return context;

		synchronized( sLock )
		{
			if( sInstances == null )
			{
				sInstances = new ArrayList<>();
			}
			else
			{
				// The loop walks backwards so that removing an entry does not shift the indices
				// still to be visited.
				for( int i = sInstances.size() - 1; i >= 0; i-- )
				{
					WeakReference<ThemedContextWrapper> wrapper = sInstances.get( i );
					if( wrapper == null || wrapper.get() == null )
						sInstances.remove( i );
				}
				for( int i = sInstances.size() - 1; i >= 0; i-- )
				{
					WeakReference<ThemedContextWrapper> wrapper = sInstances.get( i );
					ThemedContextWrapper instance = null;

					if( wrapper != null )
						instance = wrapper.get();

					// Reuse requires the very same base context object, compared by identity.
					if( instance != null && instance.getBaseContext() == context )
						return instance;
				}
			}

			ThemedContextWrapper wrapper = new ThemedContextWrapper( context );
			sInstances.add( new WeakReference<>( wrapper ));
			return wrapper;
		}
	}

	@Override
	public AssetManager getAssets()
	{
		return baseResources.getAssets();
	}

	@Override
	public Resources getResources()
	{
		return baseResources;
	}

	@Override
	public Resources.Theme getTheme()
	{
		return theme == null ? super.getTheme() : theme;
	}

	@Override
	public void setTheme( int resid )
	{
		// With its own theme, setTheme layers the style over the current one with force set to
		// true instead of replacing the theme.
		if( theme == null )
			super.setTheme( resid );
		else theme.applyStyle( resid, true );
	}
}
