/*
 * A ListView subclass that only passes its constructor arguments on and adds no behaviour.
 */
package th.landenia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表控件 (plain ListView behaviour)
 */
public class T9ListView extends ListView
{
	public T9ListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
