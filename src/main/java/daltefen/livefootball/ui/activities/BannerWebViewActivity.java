/*
 * Displays a web page in a WebView, using the URL passed in the intent extra named by URL.
 * onCreate sets up the view and the progress bar, and makes the image open the same URL in an
 * outside viewer. onStart attaches the clients and loads the page. Page start, progress and finish
 * callbacks drive the bar's visibility and value. onDestroy blanks and destroys the WebView, and
 * any exception during setup or loading is swallowed.
 */
package daltefen.livefootball.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import daltefen.livefootball.R;

public class BannerWebViewActivity extends AppCompatActivity {

    /**
     * Callers must put the page URL under this extra key; if it is absent, bannerUrl is null.
     */
    public static final String URL = "banner_url";

    private WebView webview;
    private String bannerUrl;
    private ProgressBar progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_banner_webview);

        bannerUrl = getIntent().getStringExtra(URL);

        webview = findViewById(R.id.banner_web_view);
        webview.setBackgroundColor(ContextCompat.getColor(this, R.color.background_dark));
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        progress = findViewById(R.id.banner_progress);
        // A max of 100 matches the 0–100 range that WebChromeClient reports, so onProgressChanged
        // values can be passed straight to the bar.
        progress.setMax(100);

        // The intent is built once and captured by the click listener. If parsing or lookup
        // throws, no listener is attached and the image stays inert.
        try {
            final Uri uri = Uri.parse(bannerUrl);
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            ImageView image = findViewById(R.id.banner_web_image);
            image.setClickable(true);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // startActivity throws when no app can handle the intent; catching it
                        // turns such a click into a no-op.
                        startActivity(intent);
                    } catch (Exception e) {}
                }
            });
        } catch (Exception e) {}
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // Loading a blank page before destroy stops the current page's scripts and content
            // before the view is released; the null assignment lets a repeated call skip this
            // block.
            webview.loadUrl("about:blank");
            webview.destroy();
            webview = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Clients are installed and bannerUrl loaded in onStart, so the page reloads every time
            // the activity becomes visible again.
            webview.setWebChromeClient(new ProgressChromeClient());
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Hiding the bar and setting it to 100 leaves it in a finished state until the
                    // next onPageStarted resets it.
                    progress.setVisibility(View.GONE);
                    progress.setProgress(100);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Each navigation, redirects included, shows the bar again and restarts it
                    // from 0.
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(0);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    Snackbar.make(view, "Error! " + description, Snackbar.LENGTH_SHORT).show();
                }

                // This overload is called on API 23 and later; older releases call the
                // four-argument version above, so both show the same snackbar.
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Snackbar.make(view, "Error! " + error.getDescription().toString(), Snackbar.LENGTH_SHORT).show();
                }
            });

            webview.loadUrl(bannerUrl);
        } catch (Exception ex) {}
    }

    /**
     * Forwards each progress update into the bar through updateProgress.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    private void updateProgress(int progress) {
        this.progress.setProgress(progress);
    }
}
