/*
 * Maps the region radio group onto the activity's cityCode. The rdo_country button gives 1, and
 * any other checked id gives 0, including -1 when the group is cleared.
 */
package th.landenia.ui.activity;

import android.widget.RadioGroup;

import th.landenia.R;
import th.landenia.util.TagLogger;

class HeightRegionListener implements RadioGroup.OnCheckedChangeListener {

    final HeightPredictActivity activity;

    HeightRegionListener(HeightPredictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        TagLogger.debug("地区选择：" + checkedId);
        if (checkedId == R.id.rdo_country) {
            activity.cityCode = 1;
        }
        else {
            activity.cityCode = 0;
        }
    }
}
