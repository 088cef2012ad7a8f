/*
 * Feeds the WebView's loading progress, from 0 to 100, into the owning AboutUsActivity's progress
 * bar, so the bar fills as the page loads.
 */
package th.landenia.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AboutUsChromeClient extends WebChromeClient {

    final AboutUsActivity activity;

    AboutUsChromeClient(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }
}
