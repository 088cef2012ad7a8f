/*
 * Animation that, on each frame, interpolates a rotation angle and an offset and applies both
 * through the transformation matrix. The rotation is in the screen plane, about the view's centre.
 */
package th.landenia.ui.widget;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 移动并旋转动画: moves the view by (fromX, fromY) -> (toX, toY) while turning it from
 * fromDegrees to toDegrees around its centre.
 */
public class Flip3DAnimation extends Animation
{
	private final float fromXDelta, toXDelta, fromYDelta, toYDelta;
	private final float fromDegrees, toDegrees;
	private float pivotX, pivotY;

	public Flip3DAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta,
			float fromDegrees, float toDegrees)
	{
		this.fromXDelta = fromXDelta;
		this.toXDelta = toXDelta;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		// Centre of the animated view's own size, known only once initialize runs.
		pivotX = width / 2f;
		pivotY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		// Linear between the two ends: going from 0 to 180 degrees, interpolatedTime 0.5 gives 90.
		// dx and dy follow the same rule.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		float dx = fromXDelta + (toXDelta - fromXDelta) * interpolatedTime;
		float dy = fromYDelta + (toYDelta - fromYDelta) * interpolatedTime;

		Matrix matrix = t.getMatrix();
		matrix.setRotate(degrees, pivotX, pivotY);
		// The translation is applied after the rotation, so the offset moves along the screen axes
		// rather than the turned ones.
		matrix.postTranslate(dx, dy);
	}
}
