/*
 * Holds a Status value in one int field, starting at 0x10000000.
 */
package com.cyvotia.app351319.loader;

public abstract class BaseStatus implements Status {
	
	/**
	 * Left unchanged, this value fails ResponseLoader's parse check because bit 0x10000000 is set.
	 */
	private int status = 0x10000000;
	
	@Override
	public final int getStatus() {
		return status;
	}
	
	@Override
	public final void setStatus(int status) {
		this.status = status;
	}

}
