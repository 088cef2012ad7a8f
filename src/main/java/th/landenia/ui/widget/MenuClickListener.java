/*
 * On a menu item click, animates every child of the menu's arc layout (the clicked one with true
 * and 400, the others with false and 300), starts the centre button's rotation and posts close()
 * to run 400 ms later.
 */
package th.landenia.ui.widget;

import android.view.View;

/**
 * 菜单项点击: plays the item animations, closes the arc and hands the click on with the item view.
 */
class MenuClickListener implements View.OnClickListener
{
	final ArcMenu menu;

	final View.OnClickListener listener;

	MenuClickListener(ArcMenu menu, View.OnClickListener listener)
	{
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public void onClick(View view)
	{
		for (int i = 0, count = menu.arcLayout.getChildCount(); i < count; i++)
		{
			View child = menu.arcLayout.getChildAt(i);
			if (child == view)
			{
				menu.animateItem(child, true, 400);
			}
			else
			{
				menu.animateItem(child, false, 300);
			}
		}
		menu.centerButton.startAnimation(ArcMenu.createRotateAnimation(true));
		menu.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				menu.close();
			}
		}, 400);

		// The outer listener is optional and runs at once, before the delayed close.
		if (listener != null)
		{
			listener.onClick(view);
		}
	}
}
