/*
 * Keeps the title and switch of one switch row, plus its adapter, stored as the row's tag.
 */
package th.landenia.ui.adapter;

import android.widget.TextView;

import th.landenia.ui.widget.SwitchButton;

public class SwitchViewHolder {
	final StringSwitchAdapter adapter;

    public TextView title;
    public SwitchButton toggle;

    public SwitchViewHolder(StringSwitchAdapter adapter) {
        this.adapter = adapter;
    }
}
