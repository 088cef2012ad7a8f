/*
 * Supplies text items to a wheel picker from a list chosen by a category number at construction.
 * The constructor names the item text view, then fills the list; getItem and getItemText both read
 * from that list by index.
 */
package th.landenia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import th.landenia.R;
import th.landenia.ui.widget.spinnerwheel.adapters.AbstractWheelTextAdapter;

public class WheelValueAdapter extends AbstractWheelTextAdapter {
	/**
	 * Public and mutable; getItemsCount reports its size and returns 0 if it is null.
	 */
	public List<String> items = new ArrayList<String>();
	
	public WheelValueAdapter(Context context, int category) {
		super(context, R.layout.wheel_value_item, 0);
		setItemTextResource(R.id.twName);
		populateItems(category);
	}
	
	@Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }
	
	/**
	 * Returns 0 when value is not in the list, so an unknown value selects the first item.
	 */
	public int indexOf(String value) {
		for (int i = 0; i < items.size(); i++) {
    		if (value.equals(items.get(i))) {
    			return i;
    		}
    	}
		
		return 0;
	}
	
	@Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView textView = (TextView) view.findViewById(R.id.twName);
        // The text is set here from items even after the superclass has built the view.
        textView.setText(items.get(index));
        return view;
    }
	
	// 1: province list, 2-5: numeric value ranges, 6: hours, 7: minutes
	public void populateItems(int category) {
    	// Numeric ranges include the low bound and exclude the top: category 2 gives 70 to 200,
    	// 131 items; category 3 gives 10 to 100; category 5 gives 7 to 17. Any other category
    	// leaves the list empty.
    	if (category == 1) {
    		String[] provinces = context.getResources().getStringArray(R.array.region_provinces);
    		
    		for (String province : provinces) {
    			items.add(province);
    		}
    	} else if (category == 2) {
    		for (int i = 70; i < 201; i++) {
        		items.add(String.valueOf(i));
        	}
    	} else if (category == 3) {
    		for (int i = 10; i < 101; i++) {
        		items.add(String.valueOf(i));
        	}
    	} else if (category == 4) {
    		for (int i = 5; i < 18; i++) {
        		items.add(String.valueOf(i));
        	}
    	} else if (category == 5) {
    		for (int i = 7; i < 18; i++) {
        		items.add(String.valueOf(i));
        	}
    	} else if (category == 6) {
    		for (int i = 0; i < 24; i++) {
        		items.add(String.valueOf(i));
        	}
    	} else if (category == 7) {
    		for (int i = 0; i < 60; i++) {
        		items.add(String.valueOf(i));
        	}
    	}
    }

	@Override
	public CharSequence getItemText(int index) {
		return items.get(index);
	}

}
