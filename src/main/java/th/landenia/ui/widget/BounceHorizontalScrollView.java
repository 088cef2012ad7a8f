/*
 * A horizontal scroll view that lets its single child be dragged past either scroll end and
 * springs it back on release. On each move it scrolls by the finger's delta. When the scroll
 * position is at 0 or at the maximum, it also shifts the child's layout by the same delta, saving
 * the child's first bounds in originalRect. On up or cancel, a short translate animation returns
 * the child to those bounds, and clearing the rect marks the child as unmoved.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class BounceHorizontalScrollView extends HorizontalScrollView
{
	/**
	 * An empty rect means the content is in its normal place; otherwise it holds the bounds to
	 * restore.
	 */
	private Rect originalRect = new Rect();

	private View content;
	private float lastX;

	public BounceHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** 重置 */
	private void resetContent()
	{
		// The animation starts at the child's current offset from its original left and ends at 0.
		// After the layout jumps back, the child appears to slide home over 50 ms.
		TranslateAnimation animation = new TranslateAnimation(
				content.getLeft() - originalRect.left, 0, 0, 0);
		animation.setDuration(50);
		content.setAnimation(animation);

		content.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		originalRect.setEmpty();
	}

	private void handleTouch(MotionEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:{
				lastX = event.getX();
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				float currentX = event.getX();
				// A finger moving left gives a positive delta and scrolls right: lastX 200 and
				// currentX 180 give deltaX 20.
				int deltaX = (int) (lastX - currentX);

				scrollBy(deltaX, 0);
				lastX = currentX;

				if (isAtEdge())
				{
					// Only the first shift at an edge saves the bounds, so the rect keeps the
					// position from before any overscroll.
					if (originalRect.isEmpty())
					{
						originalRect.set(content.getLeft(), content.getTop(),
								content.getRight(), content.getBottom());
					}
					content.layout(content.getLeft() - deltaX, content.getTop(),
							content.getRight() - deltaX, content.getBottom());
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:{
				if (isContentMoved())
				{
					resetContent();
				}
				break;
			}
		}
	}

	private boolean isContentMoved()
	{
		return !originalRect.isEmpty();
	}

	private boolean isAtEdge()
	{
		int maxDistance = content.getMeasuredWidth() - getWidth();
		int x = getScrollX();
		// Example: content 1000 wide in a 400-wide view gives a maxDistance of 600, so scrollX 0
		// or 600 counts as an edge.
		if (x == 0 || maxDistance == x)
		{
			return true;
		}
		return false;
	}

	@Override
	protected void onFinishInflate()
	{
		// Only the first child is tracked, and the touch handling uses it, so the view must
		// contain a child when inflated.
		if (getChildCount() > 0)
		{
			content = getChildAt(0);
		}
		super.onFinishInflate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (ev == null)
		{
			return super.onTouchEvent(ev);
		}
		else
		{
			// The custom handling runs first, then the event always goes on to the superclass,
			// whose result is returned.
			handleTouch(ev);
			return super.onTouchEvent(ev);
		}
	}
}
