/*
 * Handles a double press to exit. The first isSelectable call returns false, starts a five-second
 * window and posts a toast through the main-looper handler. A second call inside that window
 * returns true, and setSelected then finishes the activity on its UI thread. attach or setActivity
 * must be called first to create the handler. detach clears both the activity and the handler, so
 * later presses show no toast and setSelected does nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

public class BackPressHandler implements SelectableItems
{
	private static final int	DOUBLE_BACK_EXIT_MAX_TIME_DIFF	= 5000;
	public boolean				firstPress						= true;

	public long					lastPressTime;

	public Activity				activity;

	public Handler				handler;

	public final Integer		messageId;

	public final String			message;

	public BackPressHandler(int messageId)
	{
		this.messageId = Integer.valueOf(messageId);
		message = null;
	}

	@Override
	public boolean isSelectable(int eventTime)
	{
		long time = System.currentTimeMillis();

		if (!firstPress)
		{
			// For example, a first press at time t followed by a second at t+4000 returns true. A
			// second press at t+6000 resets the state and counts as a new first press.
			if ((time - lastPressTime) <= DOUBLE_BACK_EXIT_MAX_TIME_DIFF)
			{
				return true;
			}
			else
			{
				// the last back button was to long ago. restart
				firstPress = true;
			}
		}
		if (firstPress)
		{
			firstPress = false;
			lastPressTime = time;

			// If there is no handler, the window still starts but no toast is shown.
			if (handler != null)
			{
				Runnable runnable = new Runnable()
				{
					@Override
					public void run()
					{
						if (messageId != null)
						{
							Toast.makeText(activity, messageId.intValue(), Toast.LENGTH_LONG).show();
						}
						else if (message != null)
						{
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						}
					}
				};
				handler.post(runnable);
			}
		}
		return false;
	}

	@Override
	public void setSelected(int eventTime)
	{
		if (activity != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					activity.finish();
				}
			});
		}
	}

	public void attach(Activity activity)
	{
		this.setActivity(activity);
	}

	public void detach()
	{
		this.activity = null;
		this.handler = null;
	}

	public void setActivity(Activity activity)
	{
		this.activity = activity;
		if (activity != null)
		{
			// The handler is bound to the activity's main looper, so the toast is built on the
			// main thread.
			handler = new Handler(this.activity.getMainLooper());
		}
	}
}
