/*
 * Wraps an ORMLite DAO for SleepInfo rows taken from the shared DatabaseHelper; the constructor
 * throws unchecked if the DAO cannot be made.
 */
package th.landenia.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import th.landenia.model.SleepInfo;

/**
 * 睡眠数据表 tbl_sleep
 */
public class SleepDao {

	Dao<SleepInfo, Integer> dao;

	public SleepDao(Context context) {
		try {
			dao = DatabaseHelper.getHelper(context).getDao(SleepInfo.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
