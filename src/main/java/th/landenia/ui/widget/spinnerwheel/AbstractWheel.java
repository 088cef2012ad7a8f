/*
 * Holds the adapter and the selected index for a wheel; setting either one keeps the index inside
 * the adapter's range and redraws.
 */
package th.landenia.ui.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import th.landenia.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

/**
 * 拨轮: an adapter of items and the index of the selected one. AbstractWheelView draws and scrolls it.
 */
public abstract class AbstractWheel extends View {

    protected AbstractWheelTextAdapter viewAdapter;
    protected int currentItem;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        viewAdapter = adapter;
        // Re-clamps the kept index to the new adapter, and requestLayout lets the size be measured
        // again from the new items.
        setCurrentItem(currentItem, false);
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Out-of-range indexes are moved to the nearest item. */
    public void setCurrentItem(int index, boolean animated) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // With 10 items, 15 becomes 9 and -2 becomes 0; with no adapter or no items, only negative
        // values are raised to 0.
        currentItem = Math.max(0, count > 0 ? Math.min(index, count - 1) : index);
        invalidate();
    }
}
