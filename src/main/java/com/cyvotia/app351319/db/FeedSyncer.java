/*
 * Template for syncing local items against a remote collection. Subclasses supply the remote ids,
 * the local items and the insert and delete actions, and sync decides which items go where. Local
 * items matching a remote id are dropped from the collection, the remaining local items are
 * deleted, and remote items are inserted. Progress is reported as a percentage of all items
 * handled.
 */
package com.cyvotia.app351319.db;

import com.cyvotia.app351319.callback.StringCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSyncer {
	
	public final SyncResult sync(Collection remoteItems, StringCallback progressListener) {
		SyncResult result = new SyncResult();
		Collection remoteIds = getRemoteIds(remoteItems);
		// removeAll edits the returned collection in place and its size is read below, so it must
		// be mutable and not null.
		Collection localItems = getLocalItems();
		if (localItems != null && remoteIds != null) {
		    // find the difference between local items and the remote item ids
			localItems.removeAll(remoteIds);
		}
		int total = localItems.size() + remoteItems.size();
		List insertList = new LinkedList();
		List deleteList = new LinkedList();
		if (remoteIds != null && remoteIds.size() > 0) {
		    // we have common remote/local ids
			for (Iterator<Identifiable> it = remoteItems.iterator(); it.hasNext();) {
				Identifiable item = it.next();
				Object id = item.getIdentifier();
				if (!remoteIds.contains(id)) {
					insertList.add(item);
				}
				// Because each id is removed after its check, an id repeated among remote items is
				// found only on its first item.
				remoteIds.remove(id);
				result.updatedCount++;
				reportProgress(result, progressListener, total);
			}
			remoteIds.clear();
		} else {
		    // we have no common remote/local ids
            for (Iterator<Identifiable> it = remoteItems.iterator(); it.hasNext();) {
                Identifiable item = it.next();
                insertList.add(item);
                result.updatedCount++;
                reportProgress(result, progressListener, total);
            }
		}
		if (localItems.size() > 0) {// delete list
			for (Iterator it = localItems.iterator(); it.hasNext();) {
				Object item = it.next();
				deleteList.add(item);
				result.updatedCount++;
				reportProgress(result, progressListener, total);
			}
		}
		if (insertList.size() > 0) {
			result.addedCount = insertItems(insertList);
		}
		if (deleteList.size() > 0) {
			result.removedCount = deleteItems(deleteList);
		}
		return result;
	}

	private static void reportProgress(SyncResult result, StringCallback progressListener, int total) {
		if (progressListener != null) {
			float perc = result.updatedCount;
			// Float division: 3 of 4 items gives 0.75, rounded to 75%. With a total of zero no
			// loop runs, so this line is never reached.
			perc /= total;
			int percent = Math.round(perc * 100);
			progressListener.onText("Updating..." + percent + "%");
		}
	}

	public abstract Collection getRemoteIds(Collection items);

	public abstract Collection getLocalItems();

	public abstract int insertItems(Collection items);

	public abstract int deleteItems(Collection items);
}
