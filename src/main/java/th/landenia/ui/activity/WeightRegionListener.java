/*
 * Sets the activity's cityIndex from the region radio group. The rdo_city button gives 1, and any
 * other checked id gives 0, including -1 when the group is cleared.
 */
package th.landenia.ui.activity;

import android.widget.RadioGroup;

import th.landenia.R;
import th.landenia.util.TagLogger;

class WeightRegionListener implements RadioGroup.OnCheckedChangeListener {

    final WeightEvaluteActivity activity;

    WeightRegionListener(WeightEvaluteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TagLogger.debug("地区选择：" + checkedId);
        if (checkedId == R.id.rdo_city) {
            activity.cityIndex = 1;
        }
        else {
            activity.cityIndex = 0;
        }
    }
}
