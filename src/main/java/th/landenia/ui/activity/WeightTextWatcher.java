/*
 * Turns each edit of the watched text into an angle for figureView. The text is parsed as an int,
 * with empty text counting as 0. The value then goes through ConvertUtils.roundAngle and is
 * clamped to 0..180. ChartHelper animates from the previous figureAngle to the new angle, which is
 * stored for the next change.
 */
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
        int angle;
        if (!TextUtils.isEmpty(s)) {
            angle = Integer.valueOf(s.toString());
        }
        else {
            angle = 0;
        }
        angle = ConvertUtils.roundAngle(angle);

        // Example: a rounded value of 200 becomes 180, and -5 becomes 0.
        if (angle < 0) {
            angle = 0;
        }
        else if (angle > 180) {
            angle = 180;
        }

        ChartHelper.animateAngle(activity.figureView, activity.figureAngle, angle);
        // Stored only after the animation starts, because animateAngle needs the old angle as its
        // starting point.
        activity.figureAngle = angle;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
