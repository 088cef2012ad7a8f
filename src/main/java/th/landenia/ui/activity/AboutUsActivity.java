/*
 * Shows a web page inside the activity's WebView under a title bar. The title-bar listener and
 * both web clients are built at field initialisation with the activity passed in, and initView
 * attaches them. initView applies the settings before the page load, and onDestroy tears the
 * WebView down.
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
import th.landenia.ui.activity.base.BaseActivity;
import th.landenia.ui.widget.T9TitleBarLayout;

public class AboutUsActivity extends BaseActivity {
	private T9TitleBarLayout titleBar;
	
	private WebView webView;

	/**
	 * Package-visible, unlike the other views, and assigned in initView.
	 */
	ProgressBar progressBar;
	
	TitleBarListener titleBarListener = new AboutUsBackListener(this);
	
	WebChromeClient chromeClient = new AboutUsChromeClient(this);
	
	WebViewClient webViewClient = new AboutUsWebClient(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_aboutus);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.abtTitleBar);
		titleBar.setTitleBarListener(titleBarListener);
		progressBar = (ProgressBar) findViewById(R.id.abtProgressBar);
		webView = (WebView) findViewById(R.id.abtWebView);
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(chromeClient);
		
		// Pinch zoom stays on while the on-screen zoom buttons are hidden; wide viewport plus
		// overview mode opens the page zoomed out to the screen width.
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webView.loadUrl("http://www.kidsband.example");
	}
	
	/**
	 * Empty because initView registers no view with the shared click listener.
	 */
	@Override
	public void onViewClicked(int viewId, View v) {
		
	}
	
	@Override
	protected void onDestroy() {
		// The null check covers a destroy before initView has run; the WebView is destroyed before
		// super.onDestroy.
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
