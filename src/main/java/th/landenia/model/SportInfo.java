/*
 * Sport record that ORMLite maps to table tbl_sport and that Android can pass as a Parcelable. The
 * Parcel constructor reads the nine fields in the order writeToParcel writes them, and CREATOR, a
 * SportInfoCreator, uses that constructor to rebuild instances.
 */
package th.landenia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tbl_sport")
public class SportInfo implements Parcelable{
	
	/**
	 * ORMLite needs this no-argument constructor to create objects from query rows.
	 */
	public SportInfo(){
		
	}

	/**
	 * Reads fields in the same sequence writeToParcel uses. A mismatch on either side misreads
	 * every later field.
	 */
	public SportInfo(Parcel in){
		this.sportId = in.readInt();
		this.userId = in.readInt();
		this.sportTypeId = in.readInt();
		// Parcel.readString returns null when a null was written, so a null sportType survives the
		// round trip.
		this.sportType = in.readString();
		this.sportDate = in.readLong();
		this.sportDuration = in.readInt();
		this.sportDistance = in.readFloat();
		this.sportSteps = in.readInt();
		this.sportCalories = in.readFloat();
	}

	/**
	 * 运动ID
	 */
	@DatabaseField(columnName = "sport_id", dataType = DataType.INTEGER, generatedId = true)
	public int sportId;
	/**
	 * 用户ID
	 */
	@DatabaseField(columnName = "user_id", dataType = DataType.INTEGER)
	public int userId;
	/**
	 * 运动类型ID
	 */
	@DatabaseField(columnName = "sport_type_id", dataType = DataType.INTEGER)
	public int sportTypeId;
	/**
	 * 运动类型
	 */
	@DatabaseField(columnName = "sport_type", dataType = DataType.STRING)
	public String sportType;
	/**
	 * 运动日期
	 */
	@DatabaseField(columnName = "sport_date", dataType = DataType.LONG)
	public long sportDate;
	/**
	 * 运动时长
	 */
	@DatabaseField(columnName = "sport_duration", dataType = DataType.INTEGER)
	public int sportDuration;
	/**
	 * 距离
	 */
	@DatabaseField(columnName = "sport_distance", dataType = DataType.FLOAT)
	public float sportDistance;
	
	/**
	 * Step count, parcelled between sportDistance and sportCalories in both directions.
	 */
	@DatabaseField(columnName = "sport_steps", dataType = DataType.INTEGER)
	public int sportSteps;

	/**
	 * 消耗卡路里
	 */
	@DatabaseField(columnName = "sport_calories", dataType = DataType.FLOAT)
	public float sportCalories;

	/**
	 * Android finds this creator by the exact public static name CREATOR.
	 */
	public static final Creator<SportInfo> CREATOR = new SportInfoCreator();
	@Override
	public int describeContents() {
		// Zero means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must mirror the Parcel constructor: int, int, int, String, long, int, float, int,
		// float.
		dest.writeInt(this.sportId);
		dest.writeInt(this.userId);
		dest.writeInt(this.sportTypeId);
		dest.writeString(this.sportType);
		dest.writeLong(this.sportDate);
		dest.writeInt(this.sportDuration);
		dest.writeFloat(this.sportDistance);
		dest.writeInt(this.sportSteps);
		dest.writeFloat(this.sportCalories);
	}
}
