/*
 * Broadcast receiver that sets the shared connectivity state, held by the ServiceManager's
 * connectivity service, on every broadcast it receives.
 */
package com.cyvotia.app351319.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.util.ConnectivityUtils;
import com.cyvotia.app351319.controller.ConnectionState;
import com.cyvotia.app351319.controller.ConnectivityStateChecker;
import com.cyvotia.app351319.controller.MetricsModule;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityStateChecker checker = ServiceManager.getInstance().getConnectivityService();
        // Only airplane mode is tested. Any broadcast received while it is off sets the state to
        // CONNECTED, without checking whether a network is actually available.
        if( ConnectivityUtils.isAirplaneModeOn(context)) {
            MetricsModule.getLogger().info( "Airplane mode on" );
            checker.setState( ConnectionState.AIRPLANE_MODE );
        } else {
            checker.setState( ConnectionState.CONNECTED );
        }
    }
}
