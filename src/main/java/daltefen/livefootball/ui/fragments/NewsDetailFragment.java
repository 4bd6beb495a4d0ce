/*
 * Renders one news article in a WebView built in code. It fills an inline HTML template with the
 * title, date, image URL and body taken from the hosting activity's intent extras t, d, i and c.
 * The view is created in onCreateView, filled in onActivityCreated once the activity is available,
 * and torn down in onDestroy.
 */
package daltefen.livefootball.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import daltefen.livefootball.R;

public class NewsDetailFragment extends Fragment {

    /**
     * Template for String.format: %% yields a literal percent sign, and the four %s slots take
     * title, date, image source and body in that order. The && token is not a format code; it is
     * swapped for the footer height before formatting.
     */
    private static final String mCoreHtml = "<html>\n" +
            "<head>\n" +
            "\t<title></title>\n" +
            "\t<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=2.0, user-scalable=yes\" />\n" +
            "\t<meta http-equiv=\"Content-type\" content=\"text/html; charset=UTF-8\" />\n" +
            "\t<style type=\"text/css\">\n" +
            "\t\tbody { width:100%%; margin: 0 auto; font-size:100%%; font-family: Helvetica; background:#111;}\n" +
            "\t\t.news { padding:2%% 2%% 0 2%%; min-height: 25px; line-height: 1.3em; font-weight: normal; color:#fff; }\n" +
            "\t\t.news .title {font-size: 1.2em; padding: 0 0 7px; font-weight: bold; color:#ffae00;}\n" +
            "\t\t.news .date {font-size: 0.8em; color: #ccc;}\n" +
            "\t\t.news .text {font-size: 0.9em; }\n" +
            "\t\t.news .text img {display: block; width: 100%%; float: left; margin: 7px 10px 5px 0;}\n" +
            "\t\t.footer {width: 100%%; margin: 0px 0px &&px 0;}\n" +
            "\t\t\n" +
            "\t\t@media screen {\n" +
            "\t\t\t.news .text img { float: none; }\n" +
            "\t\t}\n" +
            "\t</style>\n" +
            "</head>\n" +
            "<body>\n" +
            "\t <div class=\"news\">\n" +
            "\t\t <div class=\"title\">%s</div>\n" +
            "\t\t <div class=\"date\">%s</div>\n" +
            "\t\t <div class=\"text\">\n" +
            "\t\t\t<img src=\"%s\" alt=\"\" />\n" +
            "\t\t\t%s\n" +
            "\t\t </div>\n" +
            "\t </div>\t \n" +
            "\t <div class=\"footer\">\n" +
            "\t </div>\t \n" +
            "</body>\n" +
            "</html>";

    private WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        mWebView = webView;
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        webView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_dark));
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View view = getView();

        // Nothing is loaded unless the fragment's view is the WebView and the activity's intent
        // carries extras.
        if (view != null && view instanceof WebView) {
            WebView webView = (WebView) view;
            if (getActivity() != null && getActivity().getIntent() != null) {
                if (getActivity().getIntent().getExtras() != null) {
                    Bundle extras = getActivity().getIntent().getExtras();
                    String n_title = htmlText(extras.getString("t"));
                    String n_pubDate = htmlText(extras.getString("d"));
                    String n_img = htmlText(extras.getString("i"));
                    // The body is passed without encoding so its HTML markup renders; the other
                    // three fields are escaped.
                    String n_description = extras.getString("c");
                    // getDimension returns a float in pixels, so a height of 48 becomes the CSS
                    // value 48.0px; the finished page is loaded with a null base URL.
                    webView.loadDataWithBaseURL(null, String.format(mCoreHtml.replace("&&", String.valueOf(getContext().getResources().getDimension(R.dimen.empty_footer_news_height))), n_title, n_pubDate, n_img, n_description), "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * Escapes HTML special characters; String.valueOf turns a missing extra into the text null
     * rather than failing.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        View view = mWebView;
        if (view != null && view instanceof WebView) {
            WebView webView = (WebView) view;
            // Clears the cache and history and blanks the page before destroy is called on the
            // WebView.
            webView.clearCache(true);
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
    }
}
