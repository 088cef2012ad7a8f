/*
 * Wraps an ArcLayout and a centre button, both inflated from R.layout.arc_menu, into one menu
 * widget. addItem puts items into the arc layout and wraps their click listener in
 * MenuClickListener. Touches on the menu area go to MenuTouchListener; both helpers receive this
 * menu and can use animateItem, createRotateAnimation and close. The XML attributes are read with
 * the ArcLayout styleable, so fromDegrees, toDegrees and childSize on the menu configure the inner
 * layout.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import th.landenia.R;

public class ArcMenu extends RelativeLayout
{
	ArcLayout arcLayout;

	ImageView centerButton;
	
	public ArcMenu(Context context)
	{
		super(context);
		initViews(context);
	}

	public ArcMenu(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);
		// Views must be inflated before applyAttributes, which writes into arcLayout.
		initViews(context);
		applyAttributes(attrSet);
	}

	/**
	 * 包装菜单项的点击事件
	 */
	private OnClickListener wrapClickListener(final OnClickListener listener)
	{
		return new MenuClickListener(this, listener);
	}

	/**
	 * 生成菜单项的动画
	 * @param duration 动画时长
	 * @param enlarge 是否放大
	 */
	private static Animation createItemAnimation(final long duration, final boolean enlarge)
	{
		// The item scales around its centre from full size either to double size or to nothing,
		// while fading to transparent, so it disappears either way. AnimationSet(true) makes both
		// parts share the duration and the decelerate interpolator.
		final float sx = 1.0f;
		final float dx = enlarge ? 2.0f : 0.0f;
		final float sy = 1.0f;
		final float dy = enlarge ? 2.0f : 0.0f;

		final AnimationSet set = new AnimationSet(true);

		Animation animation = new ScaleAnimation(sx, dx, sy, dy, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		set.addAnimation(animation);

		animation = new AlphaAnimation(1.0f, 0.0f);
		set.addAnimation(animation);

		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator());
		set.setFillAfter(true);

		return set;
	}

	/**
	 * 生成菜单动画
	 * @param item 菜单项
	 * @param enlarge 是否放大
	 * @param duration 动画时长
	 */
	final Animation animateItem(final View item, final boolean enlarge, final long duration)
	{
		Animation anim = createItemAnimation(duration, enlarge);
		// The animation is only attached, not started. Returning it lets the caller add a listener
		// or adjust it.
		item.setAnimation(anim);
		return anim;
	}

	private void initViews(Context context)
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.arc_menu, this);

		arcLayout = (ArcLayout) findViewById(R.id.arc_layout);

		ViewGroup menuLayout = (ViewGroup) findViewById(R.id.menu_layout);
		// A clickable layout consumes touches in its area instead of letting them pass to views
		// behind it.
		menuLayout.setClickable(true);
		menuLayout.setOnTouchListener(new MenuTouchListener(this));

		centerButton = (ImageView) findViewById(R.id.center_button);
	}

	private void applyAttributes(AttributeSet attrSet)
	{
		if (attrSet != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrSet, R.styleable.ArcLayout, 0, 0);

			// The defaults 270 and 360 match ArcLayout's own. The current child size is the
			// fallback, so a missing attribute leaves the size as it is.
			float startAngle = a.getFloat(R.styleable.ArcLayout_fromDegrees, 270);
			float endAngle = a.getFloat(R.styleable.ArcLayout_toDegrees, 360);
			arcLayout.setAngles(startAngle, endAngle);

			int childSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize,
					arcLayout.getChildSize());
			arcLayout.setChildSize(childSize);

			a.recycle();
		}
	}

	static Animation createRotateAnimation(boolean visible)
	{
		// With visible true the button turns back from 45 to 0 degrees; with false it turns to 45.
		// The 100 ms rotation starts at once, and fill-after keeps the final angle.
		float fromDegrees = visible ? 45 : 0;
		float toDegrees = visible ? 0 : 45;

		Animation anim = new RotateAnimation(fromDegrees, toDegrees, RotateAnimation.RELATIVE_TO_SELF,
				0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setStartOffset(0);
		anim.setDuration(100);
		anim.setInterpolator(new DecelerateInterpolator());
		anim.setFillAfter(true);
		return anim;
	}

	/**
	 * 关闭菜单
	 */
	public void close()
	{
		// Running animations are cleared first, so the items drop straight into the collapsed
		// layout without waiting for the last item's end callback.
		for (int i = 0, count = arcLayout.getChildCount(); i < count; i++)
		{
			arcLayout.getChildAt(i).clearAnimation();
		}
		arcLayout.setExpanded(false);
	}

	/**
	 * 增加菜单项
	 */
	public void addItem(View item, View.OnClickListener listener)
	{
		// Items keep the order they are added, and the first one added sits at the start angle.
		arcLayout.addView(item);
		item.setOnClickListener(wrapClickListener(listener));
	}

	public int getRadius()
	{
		return arcLayout.getRadius();
	}
}
