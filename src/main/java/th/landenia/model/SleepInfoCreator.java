/*
 * Turns a Parcel back into a SleepInfo through its Parcel constructor, and allocates SleepInfo
 * arrays for Android.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

class SleepInfoCreator implements Parcelable.Creator<SleepInfo> {
    @Override
    public SleepInfo createFromParcel(Parcel in) {
        return new SleepInfo(in);
    }

    @Override
    public SleepInfo[] newArray(int size) {
        return new SleepInfo[size];
    }
}
