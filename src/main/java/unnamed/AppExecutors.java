/*
 * Wraps two executors behind TaskExecutor. One posts each runnable to the Android main thread; the
 * other is a SerialExecutor around the background executor passed in. getExecutor hands out the
 * main one, while execute2 and getBackgroundExecutor both reach the serial one.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class AppExecutors implements TaskExecutor {
  public final Executor mainExecutor;
  public final Handler mainHandler;
  public final SerialExecutor backgroundExecutor;

  public AppExecutors(Executor background) {
        // This handler is bound to the main Looper, so mainExecutor and postToMain run work on the
        // UI thread whatever thread calls them.
        mainHandler = new Handler(Looper.getMainLooper());
    mainExecutor =
        new Executor() {
          @Override
          public void execute(Runnable runnable) {
            postToMain(runnable);
          }
        };

        this.backgroundExecutor = new SerialExecutor(background);
    }

  @Override
  public Executor getExecutor() {
        return mainExecutor;
    }

  @Override
  public void execute2(Runnable runnable) {
        backgroundExecutor.execute(runnable);
    }


  public void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return backgroundExecutor;
    }
}
