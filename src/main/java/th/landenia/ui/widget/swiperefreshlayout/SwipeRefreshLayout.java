/*
 * Intercepts a downward drag only while the content cannot scroll further up, then moves the
 * content by half the finger distance. On release past twice the threshold it sets refreshing and
 * calls the listener once; the caller ends the refresh with setRefreshing(false), which is the
 * only place the flag is cleared.
 */
package th.landenia.ui.widget.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新容器: holds one content view. Pulling down while the content is at its top moves it
 * down; releasing past the threshold shows the progress indicator and calls onRefresh().
 */
public class SwipeRefreshLayout extends FrameLayout {

    private final ProgressBar indicator;
    private final int touchSlop;
    private final float threshold;

    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64 dp, e.g. 128 px at density 2, is both the largest content shift and the half-distance
        // a refresh needs.
        threshold = 64 * getResources().getDisplayMetrics().density;

        indicator = new ProgressBar(context);
        indicator.setVisibility(View.GONE);
        // The indicator is the first child; any other child is treated as the content.
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            // Moves the indicator above the content so it is drawn on top; getTarget skips it by
            // identity, so the order of the children does not matter.
            indicator.bringToFront();
        }
        indicator.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View target = getTarget();
        // While refreshing, or while the content can still scroll up, touches go to the content.
        if (refreshing || target == null || target.canScrollVertically(-1)) {
            return false;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = event.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only a downward move beyond the touch slop starts a pull; an upward move never does.
            if (event.getY() - downY > touchSlop) {
                dragging = true;
            }
            break;
        default:
            dragging = false;
            break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View target = getTarget();
        if (target == null) {
            return false;
        }
        // Upward movement counts as zero.
        float offset = Math.max(0, event.getY() - downY);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return true;
        case MotionEvent.ACTION_MOVE:
            target.setTranslationY(Math.min(offset / 2, threshold));
            return true;
        case MotionEvent.ACTION_UP:
            target.setTranslationY(0);
            dragging = false;
            // At density 2 the finger must travel at least 256 px, because the shift is half of
            // that distance.
            if (offset / 2 >= threshold && !refreshing) {
                setRefreshing(true);
                if (listener != null) {
                    listener.onRefresh();
                }
            }
            return true;
        default:
            target.setTranslationY(0);
            dragging = false;
            return true;
        }
    }
}
