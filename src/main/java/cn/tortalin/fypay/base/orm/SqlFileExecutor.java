/*
 * Stages the SQL script for the Province, City or Country table by copying it from raw resources
 * to filesDir/databases/<table>. It then reads the script back as a list of statements and can run
 * such a list in one transaction. copySqlFile must come before loadSqlFile, which only reads the
 * staged file, and the stream fields are reused across calls.
 */
package cn.tortalin.fypay.base.orm;

import android.content.Context;

import cn.tortalin.fypay.R;

import com.j256.ormlite.android.AndroidDatabaseConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SqlFileExecutor {

	private static final String FILE_PATH = "/databases/";
	
	private InputStream inputStream = null;
	private FileOutputStream outputStream = null;
	private BufferedReader sqlInputStream = null;
	
	private Context context = null;
	
	public SqlFileExecutor(Context context) {
		
		this.context = context;
	}

	public void copySqlFile(String table) {
		
		try {
			
			String sqlFilename = context.getFilesDir() + FILE_PATH + table;
			
			File dir = new File(context.getFilesDir() + FILE_PATH);
			
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File file = new File(sqlFilename);
			
			// A staged file is reused as it is, so a changed raw script is not picked up while
			// that file exists.
			if (!file.exists()) {
				
				// Any other table name leaves inputStream null; read() then throws, the error is
				// logged, and the file begun is deleted.
				if ("Province".equals(table)) {
					inputStream = context.getResources().openRawResource(R.raw.province_datas);
				}
				if ("City".equals(table)) {
					inputStream = context.getResources().openRawResource(R.raw.city_datas);
				}
				if ("Country".equals(table)) {
					inputStream = context.getResources().openRawResource(R.raw.country_datas);
				}
				
				outputStream = new FileOutputStream(sqlFilename);
				final byte[] buffer = new byte[8192];
				int count = 0;
				
				// read returns -1 at the end of the stream, which ends the loop; each chunk is at
				// most 8192 bytes.
				while ((count = inputStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, count);
				}
			}
			
		} catch (final Exception e) {
			
			// Removing the partial copy lets the next call start over instead of reading a
			// truncated script.
			new File(context.getFilesDir() + FILE_PATH + table).delete();
			android.util.Log.i("open error", String.valueOf(e.getMessage()));
		} finally {
			
			try {
				
				if (outputStream != null) {
					outputStream.close();
				}
				
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (final IOException e) {
				android.util.Log.i("open error", e.getMessage());
			}
		}
		
	}
	
	public List<String> loadSqlFile(String table) throws Exception {
		
		String sql = null;
		List<String> sqlList = new ArrayList<String>();
		
		try {
			sqlInputStream = new BufferedReader(new FileReader(context.getFilesDir() + FILE_PATH + table));
			
			while ((sql = sqlInputStream.readLine()) != null) {
				
				// Each line is one statement: a line that is empty or exactly GO is dropped and
				// every other line is kept, so a statement cannot span lines. For example, the
				// lines "INSERT ...;", "", "GO" give a one-item list.
				if (!"".equals(sql) && !"GO".equals(sql)) {
					sqlList.add(sql);
					android.util.Log.d(DatabaseHelper.class.getSimpleName(), sql);
				}
			}
		} catch(Exception ex){
			
			throw new Exception(ex.getMessage());
			
		} finally {
			
			if(sqlInputStream != null){
				sqlInputStream.close();
			}
		}
		
		return sqlList;
	}

	public void executeBatch(List<String> sqlList,DatabaseHelper helper){
		
		try {
			AndroidDatabaseConnection db = new AndroidDatabaseConnection(helper.getWritableDatabase(), true);
			// Turning autocommit off opens a transaction. On an SQLException the statements
			// already run are rolled back, and the exception reaches the outer catch, where it is
			// only printed, so the caller cannot tell success from failure.
			db.setAutoCommit(false);
			try {
				for(int i=0; i<sqlList.size(); i++){
					db.executeStatement(sqlList.get(i), -1);
				}
			} catch (SQLException e) {
				db.rollback(null);
				throw e;
			}
			db.commit(null);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
}
