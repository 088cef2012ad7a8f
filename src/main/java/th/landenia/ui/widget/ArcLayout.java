/*
 * Places its children as equal squares spaced evenly along a circular arc around the view's
 * centre, and animates them out from and back into the centre. onMeasure derives the radius from
 * the arc span, child count and childSize, then sizes the view as a square that fits it. onLayout
 * puts each child at that radius when expanded, or stacks all of them on the centre when
 * collapsed. setExpanded(true) builds per-child animations from the current state and then flips
 * the state. When the last item's animation ends, the animations are cleared and the layout is
 * redone at the new positions.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import th.landenia.R;

public class ArcLayout extends ViewGroup
{
	/**
	 * margin is the extra gap between neighbouring items and is added to childSize in the radius
	 * formula. padding is added on each side of the measured size.
	 */
	private int margin = 90;
	private int padding = 10;
	private int radius;

	/**
	 * Angles are in degrees with y growing downward, so 270 points straight up and 360 points
	 * right.
	 */
	private float startAngle = 270;
	private float endAngle = 360;

	private boolean expanded = false;

	private int childSize;

	public ArcLayout(Context context)
	{
		super(context);
	}

	public ArcLayout(Context context, AttributeSet attrSet)
	{
		super(context, attrSet);

		if (attrSet != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrSet, R.styleable.ArcLayout, 0, 0);

			startAngle = a.getFloat(R.styleable.ArcLayout_fromDegrees, startAngle);
			endAngle = a.getFloat(R.styleable.ArcLayout_toDegrees, endAngle);
			childSize = a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0);
			childSize = Math.max(childSize, 0);

			a.recycle();
		}
	}

	/**
	 * 确定项目半径 
	 */
	private static int computeRadius(final float arcDegrees, final int childCount,
			final int childSize, final int margin, final int minRadius)
	{
		// With zero or one child there is no spacing to keep, so the minimum radius is returned.
		if (childCount <= 1)
		{
			return minRadius;
		}
		
		// Neighbouring centres should be childSize plus margin apart. Half of that distance
		// divided by the sine of half the angular step gives the radius. Example: 90 degrees with
		// 4 children, childSize 60 and margin 90 gives a step of 30 and a half-angle of 15. Then
		// 150/2 = 75 and 75/sin 15° ≈ 289, which is above the 120 minimum.
		final float perDegrees = arcDegrees / (childCount - 1) / 2;
		return Math.max(
				(int) (((childSize + margin) / 2) / Math.sin(Math.toRadians(perDegrees))),
				minRadius);
	}

	/**
	 * 收起时按倒序计算动画顺序
	 */
	private static int getAnimationIndex(boolean reverse, final int childCount, final int index)
	{
		int computedIndex = index;
		if (reverse)
		{
			// Reversing makes the last item go first: with 4 children, index 0 becomes 3 and index
			// 3 becomes 0.
			computedIndex = childCount - 1 - index;
		}
		return computedIndex;
	}

	/**
	 * 计算菜单项动画的开始延迟
	 */
	private static long computeDelay(final int childCount, final boolean reverse, final int index,
			final float delayPercent, final long duration, final Interpolator interpolator)
	{
		// Each position in the order adds delayPercent of the duration. The result is then
		// reshaped by the interpolator across the whole span. Example: 300 ms at 0.1 gives 30 ms
		// per step and 120 ms in total for 4 children. Index 2 gives 60/120 = 0.5, which
		// AccelerateInterpolator squares to 0.25, for a 30 ms delay.
		final float delay = delayPercent * duration;
		final long viewDelay = (long) (getAnimationIndex(reverse, childCount, index) * delay);
		final float totalDelay = delay * childCount;
		return (long) (totalDelay * interpolator.getInterpolation(viewDelay / totalDelay));
	}

	/**
	 * 计算圆弧上指定角度处菜单项的区域
	 */
	private static Rect calcChildRect(final int centerX, final int centerY, final int radius, final float degrees, final int size)
	{
		// The item's centre lies on the circle and a size-by-size square is built around it.
		// size/2 is integer division, so a size of 61 gives a rect 60 wide.
		final double childCenterX = centerX + radius * Math.cos(Math.toRadians(degrees));
		final double childCenterY = centerY + radius * Math.sin(Math.toRadians(degrees));
		return new Rect((int) (childCenterX - size / 2), (int) (childCenterY - size / 2),
				(int) (childCenterX + size / 2), (int) (childCenterY + size / 2));
	}

	private static Animation createShowItemAnimation(final float dx, final float dy
			, final long offset, final long duration, final Interpolator interpolator)
	{
		// The show animation has one phase from offset over the full duration. Fill-after keeps
		// its end state until clearAnimations relays the items out.
		Animation anim = new Flip3DAnimation(0, dx, 0, dy, 0, 720);
		anim.setStartOffset(offset);
		anim.setDuration(duration);
		anim.setInterpolator(interpolator);
		anim.setFillAfter(true);
		return anim;
	}

	private static Animation createHideItemAnimation(final float dx, final float dy, final long offset,
			final long duration, final Interpolator interpolator)
	{
		// The hide animation runs in two halves: first a linear spin in place, then the move,
		// starting once the spin ends. With 300 ms the spin takes 150 ms and the move starts at
		// offset+150 for 150 ms. AnimationSet(false) lets each part keep its own interpolator.
		final AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(true);

		Animation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setStartOffset(offset);
		rotate.setDuration(duration / 2);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setFillAfter(true);
		animationSet.addAnimation(rotate);

		Animation move = new Flip3DAnimation(0, dx, 0, dy, 360, 720);
		move.setStartOffset(offset + (duration / 2));
		move.setDuration(duration - (duration / 2));
		move.setInterpolator(interpolator);
		move.setFillAfter(true);
		animationSet.addAnimation(move);

		return animationSet;
	}

	/**
	 * 清除所有搭菜单项的动画
	 */
	final void clearAnimations()
	{
		for (int i = 0, count = getChildCount(); i < count; i++)
		{
			getChildAt(i).clearAnimation();
		}

		// Relayout places the children at their real positions for the new expanded state,
		// replacing the end positions held by fill-after.
		requestLayout();
	}

	public void setAngles(float startAngle, float endAngle)
	{
		// If the angles are unchanged, the relayout is skipped.
		if (this.startAngle != startAngle || this.endAngle != endAngle)
		{
			this.startAngle = startAngle;
			this.endAngle = endAngle;
			requestLayout();
		}
	}

	/**
	 * 切换菜单展开状态，参数为true时为各菜单项播放动画
	 * False, with no animation, only closes: a closed menu stays closed.
	 */
	public void setExpanded(boolean expanded)
	{
		if (expanded)
		{
			final long duration = 300;

			for (int i = 0, count = getChildCount(); i < count; i++)
			{
				final View child = getChildAt(i);

				animateChild(child, i, duration);
			}
		}

		// Passing true flips the state. The animations above were built from the old value, so a
		// closed menu plays the show animation and becomes expanded, and an open one plays the
		// hide animation and becomes closed.
		this.expanded = expanded && !(this.expanded);

		// With animations running, the relayout waits for clearAnimations at the end of the last
		// item's animation.
		if (!expanded)
		{
			requestLayout();
		}

		invalidate();
	}

	public boolean isExpanded()
	{
		return this.expanded;
	}

	public int getChildSize()
	{
		return this.childSize;
	}

	public int getRadius()
	{
		return this.radius;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		final int centerX = getWidth() / 2;
		final int centerY = getHeight() / 2;
		// Collapsed items all get radius 0, so they sit stacked on the centre.
		final int radius = this.expanded ? this.radius : 0;

		final int childCount = getChildCount();
		// Items run from startAngle to endAngle inclusive. Example: 270 to 360 with 4 children
		// gives steps of 30, at 270, 300, 330 and 360 degrees.
		final float perDegrees = (endAngle - startAngle) / (childCount - 1);
		float degrees = startAngle;

		for (int i = 0; i < childCount; i++)
		{
			final Rect rect = calcChildRect(centerX, centerY, radius, degrees, this.childSize);

			getChildAt(i).layout(rect.left, rect.top, rect.right, rect.bottom);

			degrees += perDegrees;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Using the absolute span makes a reversed angle pair give the same radius, and 120 is the
		// smallest radius allowed.
		this.radius = computeRadius(Math.abs(endAngle - startAngle), getChildCount(), this.childSize, margin, 120);

		// The square holds the radius on both sides plus one item, the margin and padding on each
		// side. Example: radius 289, childSize 60, margin 90 and padding 10 give 578+60+90+20 =
		// 748 pixels, whatever the parent's specs allow.
		final int size = this.radius * 2 + this.childSize + this.margin + this.padding * 2;

		setMeasuredDimension(size, size);

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = getChildAt(i);
			// Every child is measured at exactly childSize in both directions, regardless of its
			// own layout params.
			child.measure(MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(this.childSize, MeasureSpec.EXACTLY));
		}
	}

	public void setChildSize(int childSize)
	{
		// Negative or unchanged sizes are ignored.
		if (this.childSize != childSize && childSize >= 0)
		{
			this.childSize = childSize;
			requestLayout();
		}
	}

	/**
	 * 生成菜单项动画
	 * @param child 菜单项
	 * @param index 菜单项序号
	 * @param duration 动画时长
	 */
	private void animateChild(final View child, final int index, final long duration)
	{
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		// The animation targets the opposite of the current state. When expanded, the item moves
		// to the centre at radius 0; otherwise it moves out to the arc. dx and dy are measured
		// from where the child is laid out now.
		int radius = this.expanded ? 0 : this.radius;
		
		int count = getChildCount();
		float degrees = this.startAngle;
		float perDegree = count > 1 ? (endAngle - startAngle) / (count - 1) : 0;
		degrees += perDegree * index;
		
		Rect rect = calcChildRect(centerX, centerY, radius, degrees, this.childSize);
		float dx = rect.left - child.getLeft();
		float dy = rect.top - child.getTop();

		// Items speed up as they hide, and overshoot past their spot before settling as they show.
		final Interpolator interpolator = (this.expanded) ? new AccelerateInterpolator()
				: new OvershootInterpolator(1.5f);
		final float delayPercent = 0.1f;
		// When hiding, delays use the reversed order, so the last item leaves first.
		final long delay = computeDelay(count, this.expanded, index, delayPercent, duration, interpolator);
		
		Animation animation = (this.expanded) ? createHideItemAnimation(dx, dy, delay, duration, interpolator)
				: createShowItemAnimation(dx, dy, delay, duration, interpolator);

		final int fixedIndex = getAnimationIndex(this.expanded, count, index);
		
		// isLast marks the item placed last in the chosen order. Only the end of its animation
		// clears all animations and relays out the items.
		final boolean isLast = (fixedIndex == (count - 1));
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{
				//不处理
			}

			@Override
			public void onAnimationRepeat(Animation animation)
			{
				//不处理
			}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				//最后一个菜单项动画结束后清除动画并重新布局
				if (isLast)
				{
					ArcLayout.this.clearAnimations();
				}
			}
		});
		
		// The animation is only attached here; it begins when the view is next drawn, which the
		// invalidate in setExpanded requests.
		child.setAnimation(animation);
	}
}
