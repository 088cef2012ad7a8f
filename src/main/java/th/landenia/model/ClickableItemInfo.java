/*
 * Plain holder for one list entry: its title, position, icon resource, click handler and activity.
 */
package th.landenia.model;

import android.app.Activity;
import android.view.View;

/**
 * 列表项目对象
 */
public class ClickableItemInfo
{
	public String title;
	public int position;
	public int iconRes;
	public View.OnClickListener clickListener;
	public Activity activity;
}
