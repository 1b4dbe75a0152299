/*
 * Records whether the device was in airplane mode when the module loaded. The state is not
 * refreshed on its own; other code must call setState to change it.
 */
package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.util.ConnectivityUtils;

public final class ConnectivityStateChecker extends BaseModule {

	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected boolean onLoad(Context context) {
		if (ConnectivityUtils.isAirplaneModeOn(context)) {
			this.state = ConnectionState.AIRPLANE_MODE;
		} else {
			this.state = ConnectionState.CONNECTED;
		}

		return true;
	}

	public ConnectionState getState() {
		return this.state;
	}
	
	public void setState(ConnectionState state) {
		this.state = state;
	}
}
