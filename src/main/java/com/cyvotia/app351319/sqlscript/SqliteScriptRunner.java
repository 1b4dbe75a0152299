/*
 * Runs script statements against an Android SQLiteDatabase, reading the config from the asset path
 * given to the constructor.
 */
package com.cyvotia.app351319.sqlscript;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * ScriptRunner for android SqliteDatabase
 */
public final class SqliteScriptRunner extends AssetScriptRunner {
	
	private SQLiteDatabase db;
	
	public SqliteScriptRunner(SQLiteDatabase db, String assetPath) {
		super(assetPath);
		this.db = db;
	}

	@Override
	public final ResultReader executeQuery(String sql) {
		// No bind arguments are passed, so the SQL text must be complete.
		return new CursorResult(this.db.rawQuery(sql,null));
	}

	@Override
	public final void executeUpdate(String sql) {
		// The compiled statement is closed in finally even if execution throws.
		final SQLiteStatement stmt = this.db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

	@Override
	public final void executeInsert(String sql) {
		final SQLiteStatement stmt = this.db.compileStatement(sql);
		try {
			stmt.execute();
		} finally {
			stmt.close();
		}
	}

}
