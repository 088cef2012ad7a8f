/*
 * Keeps link navigation inside the About Us WebView and shows the activity's progress bar only
 * while a page is loading. AboutUsChromeClient sets how full the bar is.
 */
package th.landenia.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AboutUsWebClient extends WebViewClient {

    final AboutUsActivity activity;

    AboutUsWebClient(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL into the same view and returning true stops the system from handing the
        // link to an external browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);

        super.onPageFinished(view, url);
    }
}
