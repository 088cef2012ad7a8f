/*
 * Shows one row per string with a switch whose checked state comes from a parallel list of
 * booleans. Rows are recycled through a holder kept in the view tag, and every switch gets the
 * same checked listener.
 */
package th.landenia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import th.landenia.R;
import th.landenia.ui.adapter.base.BaseListAdapter;
import th.landenia.ui.widget.SwitchButton;

public class StringSwitchAdapter extends BaseListAdapter<String> {
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private List<Boolean> checkedStates;

	public StringSwitchAdapter(Context context, List<String> items, List<Boolean> checkedStates) {
		super(context, items);
		
		this.checkedStates = checkedStates;
	}
	
	/**
	 * Must be called before rows are created, because the listener is attached only when a row is
	 * first inflated.
	 */
	public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
		this.checkedListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_switch, null);
			holder = new SwitchViewHolder(this);
			holder.title = (TextView) convertView.findViewById(R.id.twTitle);
			holder.toggle = (SwitchButton) convertView.findViewById(R.id.sbtToggle);
			holder.toggle.setOnCheckedChangeListener(checkedListener);

			convertView.setTag(holder);
		} else {
			holder = (SwitchViewHolder) convertView.getTag();
		}
		
		holder.title.setText(getItem(position));
		// The switch's tag is set to the row position before setChecked, so the shared listener
		// can tell which row changed.
		holder.toggle.setTag(position);
		
		// Positions beyond checkedStates leave the switch as it was, which on a recycled row is
		// the previous row's state.
		if (position < checkedStates.size()) {
			holder.toggle.setChecked(checkedStates.get(position));
		}
		
		return convertView;
	}

}
