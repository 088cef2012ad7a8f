/*
 * Wraps an ORMLite DAO for SportInfo rows taken from the shared DatabaseHelper; the constructor
 * throws unchecked if the DAO cannot be made.
 */
package th.landenia.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import th.landenia.model.SportInfo;

/**
 * 运动数据表 tbl_sport
 */
public class SportDao {

	Dao<SportInfo, Integer> dao;

	public SportDao(Context context) {
		try {
			dao = DatabaseHelper.getHelper(context).getDao(SportInfo.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
