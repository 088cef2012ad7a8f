/*
 * Only logs the products WebView's loading progress. It never touches the progress bar;
 * ProductsWebClient controls the bar's visibility.
 */
package th.landenia.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import th.landenia.util.TagLogger;

class ProductsChromeClient extends WebChromeClient {

    final T9ProductsActivity activity;

    ProductsChromeClient(T9ProductsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        TagLogger.debug("onProgressChanged:" + newProgress);
    }
}
