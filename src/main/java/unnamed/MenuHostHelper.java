/*
 * Fans menu callbacks out to a list of MenuProvider objects and runs the invalidate callback
 * whenever that list changes. A provider can be added plainly, tied to a lifecycle so it is
 * removed on destroy, or tied to a lifecycle state so it joins when that state is reached and
 * leaves when the lifecycle drops below it. Each provider has at most one LifecycleBinding in the
 * map, and registering again removes the old observer before adding the new one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MenuHostHelper {
	public final Runnable invalidateCallback;

	/**
	 * Copy-on-write lets a provider add or remove providers from inside a callback without
	 * breaking the loops below, since each loop walks a snapshot.
	 */
	public final CopyOnWriteArrayList<MenuProvider> menuProviders =
			new CopyOnWriteArrayList<>();

	public final Map<MenuProvider, LifecycleBinding> lifecycleObservers = new HashMap<>();

	public MenuHostHelper(Runnable invalidateCallback) {
		this.invalidateCallback = invalidateCallback;
	}

	public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
		for (MenuProvider provider : menuProviders) {
			provider.onCreateMenu(menu, menuInflater);
		}
	}

	public void onPrepareMenu(Menu menu) {
		for (MenuProvider provider : menuProviders) {
			provider.onPrepareMenu(menu);
		}
	}

	/**
	 * The first provider returning true consumes the selection, and later providers are not asked.
	 */
	public boolean onMenuItemSelected(MenuItem menuItem) {
		for (MenuProvider provider : menuProviders) {
			if (provider.onMenuItemSelected(menuItem)) {
				return true;
			}
		}
		return false;
	}

	public void onMenuClosed(Menu menu) {
		for (MenuProvider provider : menuProviders) {
			provider.onMenuClosed(menu);
		}
	}

	public void addMenuProvider(final MenuProvider provider) {
		menuProviders.add(provider);
		invalidateCallback.run();
	}

	@SuppressLint("LambdaLast")
	public void addMenuProvider(final MenuProvider provider,
								LifecycleOwner owner, final Lifecycle.State state) {
		final Lifecycle lifecycle = owner.getLifecycle();

		// Dropping any previous binding first keeps a stale observer from adding or removing this
		// provider after the call.
		LifecycleBinding existing = lifecycleObservers.remove(provider);
		if (existing != null) {
			existing.removeObserver();
		}

		LifecycleEventObserver observer = (source, event) -> {
			// The event from upTo(state) adds the provider, the one from downFrom(state) removes
			// it while keeping the observer, and ON_DESTROY removes both.
			if (event == Lifecycle.Event.upTo(state)) {
				addMenuProvider(provider);
			} else if (event == Lifecycle.Event.ON_DESTROY) {
				removeMenuProvider(provider);
			} else if (event == Lifecycle.Event.downFrom(state)) {
				// Unlike removeMenuProvider, this keeps the binding in the map, so a later
				// upTo(state) event adds the provider again.
				menuProviders.remove(provider);
				invalidateCallback.run();
			}
		};
		lifecycleObservers.put(provider, new LifecycleBinding(lifecycle, observer));
	}

	public void addMenuProvider(final MenuProvider provider,
								LifecycleOwner owner) {
		// Adds the provider at once; the observer below only watches for ON_DESTROY to take it out
		// again.
		addMenuProvider(provider);
		final Lifecycle lifecycle = owner.getLifecycle();

		LifecycleBinding existing = lifecycleObservers.remove(provider);
		if (existing != null) {
			existing.removeObserver();
		}

		LifecycleEventObserver observer = (source, event) -> {
			if (event == Lifecycle.Event.ON_DESTROY) {
				removeMenuProvider(provider);
			}
		};
		lifecycleObservers.put(provider, new LifecycleBinding(lifecycle, observer));
	}

	public void removeMenuProvider(MenuProvider provider) {
		menuProviders.remove(provider);
		LifecycleBinding binding =
				lifecycleObservers.remove(provider);
		if (binding != null) {
			binding.removeObserver();
		}
		invalidateCallback.run();
	}
	
	/**
	 * Couples an observer with the lifecycle it was added to; the constructor registers it, so
	 * creating a binding starts the observing.
	 */
	public static class LifecycleBinding {
		public final Lifecycle lifecycle;
		public LifecycleEventObserver observer;

		public LifecycleBinding(Lifecycle lifecycle, LifecycleEventObserver observer) {
			this.lifecycle = lifecycle;
			this.observer = observer;
			lifecycle.addObserver(observer);
		}

		public void removeObserver() {
			lifecycle.removeObserver(observer);
			observer = null;
		}
	}
}
