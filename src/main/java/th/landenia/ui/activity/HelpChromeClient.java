/*
 * Chrome client that copies the WebView's load progress, which the framework reports from 0 to
 * 100, onto the help screen's progress bar.
 */
package th.landenia.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class HelpChromeClient extends WebChromeClient {

    final HelpActivity activity;

    HelpChromeClient(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
    }

}
