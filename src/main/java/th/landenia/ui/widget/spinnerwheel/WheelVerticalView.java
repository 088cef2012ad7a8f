/*
 * A non-abstract AbstractWheelView with no behaviour of its own, so it can be created from a
 * layout.
 */
package th.landenia.ui.widget.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 竖直拨轮: the wheel class layouts name.
 */
public class WheelVerticalView extends AbstractWheelView {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
