/*
 * A ScrollView subclass that only passes its constructor arguments on and adds no behaviour.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滚动控件 (plain ScrollView behaviour)
 */
public class T9ScrollView extends ScrollView
{
	public T9ScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
