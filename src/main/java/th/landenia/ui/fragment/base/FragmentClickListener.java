/*
 * Forwards every click to the owning fragment's onViewClick with the clicked view's id, so
 * subclasses handle clicks by switching on the id.
 */
package th.landenia.ui.fragment.base;

import android.view.View;

/*
 * Fragment中使用的点击事件
 */
class FragmentClickListener implements View.OnClickListener
{
	final BaseFragment fragment;
	
	FragmentClickListener(BaseFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v)
	{
		this.fragment.onViewClick(v.getId(), v);
	}
}
