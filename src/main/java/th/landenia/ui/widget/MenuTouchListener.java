/*
 * On touch down, starts the centre button's rotation, chosen by the arc layout's expanded state
 * before setExpanded(true) runs.
 */
package th.landenia.ui.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * 中心按钮触摸: turns the centre button and opens or closes the arc.
 */
class MenuTouchListener implements View.OnTouchListener
{
	final ArcMenu menu;

	MenuTouchListener(ArcMenu menu)
	{
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			menu.centerButton.startAnimation(ArcMenu.createRotateAnimation(menu.arcLayout.isExpanded()));
			menu.arcLayout.setExpanded(true);
		}
		// Returning false leaves the event to the button's own handling.
		return false;
	}
}
