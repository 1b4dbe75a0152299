/*
 * Opens the database through the shared DatabaseManager, using a name and version read from the
 * config store, which must already be loaded, and starts a FeedTrimTask for an on-disk database.
 * Unloading cancels that task, releases the manager and clears ORMLite's DAO cache.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.db.DatabaseManager;
import com.cyvotia.app351319.error.AppLog;
import com.cyvotia.app351319.feed.FeedTrimTask;
import com.cyvotia.app351319.util.HexEncoder;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends BaseModule {
    /**
     * Set by onLoad before the factory is built from this module; package-private, so same-package
     * code can read them.
     */
    String databaseName;
    int databaseVersion;

    private OrmLiteSqliteOpenHelper helper;
    private FeedTrimTask feedTask = null;

    private boolean inMemory = false;

        @Override
        public final boolean isEnabled() {
            return false;
        }

        @Override
        protected final boolean onLoad(Context context) {
            // Defaults are version 1 and name "localdata.db" when the store lacks the keys.
            databaseVersion = ServiceManager.getInstance().getConfigService().getConfigStore().getInt("db.version", 1);
            if (inMemory) {
                // Encoded from a random number's text, so each in-memory load gets a new name.
                databaseName = HexEncoder.encode(String.valueOf(Math.random()).getBytes());
            } else {
                databaseName = ServiceManager.getInstance().getConfigService().getConfigStore().getString("db.name", "localdata.db");
            }

            DatabaseHelperFactory factory = new DatabaseHelperFactory(this);

            DatabaseManager.getInstance().setFactory(factory);

            helper = DatabaseManager.getInstance().getHelper(context);

            if (helper != null && !inMemory) {
                // Cancels a task left from an earlier load first.
                if (feedTask != null) {
                    feedTask.cancel(true);
                }

                feedTask = new FeedTrimTask();
                feedTask.execute(context);
            }

            // A null helper keeps the module unloaded, so the next load call retries.
            return (helper != null);
        }

        @Override
        protected final void onUnload(Context context) throws IOException {
            try {
                if (feedTask != null) {
                    feedTask.cancel(true);
                    feedTask = null;
                }
                DatabaseManager.getInstance().release();
            } catch (Exception e) {
                AppLog.reportException(e);
            } finally {
                // Runs even if release fails, so cached DAOs are dropped before any reload.
                DaoManager.clearCache();
            }

            super.onUnload(context);
        }

        public final OrmLiteSqliteOpenHelper getHelper() {
            return helper;
        }

    }
