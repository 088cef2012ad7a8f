/*
 * Keeps navigation inside the products WebView and shows the activity's progress bar from page
 * start to page finish, logging each event.
 */
package th.landenia.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import th.landenia.util.TagLogger;

class ProductsWebClient extends WebViewClient {

    final T9ProductsActivity activity;

    ProductsWebClient(T9ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true after loading into the same view keeps links from opening in an external
        // browser.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        TagLogger.debug("onPageStarted");
        activity.progressBar.setVisibility(View.VISIBLE);

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        TagLogger.debug("onPageFinished");
        // The bar is hidden once each page finishes, so it is visible only while a load is in
        // progress.
        activity.progressBar.setVisibility(View.GONE);

        super.onPageFinished(view, url);
    }
}
