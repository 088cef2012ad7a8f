/*
 * Renders the wheel by measuring and laying out adapter item views by hand, then drawing each one
 * into the canvas at its row. The selected item sits in the middle row, and scrollOffset shifts
 * every row during a drag. Each move changes currentItem directly, one row for every time the
 * offset passes half a row, and any other event clears the offset so the rows snap back.
 */
package th.landenia.ui.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 拨轮视图: shows VISIBLE_ITEMS rows with the current item in the middle between two lines.
 * Dragging moves the rows; the row under the middle becomes the current item and the wheel
 * snaps to it on release.
 */
public abstract class AbstractWheelView extends AbstractWheel {

    private static final int VISIBLE_ITEMS = 5;

    /**
     * Seven slots, one for each drawn row from three above to three below the current item; each
     * slot's view is given back to the adapter for reuse.
     */
    private final View[] itemViews = new View[VISIBLE_ITEMS + 2];
    private final Paint linePaint = new Paint();
    private int itemHeight;
    private float scrollOffset;
    private float lastY;

    public AbstractWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.parseColor("#2FA8E1"));
        linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    private int getItemHeight(int width) {
        // The height of item 0 at this width is measured once and kept; until then, or when there
        // are no items, rows are 40 dp high.
        if (itemHeight == 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            View item = getItemView(0, 0, width);
            itemHeight = item.getMeasuredHeight();
        }
        return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
    }

    private View getItemView(int slot, int index, int width) {
        View view = viewAdapter.getItem(index, itemViews[slot], null);
        itemViews[slot] = view;
        if (view.getLayoutParams() == null) {
            // a laid-out TextView reads its layout params when its text changes
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Exact width and free height, then an explicit layout, because these views have no parent
        // to measure and place them.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, width, view.getMeasuredHeight());
        return view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (100 * getResources().getDisplayMetrics().density) : MeasureSpec.getSize(widthMeasureSpec);
        int height = getItemHeight(width) * VISIBLE_ITEMS;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int rowHeight = getItemHeight(width);
        // Top of the middle row: a 400 px view with 80 px rows gives 160, and the two marker lines
        // are drawn at 160 and 240.
        float top = (getHeight() - rowHeight) / 2f;

        if (viewAdapter != null) {
            int count = viewAdapter.getItemsCount();
            // half = 3 is one row more than the two visible on each side, so a row sliding in
            // during a drag is already drawn.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                // Indexes outside the items leave their rows empty, so the first item has nothing
                // above it.
                if (index < 0 || index >= count) {
                    continue;
                }
                View view = getItemView(i + half, index, width);
                canvas.save();
                canvas.translate(0, top + i * rowHeight + scrollOffset
                        + (rowHeight - view.getMeasuredHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, top, width, top, linePaint);
        canvas.drawLine(0, top + rowHeight, width, top + rowHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) {
            return false;
        }
        int count = viewAdapter.getItemsCount();
        int rowHeight = getItemHeight(getWidth());

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            // Keeps a scrolling parent from taking the drag away.
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            scrollOffset += event.getY() - lastY;
            lastY = event.getY();
            // With 80 px rows, an offset of 50 moves to the previous item and leaves -30; at the
            // first or last item the loops stop and the clamp holds the offset at ±40.
            while (scrollOffset > rowHeight / 2f && currentItem > 0) {
                currentItem--;
                scrollOffset -= rowHeight;
            }
            while (scrollOffset < -rowHeight / 2f && currentItem < count - 1) {
                currentItem++;
                scrollOffset += rowHeight;
            }
            scrollOffset = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, scrollOffset));
            break;
        default:
            // Up, cancel and any other action end the drag on the current item with no offset.
            scrollOffset = 0;
            break;
        }
        invalidate();
        return true;
    }
}
