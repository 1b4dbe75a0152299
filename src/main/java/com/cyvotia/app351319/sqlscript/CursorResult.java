package com.cyvotia.app351319.sqlscript;

import android.database.Cursor;

/**
 * Implementation of ResultReader that reads from an Android Cursor.
 */
public final class CursorResult extends ResultReader {

	private Cursor cursor;
	
	private boolean onRow = false;

	public CursorResult(final Cursor cursor) {
		this.cursor = cursor;
		// hasRow starts false for an empty cursor, so callers must test it before any next call.
		this.onRow = cursor.moveToFirst();
	}

	@Override
	public final boolean hasRow() {
		return this.onRow;
	}

	@Override
	public final boolean nextBoolean() {
		// Reads the first column (Cursor columns count from 0), then advances. Only 1 maps to true.
		final boolean retVal = (this.cursor.getInt(0) == 1);
		this.onRow = this.cursor.moveToNext();
		return retVal;
	}

	@Override
	public final long nextLong() {
		final long retVal = this.cursor.getLong(0);
		this.onRow = this.cursor.moveToNext();
		return retVal;
	}

	@Override
	public final boolean hasColumn(String columnName) {
		return (this.cursor.getColumnIndex(columnName) >= 0);
	}

	@Override
	public final void close() {
		this.cursor.close();
	}

}
