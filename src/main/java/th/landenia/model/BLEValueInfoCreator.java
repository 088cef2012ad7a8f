/*
 * Rebuilds BLEValueInfo objects from a Parcel by passing the parcel to its Parcel constructor, and
 * allocates BLEValueInfo arrays.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

class BLEValueInfoCreator implements Parcelable.Creator<BLEValueInfo> {
    @Override
    public BLEValueInfo createFromParcel(Parcel in) {
        return new BLEValueInfo(in);
    }

    @Override
    public BLEValueInfo[] newArray(int size) {
        return new BLEValueInfo[size];
    }
}
