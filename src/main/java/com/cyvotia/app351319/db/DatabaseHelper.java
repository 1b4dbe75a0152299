/*
 * ORMLite open helper that builds and migrates the schema by running SQL script assets:
 * db_create.xml when the database is first created and db_update.xml when the version rises.
 * Script failures are reported through AppLog and swallowed, so opening the database goes on even
 * if a script did not finish.
 */
package com.cyvotia.app351319.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.error.AppWrapperException;
import com.cyvotia.app351319.sqlscript.SqliteScriptRunner;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	
	/**
	 * Kept so the script runner can read from this context's assets.
	 */
	private Context context;
	private String databaseName;
	
	public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
		super(context, databaseName, null, databaseVersion);
		this.context = context;
		this.databaseName = databaseName;
	}
	
	@Override
	public final void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		MetricsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
		SqliteScriptRunner scriptRunner = new SqliteScriptRunner(database, "db_create.xml");
		try {
			scriptRunner.runFromAssets(this.context);
		} catch (AppWrapperException e) {
			AppLog.reportException(e);
		}
		onUpgrade(database, connectionSource, 1, 0);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		MetricsModule.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// Equal or lower versions run nothing; any rise runs the one update script, whatever the
		// gap between the two versions.
		if (newVersion > oldVersion) {
			SqliteScriptRunner scriptRunner = new SqliteScriptRunner(database, "db_update.xml");
			try {
				scriptRunner.runFromAssets(this.context);
			} catch (AppWrapperException e) {
				AppLog.reportException(e);
			}
		}
	}	
}
