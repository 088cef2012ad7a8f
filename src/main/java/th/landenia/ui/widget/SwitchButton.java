/*
 * Draws a pill-shaped track and a white knob from the checked state; the toggling on tap comes
 * from CompoundButton's click handling, which setClickable turns on.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮: a tap toggles it; the track is green when on and grey when off, the knob sits on
 * the right when on. Not focusable, so a list row holding it still gets its own item clicks.
 */
public class SwitchButton extends CompoundButton
{
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setClickable(true);
		setFocusable(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		float density = getResources().getDisplayMetrics().density;
		// The default size is 52×30 dp, e.g. 104×60 px at density 2; resolveSize lets an exact or
		// smaller size from the parent win.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float w = getWidth();
		float h = getHeight();
		// Half the height rounds the track ends fully and also insets the knob centre: for h = 60
		// the knob sits at x = 30 or x = w - 30 with radius 27.
		float radius = h / 2f;

		paint.setColor(isChecked() ? Color.parseColor("#4CD964") : Color.parseColor("#BBBBBB"));
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		paint.setColor(Color.WHITE);
		float cx = isChecked() ? w - radius : radius;
		canvas.drawCircle(cx, radius, radius - 3, paint);
	}
}
