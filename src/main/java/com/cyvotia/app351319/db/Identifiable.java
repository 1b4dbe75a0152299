/*
 * Supplies the id FeedSyncer.sync reads from each remote item.
 */
package com.cyvotia.app351319.db;

public interface Identifiable {
	Object getIdentifier();
}
