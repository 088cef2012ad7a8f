/*
 * Shows three entries: one opens AboutUsActivity, one dials the phone number in
 * R.string.contact_phone, and one opens T9ProductsActivity. All clicks come through clickListener
 * into onViewClicked.
 */
package th.landenia.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;
import th.landenia.ui.widget.T9TitleBarLayout;

public class MoreFunctionActivity extends SwipeBackActivity {
	
	// 标题栏
	private T9TitleBarLayout titleBar;
	
	// 关于abc
	private TextView aboutView;
	
	// 一键拨号
	private LinearLayout callLayout;
	
	// BC产品推荐
	private TextView productsView;
	
	// callbacks
	TitleBarListener titleBarListener = new MoreFunctionBackCallback(this);

	@Override
	public void initView() {
		titleBar = (T9TitleBarLayout) findViewById(R.id.title_more_function);
		titleBar.setTitleBarListener(titleBarListener);
		
		aboutView = (TextView) findViewById(R.id.about_abc);		
		callLayout = (LinearLayout) findViewById(R.id.one_key_call);
		productsView = (TextView) findViewById(R.id.bc_products);
		
		aboutView.setOnClickListener(clickListener);
		callLayout.setOnClickListener(clickListener);
		productsView.setOnClickListener(clickListener);
	}

	@Override
	public void onViewClicked(int viewId, View view) {
		// 关于abc
		if (view.equals(aboutView)) {
			startActivityWithPush(this, AboutUsActivity.class);
		}
		// 一键拨号
		else if (view.equals(callLayout)) {
			// ACTION_CALL starts the call directly rather than opening the dialler, which on
			// Android requires the CALL_PHONE permission. Dashes are removed from the number, so a
			// value such as 12-34 becomes tel:1234.
			Intent intent = new Intent(Intent.ACTION_CALL);
			String phone = "tel:" + getString(R.string.contact_phone).replace("-", "");
			intent.setData(Uri.parse(phone));
			startActivity(intent);
		}
		// BC产品推荐
		else if (view.equals(productsView)) {
			startActivityWithPush(this, T9ProductsActivity.class);
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		setContentView(R.layout.activity_more_function);
		super.onCreate(saveInstanceState);
	}
}
