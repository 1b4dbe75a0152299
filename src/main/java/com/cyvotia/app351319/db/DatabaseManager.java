/*
 * Process-wide holder of one lazily created ORMLite open helper. getHelper builds it on first use
 * with double-checked locking. release closes and clears it, so the next getHelper builds a fresh
 * one.
 */
package com.cyvotia.app351319.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {

	private static final DatabaseManager INSTANCE = new DatabaseManager();
	
    // volatile, so the unlocked check never sees a partly built helper
    private volatile OrmLiteSqliteOpenHelper helper = null;
    /**
     * Only read while no helper exists, so a factory set after the first getHelper takes effect
     * only after release.
     */
    private OpenHelperManager.SqliteOpenHelperFactory factory;

    private DatabaseManager() {
    }
	
	public static final DatabaseManager getInstance() {
		return INSTANCE;
	}
	
	public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory) {
		this.factory = factory;
	}
	
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (this.factory == null) {
						// Without a set factory, ORMLite's class-name-based factory is used.
						this.factory = new ClassNameProvidedOpenHelperFactory();
					}
					
					helper = this.factory.getHelper(context);
				}
			}
		}
		
		return helper;
	}
	
	public final void release() {
		synchronized (this) {
			if (helper != null) {
                try {
                    helper.close();
                } catch (NullPointerException e) {
                    // a NullPointerException on close is ignored
                }
                helper = null;
			}
		}
	}
}
