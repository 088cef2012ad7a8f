/*
 * Every touch passes through dispatchTouchEvent first. tracking marks a gesture that began within
 * the left edge, swiping marks one that has moved far enough to take over, and downX is where the
 * gesture began.
 */
package th.landenia.ui.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import th.landenia.ui.activity.base.BaseActivity;

/**
 * 滑动返回: a drag that starts at the left edge moves the screen to the right; releasing it past
 * a third of the width closes the activity, otherwise the screen springs back. Taps at the edge
 * still reach the views.
 */
public abstract class SwipeBackActivity extends BaseActivity {

    private boolean gestureEnabled = true;
    private boolean tracking;
    private boolean swiping;
    private float downX;

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        View content = getWindow().getDecorView();
        // Rightward distance from the down point, clamped at 0 so that dragging left never shifts
        // the screen.
        float offset = Math.max(0, event.getX() - downX);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // 20 dp in pixels, which is 60 px at density 3.
            float edge = 20 * getResources().getDisplayMetrics().density;
            tracking = gestureEnabled && event.getX() < edge;
            swiping = false;
            downX = event.getX();
            break;
        case MotionEvent.ACTION_MOVE:
            // Once past the touch slop the gesture becomes a swipe. Children get one ACTION_CANCEL
            // so they drop pressed states and pending clicks.
            if (tracking && !swiping && offset > ViewConfiguration.get(this).getScaledTouchSlop()) {
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                content.setTranslationX(offset);
                // Moves are consumed while swiping, so children see nothing more of this gesture.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            tracking = false;
            if (swiping) {
                swiping = false;
                // Only ACTION_UP can close, and a cancel always springs back. The third is
                // integer-divided: a screen 1080 px wide needs an offset above 360.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && offset > content.getWidth() / 3) {
                    finish();
                }
                else {
                    content.setTranslationX(0);
                }
                return true;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(event);
    }
}
