/*
 * Keeps a bounded back-stack of HistoryEntry objects plus a separate current entry. push makes a
 * new entry current and moves the old one onto the stack, while pop discards the current entry and
 * restores the most recently stacked one.
 */
package com.cyvotia.app351319.history;

import java.util.Stack;

public final class NavigationHistory {
    private int maxSize = 10;
    private HistoryEntry current = null;
    private final HistoryEntry emptyEntry = new HistoryEntry();
    private Stack stack = new Stack();

    public final HistoryEntry push( String url, String title, int position ) {
        // Drop the oldest entries until the stack plus the current entry fits below maxSize
        while ( stack.size() + ( current == null ? 0 : 1 ) >= maxSize ) {
            stack.remove( stack.firstElement() );
        }

        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.position = position;
        entry.title = title;
        if ( current != null ) {
            stack.add( current );
        }
        this.current = entry;

        return entry;
    }

    public final HistoryEntry pop() {
        // With nothing stacked, pop returns null and current is left unchanged.
        if ( stack.size() == 0 ) {
            return null;
        }

        current = (HistoryEntry)stack.pop();
        return current;
    }
}
