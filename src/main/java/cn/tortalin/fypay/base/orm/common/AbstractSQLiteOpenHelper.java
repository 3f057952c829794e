/*
 * Abstract base for the app's ORMLite helpers. It only passes the name, cursor factory, version
 * and table-config resource through to OrmLiteSqliteOpenHelper, so subclasses must still implement
 * onCreate and onUpgrade.
 */
package cn.tortalin.fypay.base.orm.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class AbstractSQLiteOpenHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * configFileId is the raw resource holding the table configs.
	 */
	public AbstractSQLiteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory,
			int databaseVersion, int configFileId) {
		super(context, databaseName, factory, databaseVersion, configFileId);
	}
}
