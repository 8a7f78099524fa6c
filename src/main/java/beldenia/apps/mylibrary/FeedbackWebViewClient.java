package beldenia.apps.mylibrary;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.net.URISyntaxException;

public final class FeedbackWebViewClient extends WebViewClient {
    final Activity activity;

    FeedbackWebViewClient(Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
        int errorCode = rerr.getErrorCode();
        String description = rerr.getDescription().toString();
        String url = req.getUrl().toString();
        // Delegating keeps one toast path for both the older and the newer error callback.
        this.onReceivedError(view, errorCode, description, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean isHandled = false;

        // Returning false lets the WebView load the URL itself.
        if (url == null) {
            return false;
        }

        if (url.startsWith("intent://")) {
            Intent intent;
            try {
                // A malformed intent URI leaves intent null, so no fallback is found and the
                // method returns false.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                intent = null;
            }
            String fallbackUrl = intent != null
                    ? intent.getStringExtra("browser_fallback_url")
                    : null;

            if (fallbackUrl != null) {
                if (view != null) {
                    view.loadUrl(fallbackUrl);
                }
                isHandled = true;
            }
        }

        return isHandled;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
