/*
 * Validates the Leyu bind name field on every edit. When the trimmed text is a phone number or an
 * email address, it shows the ok mark on the field's right and lets the submit button take clicks.
 * Otherwise it shows the error mark and stops the button taking clicks.
 */
package th.landenia.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import th.landenia.R;
import th.landenia.util.ImageCheck;

class LeyuBindTextWatcher implements TextWatcher {

    final LeyuBindActivity activity;

    LeyuBindTextWatcher(LeyuBindActivity activity) {
        this.activity = activity;
    }

    /**
     * All the checking is done in onTextChanged, so this callback and beforeTextChanged stay
     * empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field through getTrimmedText instead of using s, so spaces at either end are
        // ignored by the checks.
        String contentText = activity.getTrimmedText(activity.nameEdit);
        if (ImageCheck.isPhoneNumber(contentText) || ImageCheck.isEmail(contentText)) {
            activity.nameEdit
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_account_left, 0,
                            R.drawable.enter_validate_ok, 0);
            activity.submitButton.setClickable(true);
        }
        else {
            activity.nameEdit
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.login_account_left, 0,
                            R.drawable.enter_validate_error, 0);
            activity.submitButton.setClickable(false);
        }
    }

}
