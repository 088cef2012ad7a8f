/*
 * Rebuilds SportInfo from a Parcel through its Parcel constructor, and creates SportInfo arrays
 * for Android.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

class SportInfoCreator implements Parcelable.Creator<SportInfo> {
    @Override
    public SportInfo createFromParcel(Parcel in) {
        return new SportInfo(in);
    }

    @Override
    public SportInfo[] newArray(int size) {
        return new SportInfo[size];
    }
}
