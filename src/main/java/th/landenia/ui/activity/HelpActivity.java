/*
 * Shows the help page in a WebView under a title bar, on a swipe-back base activity. The title-bar
 * listener and both web clients are built at field initialisation with the activity passed in, and
 * initView attaches them. initView applies the settings before loading the page, and onDestroy
 * destroys the WebView.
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

public class HelpActivity extends SwipeBackActivity {
	private T9TitleBarLayout titleBar;

	private WebView webView;

	/**
	 * Package-visible, unlike the other views, and assigned in initView.
	 */
	ProgressBar progressBar;
	
	TitleBarListener titleBarListener = new HelpBackCallback(this);
	
	WebChromeClient chromeClient = new HelpChromeClient(this);
	
	WebViewClient webViewClient = new HelpWebViewClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.hepTitleBar);
		titleBar.setTitleBarListener(titleBarListener);
		progressBar = (ProgressBar) findViewById(R.id.hepProgressBar);
		webView = (WebView) findViewById(R.id.hepWebView);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
		// Zoom gestures stay enabled with the on-screen zoom buttons hidden; wide viewport and
		// overview mode open the page fitted to the screen width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.loadUrl("http://www.kidsband.example/ChildChip/child-help.html");
	}

	/**
	 * Empty because no view here is wired to the shared click listener.
	 */
	@Override
	public void onViewClicked(int viewId, View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		// The null check covers destruction before initView has run.
		if (webView != null) {
			webView.destroy();
		}
		
		super.onDestroy();
	}
	
}
