/*
 * Shows a web form inside the activity, chosen by the app's own package name, with JavaScript
 * enabled and with link and error handling delegated to FeedbackWebViewClient. onCreate inflates
 * the layout before setupWebView so the WebView can be found, and the Up button finishes the
 * activity.
 */
package beldenia.apps.mylibrary;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public final class Feedback extends AppCompatActivity {

    private final String getFeedbackUrl() {
        String packageName = getApplicationContext().getPackageName();

        if (packageName != null) {
            // Each case first matches on the string's hash and then confirms with equals, so a
            // different name with the same hash falls through to break.
            switch (packageName.hashCode()) {
                case 753288963:
                    if (packageName.equals("com.beldenia.statusmessages")) {
                        return "https://feedback.example/form-1";
                    }
                    break;
                case -772423422:
                    if (packageName.equals("beldenia.apps.applock")) {
                        return "https://feedback.example/form-2";
                    }
                    break;
                case 1157353521:
                    if (packageName.equals("beldenia.apps.notificationsaverandorganiser")) {
                        return "https://feedback.example/form-3";
                    }
                    break;
            }
        }

        // Unknown package names and a null name both end here, so the WebView is given an empty
        // URL.
        return "";
    }

    public final void setupWebView() {
        WebView view = (WebView) findViewById(ViewIds.webView);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        view.setWebViewClient(new FeedbackWebViewClient(this));
        view.loadUrl(this.getFeedbackUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activityFeedback);
        this.setSupportActionBar((Toolbar) findViewById(ViewIds.toolbar));
        this.setupWebView();
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public boolean onSupportNavigateUp() {
        this.finish();
        return true;
    }
}
