/*
 * Runs scheduler work on the Android main thread by forwarding post and postDelayed to a Handler
 * bound to the main Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class HandlerScheduler implements Scheduler5
{
	public final Handler handler;

	public HandlerScheduler()
	{
		handler = new Handler(Looper.getMainLooper() );
	}

	@Override
	public void post( Runnable r )
	{
		handler.post( r );
	}

	@Override
	public void postDelayed( long delay, Runnable r )
	{
		handler.postDelayed( r, delay );
	}
}
