package th.landenia.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import th.landenia.util.ChartHelper;
import th.landenia.util.ConvertUtils;

class WeightTextWatcher implements TextWatcher {

    final WeightEvaluteActivity activity;

    WeightTextWatcher(WeightEvaluteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int heightValue;
        if (!TextUtils.isEmpty(s)) {
            heightValue = Integer.valueOf(s.toString());
        }
        else {
            heightValue = 0;
        }
        heightValue = ConvertUtils.roundAngle(heightValue);

        if (heightValue < 0) {
            heightValue = 0;
        }
        else if (heightValue > 180) {
            heightValue = 180;
        }

        ChartHelper.animateAngle(activity.figureView, activity.figureIndex, heightValue);
        activity.figureIndex = heightValue;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
