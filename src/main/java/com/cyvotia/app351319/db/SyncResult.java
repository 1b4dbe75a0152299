/*
 * Counts from FeedSyncer.sync: items processed, inserted and deleted.
 */
package com.cyvotia.app351319.db;

public final class SyncResult {
	public SyncResult() {
	}
	
	public int addedCount;
	public int updatedCount;
	public int removedCount;
}
