/*
 * Stores a list and an inflater for list adapters. Counts and items come straight from the list,
 * item ids equal positions, and getView returns convertView unchanged for subclasses to override.
 */
package th.landenia.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {
	public LayoutInflater inflater;
	public Context context;
	private List<T> items;
	
	public BaseListAdapter(Context context, List<T> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem still needs a valid index.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }

}
