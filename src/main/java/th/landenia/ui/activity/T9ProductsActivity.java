/*
 * Swipe-back screen that shows one web page in a WebView, with a progress bar and with title-bar
 * and web clients built around this activity.
 */
package th.landenia.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.ui.widget.T9TitleBarLayout;

public class T9ProductsActivity extends SwipeBackActivity {
	private T9TitleBarLayout titleBar;

	private WebView webView;

	ProgressBar progressBar;

	TitleBarListener titleBarListener = new T9ProductsBackListener(this);

	WebChromeClient chromeClient = new ProductsChromeClient(this);

	WebViewClient webViewClient = new ProductsWebClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_t9_products);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.product_title_bar);
		titleBar.setTitleBarListener(titleBarListener);
		progressBar = (ProgressBar) findViewById(R.id.product_progressbar);
		webView = (WebView) findViewById(R.id.product_view);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		// Pinch zoom stays on while the on-screen zoom buttons are hidden.
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// Lays the page out at its viewport width and starts zoomed out to fit the screen.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.loadUrl("http://www.kidsband.example/ChildChip/child-products.html");
	}

	@Override
	public void onViewClicked(int viewId, View v) {

	}

	@Override
	protected void onDestroy() {
		// webView is null when initView never ran; destroying it frees the WebView before the
		// activity goes.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
