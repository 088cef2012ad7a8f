/*
 * Carries one bracelet command and its reply between components as a Parcelable. The constructors
 * set only cmd and index, leaving param and state at 0 and data null until the reply fills them
 * in.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 蓝牙传输实体: one command frame and the reply that answers it
 */
public class BLEValueInfo implements Parcelable {

	/**
	 * 命令码 101..213
	 */
	public int cmd;
	/**
	 * page, clock, config or row number
	 */
	public int index;
	/**
	 * sub-part: sport part 0/1, sleep part 0..7, alarm on/off
	 */
	public int param;
	/**
	 * 1 = frame received or write OK, 0 = write failed
	 */
	public int state;
	/**
	 * reply payload as lowercase hex
	 */
	public String data;

	public BLEValueInfo(int cmd) {
		this.cmd = cmd;
	}

	public BLEValueInfo(int cmd, int index) {
		this.cmd = cmd;
		this.index = index;
	}

	/**
	 * Reads follow writeToParcel's order: cmd, index, param, state, data.
	 */
	BLEValueInfo(Parcel in) {
		this.cmd = in.readInt();
		this.index = in.readInt();
		this.param = in.readInt();
		this.state = in.readInt();
		this.data = in.readString();
	}

	/**
	 * The Creator the Parcel system uses to rebuild instances from a parcel.
	 */
	public static final Creator<BLEValueInfo> CREATOR = new BLEValueInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must be written here and read in the constructor at the same position, or
		// every later field shifts.
		dest.writeInt(this.cmd);
		dest.writeInt(this.index);
		dest.writeInt(this.param);
		dest.writeInt(this.state);
		dest.writeString(this.data);
	}
}
