/*
 * Implements SoundCallbacks by acting on an activity held through a weak reference. onStart asks
 * the Play in-app review API for review info and, once it arrives, launches the review flow if the
 * activity still exists. The callbacks that take a string treat it as a package name: they check
 * whether that package is installed, launch it, or open its store page. onStop opens this app's
 * own store page, and onReset opens this app's system settings screen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import java.lang.ref.WeakReference;

public class ReviewLauncher implements SoundCallbacks
{

	/**
	 * A weak reference keeps these callbacks from holding the activity in memory; the methods
	 * other than onStart check that it is still alive before using it.
	 */
	public final WeakReference<Activity> activityRef;

	public ReviewLauncher(Activity activity) {
		activityRef = new WeakReference<>(activity);
	}

	@Override
	public void onStart() {
		final ReviewManager provider = ReviewManagerFactory.create(activityRef.get());
		// The review info arrives asynchronously, so the listener may run after the activity has
		// gone.
		provider.requestReviewFlow().addOnCompleteListener(task -> {
			onReviewInfoReady(provider, task);
		});
	}

	private void onReviewInfoReady(ReviewManager provider, Task<ReviewInfo> task) {
		if (task.isSuccessful()) {
			// We can get the ReviewInfo object
			ReviewInfo reviewInfo = task.getResult();
			final Activity activity = activityRef.get();
			// If the activity was collected while the request was pending, no review flow is
			// launched.
			if (null == activity) {
				return;
			}
			Task<Void> flow = provider.launchReviewFlow(
					activity,
					reviewInfo);
			flow.addOnCompleteListener(task2 -> Logger.debug ("The in-app review flow has finished"));
		} else {
			// There was some problem, log it.
			Logger.debug("The in-app review flow has a problem");
		}
	}

	@Override
	public boolean canHandle(String messageName) {
		if (ReferenceUtils.isAlive(activityRef)) {
			PackageManager packageManager = activityRef.get().getPackageManager();
			if (null != packageManager) {
				try {
					// This returns true when the package is installed; NameNotFoundException means
					// it is not installed. The method also returns false when the activity is gone
					// or no PackageManager is available.
					packageManager.getPackageInfo(messageName, PackageManager.GET_ACTIVITIES);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public void onReset() {
		if (ReferenceUtils.isAlive(activityRef)) {
			final Context activity = activityRef.get();
			final Intent selfSettingsIntent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS
			);
			// The package URI points the settings screen at this app's own details page.
			final Uri uri = Uri.fromParts(
					"package",
					activity.getPackageName(),
					null
			);
			selfSettingsIntent.setData(uri);
			selfSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(selfSettingsIntent);
		}
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onError(final String messageName) {
		if (ReferenceUtils.isAlive(activityRef)) {
			final PackageManager packageManager = activityRef.get().getPackageManager();
			if (null != packageManager) {
				// This is null when the package is missing or has no launcher entry, and in that
				// case nothing starts.
				final Intent appIntent = packageManager.getLaunchIntentForPackage(messageName);
				if (null != appIntent) {
					activityRef.get().startActivity(appIntent);
				}
			}
		}
	}

	@Override
	public void onWarning(final String messageName) {
		if (ReferenceUtils.isAlive(activityRef)) {
			// opens the store page of the given app
			MarketLauncher.openStorePage(activityRef.get(), messageName, false);
		}
	}

	@Override
	public void onStop() {
		if (ReferenceUtils.isAlive(activityRef)) {
			// opens the store page of this app
			MarketLauncher.openOwnStorePage(activityRef.get(), false);
		}
	}

}
