/*
 * Opens the app's single SQLite file through ORMLite and creates the sport and sleep tables the
 * first time it is opened. SportDao and SleepDao both take their DAOs from this one shared helper.
 */
package th.landenia.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import th.landenia.model.SleepInfo;
import th.landenia.model.SportInfo;

/**
 * 本地数据库，tbl_sport与tbl_sleep两张表
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// The file is t9.db at schema version 1; onCreate below runs only when the file does not
		// yet exist.
		super(context, "t9.db", null, 1);
	}

	/**
	 * One helper for the process, opened on the application context.
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		if (instance == null) {
			// Uses the application context, so the long-lived singleton holds no Activity.
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, SportInfo.class);
			TableUtils.createTable(connectionSource, SleepInfo.class);
		} catch (SQLException e) {
			// A failed createTable surfaces as an unchecked exception from the open.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}
}
