/*
 * Builds or refills the view for one wheel item and sets its text; subclasses supply only the item
 * count and the text of each item.
 */
package th.landenia.ui.widget.spinnerwheel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 拨轮文字适配器: each item is the layout itemResource (a plain TextView when 0) whose
 * itemTextResource view (the root when 0) shows getItemText(index).
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResource;
    protected int itemTextResource;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        // The inflater is looked up once here and used for every new item view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        // A view that is passed in is refilled as it is, so it must come from this adapter's own
        // layout.
        if (view == null) {
            view = itemResource != 0 ? inflater.inflate(itemResource, parent, false) : new TextView(context);
        }
        // When the id is missing or names a view that is not a TextView, the item is returned with
        // no text set.
        View textView = itemTextResource != 0 ? view.findViewById(itemTextResource) : view;
        if (textView instanceof TextView) {
            ((TextView) textView).setText(getItemText(index));
        }
        return view;
    }
}
