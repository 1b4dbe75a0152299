package com.cyvotia.app351319.controller;

import android.content.Context;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.logging.AndroidLogger;
import com.cyvotia.app351319.logging.Logger;

public final class MetricsModule extends BaseModule {
    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected final boolean onLoad(Context context) {
    	if(logger != null) {
    		logger.resetLevel();
    	}
        return true;
    }

    /**
     * Looks up the module registered under SERVICE_ID_METRICS. The cast fails if that id holds
     * another type.
     */
    public static final Logger getLogger() {
        MetricsModule module = (MetricsModule) ServiceManager.getInstance().findService(ServiceManager.SERVICE_ID_METRICS);
        return module.logger;
    }
}
