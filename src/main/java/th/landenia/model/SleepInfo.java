/*
 * Sleep record that ORMLite maps to table tbl_sleep and that Android can pass between components
 * as a Parcelable. The Parcel constructor and writeToParcel handle the same seven fields in the
 * same order, and CREATOR, a SleepInfoCreator, calls the Parcel constructor when unparcelling.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_sleep")
public class SleepInfo implements Parcelable{
	
	/**
	 * ORMLite builds rows through this no-argument constructor, so it must stay.
	 */
	public SleepInfo(){
		
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them. Changing the order or adding
	 * a field on only one side shifts every later value.
	 */
	public SleepInfo(Parcel in){
		this.sleepId = in.readInt();
		this.userId = in.readInt();
		this.sleepTime = in.readLong();
		this.sleepAction = in.readInt();
		this.sleepDuration = in.readFloat();
		this.sleepQuality = in.readInt();
		this.sleepCalories = in.readFloat();
	}
	
	/**
	 * 睡眠ID
	 */
	@DatabaseField(columnName = "sleep_id", dataType = DataType.INTEGER, generatedId = true)
	public int sleepId;
	/**
	 * 用户ID
	 */
	@DatabaseField(columnName = "user_id", dataType = DataType.INTEGER)
	public int userId;
	/**
	 * 睡眠时间
	 */
	@DatabaseField(columnName = "sleep_time", dataType = DataType.LONG)
	public long sleepTime;
	/**
	 * 睡眠动作
	 */
	@DatabaseField(columnName = "sleep_action", dataType = DataType.INTEGER)
	public int sleepAction;
	/**
	 * 睡眠时长
	 */
	@DatabaseField(columnName = "sleep_duration", dataType = DataType.FLOAT)
	public float sleepDuration;

	/**
	 * 睡眠质量
	 */
	@DatabaseField(columnName = "sleep_quality", dataType = DataType.INTEGER)
	public int sleepQuality;

	/**
	 * 消耗卡路里
	 */
	@DatabaseField(columnName = "sleep_calories", dataType = DataType.FLOAT)
	public float sleepCalories;

	/**
	 * Builds a short debug string; sleepTime 1000 and sleepDuration 7.5 give
	 * "time:1000--Duration:7.5".
	 */
	public String summary(){
		StringBuilder summary = new StringBuilder();
		summary.append("time:").append(sleepTime)
				.append("--Duration:").append(sleepDuration);
		return summary.toString();
	}

	/**
	 * Android looks up this static field by name to unparcel SleepInfo, so it must stay public,
	 * static and named CREATOR.
	 */
	public static final Creator<SleepInfo> CREATOR = new SleepInfoCreator();
	@Override
	public int describeContents() {
		// Zero marks the parcel as holding no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the Parcel constructor: int, int, long, int, float, int, float.
		dest.writeInt(this.sleepId);
		dest.writeInt(this.userId);
		dest.writeLong(this.sleepTime);
		dest.writeInt(this.sleepAction);
		dest.writeFloat(this.sleepDuration);
		dest.writeInt(this.sleepQuality);
		dest.writeFloat(this.sleepCalories);
	}
}
