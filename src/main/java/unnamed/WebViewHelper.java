/*
 * Static helpers around a WebView: thin wrappers for the WebView package, safe browsing and the
 * current clients, plus a WebViewClient factory. The client can inject a bridge assignment on each
 * page start and the bundled emtapi.js once. It routes URL loads through the launch data's rules,
 * which may block a load or run a finish callback in the background. getGameUrl picks a remote or
 * a local game page.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.concurrent.Callable;

public class WebViewHelper {
    public static PackageInfo currentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static boolean isSafeBrowsing(WebSettings settings) {
        return settings.getSafeBrowsingEnabled();
    }

    public static WebChromeClient getWebChromeClient(WebView webView) {
        return webView.getWebChromeClient();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static void setSafeBrowsing(WebSettings settings, boolean z) {
        settings.setSafeBrowsingEnabled(z);
    }

  public static android.webkit.WebViewClient createWebViewClient(final boolean injectApi, final GameLaunchData gameLaunchData, final Runnable onFinish) {
    // The asset is read once, when the client is built, and only when injection is on.
    final String js = injectApi ? AssetUtils.readAsset("emtapi.js") : null;
    return new android.webkit.WebViewClient() {
      // The flag lives in each client instance, so the script is injected only on the first .js
      // resource this client sees, even across later page loads.
      public boolean jsInjected = false;

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        if (!injectApi) {
          return;
        }

        Logger.log("[On Page Started] executed");

        // Runs on every page start when injection is on, assigning androidApp to
        // window.androidApp.
        Runnable jsRunnable = createJsRunnable(view, "window.androidApp = androidApp;");

        jsRunnable.run();
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }

      @Override
      public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);

        // Only script resources matter; others return before logging.
        if (!url.contains(".js")) {
          return;
        }

        Logger.log("[Load Web Resource]: " + url);

        if (!injectApi) {
          return;
        }

        if (!jsInjected && js != null) {
          Runnable jsRunnable = createJsRunnable(view, js);

          jsRunnable.run();
          jsInjected = true;
        }

      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        try {
          // An exception from the rule check falls back to the default WebViewClient decision.
          return createShouldOverrideCallable(gameLaunchData, request.getUrl().toString(), onFinish).call();
        } catch (Exception e) {
          e.printStackTrace();
          return super.shouldOverrideUrlLoading(view, request);
        }
      }
    };
  }

  public static String getGameUrl(AbstractSlotGame game, boolean useInternalStorage) {
    GameLaunchData effectiveLaunchData = game.getSlotInfo();
    // The launch data's userAgent value is used as the game URL when authType is enabled and the
    // value is non-null.
    String gameUrl = effectiveLaunchData.userAgent;

    if (!effectiveLaunchData.authType.enabled || gameUrl == null) {
      // Otherwise the page is a local game.html, taken from the game's storage folder when
      // useInternalStorage is true and from the app's assets when it is false.
      String storageLocation = useInternalStorage ? "file:///" + game.getGameStorageLocation(effectiveLaunchData.getGameConfig().getKey(), "") + "game.html" : "file:///android_asset/game.html";
      gameUrl = storageLocation;
    }

    return gameUrl;
  }

  public static Callable<Boolean> createShouldOverrideCallable(final GameLaunchData gameLaunchData, final String url, final Runnable onFinish) {
    return new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        GameStateHolder.UiConfig gameStateHolder = gameLaunchData.authType;

        // Returning false lets the WebView load the URL itself, while true stops the load.
        if (!gameStateHolder.hasRules()) {
          return false;
        }

        GameStateHolder.GameState.GameCloseState gameCloseState = gameStateHolder.findAction(url);

        if (gameCloseState == GameStateHolder.GameState.GameCloseState.None) {
          return false;
        }

        // Any action other than None blocks the load. CloseGame also runs onFinish, if given, on
        // AsyncTask's background executor.
        if (gameCloseState == GameStateHolder.GameState.GameCloseState.CloseGame) {
          Logger.log("Finish game state - external request");

          if (onFinish != null) {
            AsyncTask.execute(onFinish);
          }
        }

        return true;
      }
    };
  }

  public static Runnable createJsRunnable(final WebView webView, final String js) {
    return new Runnable() {
      @Override
      public void run() {
        // No result callback is passed, so the script's return value is discarded.
        webView.evaluateJavascript(js, null);
      }
    };
  }
}
