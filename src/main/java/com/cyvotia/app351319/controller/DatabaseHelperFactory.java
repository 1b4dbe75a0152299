/*
 * Builds the ORMLite open helper for the app database from a database module. Each call makes a
 * new helper, reading the name and version from the module at that moment.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements SqliteOpenHelperFactory {

	private DatabaseModule config;

	DatabaseHelperFactory(DatabaseModule config) {
		this.config = config;
	}

	@Override
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new DatabaseHelper(context, this.config.databaseName,
				this.config.databaseVersion);
	}

}
