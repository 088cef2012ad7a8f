/*
 * Builds the three title bar children in code, then applies the T9_titlebar attributes from the
 * layout to them. The left text view and the right container both use this class as their click
 * listener, and onClick passes taps on to the TitleBarListener, so taps made before a listener is
 * set are dropped. The right slot stays hidden until setRightView puts a view in it, either from
 * the right_drawable attribute or from a caller.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import th.landenia.R;
import th.landenia.callback.TitleBarListener;

/**
 * 标题栏: a left (back) button, a centred title and a right slot. Taps go to the TitleBarListener.
 */
public class T9TitleBarLayout extends RelativeLayout implements View.OnClickListener
{
	private TextView leftView;
	private TextView titleView;
	private FrameLayout rightLayout;

	private TitleBarListener listener;

	public T9TitleBarLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// 12 dp in pixels, e.g. 24 px at density 2, used as the side padding of both side slots.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
				getResources().getDisplayMetrics());
		// A colour is only filled in when the layout or style gave no background.
		if (getBackground() == null)
		{
			setBackgroundColor(Color.parseColor("#2FA8E1"));
		}

		leftView = new TextView(context);
		leftView.setPadding(padding, 0, padding, 0);
		leftView.setGravity(android.view.Gravity.CENTER);
		leftView.setTextColor(Color.WHITE);
		leftView.setText(R.string.title_back);
		leftView.setOnClickListener(this);
		// Full bar height, so the whole left side of the bar takes the tap.
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftView, leftParams);

		titleView = new TextView(context);
		titleView.setTextColor(Color.WHITE);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Centred on the whole bar, not between the side slots, so a long title can run under
		// them.
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleView, titleParams);

		rightLayout = new FrameLayout(context);
		rightLayout.setPadding(padding, 0, padding, 0);
		rightLayout.setOnClickListener(this);
		// GONE takes no space until setRightView shows it.
		rightLayout.setVisibility(View.GONE);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightLayout, rightParams);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.T9_titlebar);
		titleView.setText(a.getText(R.styleable.T9_titlebar_center_text));
		// The left view is shown unless left_visiable is false; INVISIBLE still keeps its place in
		// the layout.
		if (!a.getBoolean(R.styleable.T9_titlebar_left_visiable, true))
		{
			leftView.setVisibility(View.INVISIBLE);
		}
		Drawable leftDrawable = a.getDrawable(R.styleable.T9_titlebar_left_drawable);
		if (leftDrawable != null)
		{
			// the icon shows with its word (left_text) beside it
			leftView.setText(a.getText(R.styleable.T9_titlebar_left_text));
			leftView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
		}
		Drawable rightDrawable = a.getDrawable(R.styleable.T9_titlebar_right_drawable);
		if (rightDrawable != null)
		{
			TextView rightText = new TextView(context);
			rightText.setGravity(android.view.Gravity.CENTER);
			rightText.setTextColor(Color.WHITE);
			rightText.setText(a.getText(R.styleable.T9_titlebar_right_text));
			rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
			// Goes through setRightView, so the slot is shown the same way as for a caller's view.
			setRightView(rightText);
		}
		// Releases the TypedArray; a must not be read after this.
		a.recycle();
	}

	public void setTitleBarListener(TitleBarListener listener)
	{
		this.listener = listener;
	}

	public void setTitleName(String title)
	{
		titleView.setText(title);
	}

	/** 替换右侧视图，并使其可点击 */
	public void setRightView(View view)
	{
		// Any earlier right view is replaced, and the tap target stays the container, not the view
		// that was passed in.
		rightLayout.removeAllViews();
		rightLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
		rightLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view)
	{
		if (listener == null)
		{
			return;
		}
		if (view == leftView)
		{
			listener.onLeftClick();
		}
		else if (view == rightLayout)
		{
			listener.onRightClick();
		}
	}
}
