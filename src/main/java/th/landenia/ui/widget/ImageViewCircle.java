/*
 * Sets a circular clip on the canvas, lets the normal ImageView drawing run inside it, then
 * restores the canvas so the clip does not reach anything drawn after this view.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: draws its image clipped to the largest centred circle. The drawable itself is kept
 * as set (getDrawable returns the BitmapDrawable given by setImageBitmap).
 */
public class ImageViewCircle extends ImageView
{
	private final Path clipPath = new Path();

	public ImageViewCircle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// The path is kept between draws, so it is cleared first; for a 100×60 view the circle
		// then has radius 30, centred at (50, 30).
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
