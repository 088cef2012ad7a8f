/*
 * Holds the three views of one exercise row plus the adapter that created it.
 */
package th.landenia.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

class ExerciseViewHolder {
	final ExerciseRecordAdapter adapter;
    
    TextView titleText;
    Button actionButton;
    TextView detailText;

    ExerciseViewHolder(ExerciseRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
