/*
 * Opens the app database at AgentUtils.getDBPath() at version 9 with the ormlite_config raw
 * resource, and hands out ORMLite DAOs built from table configs. The create and upgrade hooks run
 * no statements. initTable fills a table by running a raw SQL script staged through
 * SqlFileExecutor.
 */
package cn.tortalin.fypay.base.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.tortalin.fypay.R;
import cn.tortalin.fypay.base.orm.common.AbstractSQLiteOpenHelper;
import cn.tortalin.fypay.utils.AgentUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class DatabaseHelper extends AbstractSQLiteOpenHelper {

	private static final int DATABASE_VERSION = 9;

	/**
	 * Evaluated once, when the class loads, before any constructor runs.
	 */
	public static String DATABASE_NAME = AgentUtils.getDBPath();

	private Context mContext = null;
	
	public DatabaseHelper(Context context) {
		
		super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
		this.mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int oldVer,
			int newVer) {
	}

	/**
	 * The caller chooses D and the cast is unchecked, so a wrong D fails with ClassCastException
	 * at the call site.
	 */
	@SuppressWarnings("unchecked")
	public <D extends Dao<T, ?>, T> D getDao(DatabaseTableConfig<T> tableConfig) throws SQLException {
		
		Dao<T, ?> dao = DaoManager.createDao(getConnectionSource(), tableConfig);
		return (D)dao;
	}
	
	@SuppressWarnings("unchecked")
	public <D extends RuntimeExceptionDao<T, ?>, T> D getRuntimeExceptionDao(DatabaseTableConfig<T> tableConfig) {
		
		try {
			// Any SQLException from createDao surfaces as an unchecked RuntimeException.
			Dao<T, ?> dao = this.getDao(tableConfig);
			return (D)new RuntimeExceptionDao<>(dao);
		} catch (SQLException e) {
			throw new RuntimeException("Could not find public constructor with ConnectionSource, DatabaseTableConfig parameters in class " + tableConfig.getDataClass());
		}
	}
	
	/**
	 * Statements run one by one on db with no transaction of their own. On any failure the rest
	 * are skipped, earlier ones stay applied, and the error is only printed.
	 */
	public void initTable(SQLiteDatabase db, String table){
		SqlFileExecutor executor = new SqlFileExecutor(mContext);
		executor.copySqlFile(table);
		List<String> sqlList = null;
		try {
			sqlList = executor.loadSqlFile(table);
			for(int i=0;i<sqlList.size();i++){
				db.execSQL(sqlList.get(i));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
