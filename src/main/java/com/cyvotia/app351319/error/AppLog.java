/*
 * Sends errors to the error-reporting service when ServiceManager has one, then logs them through
 * the MetricsModule logger, or prints the stack trace if there is no logger. logException and
 * logWarning call the logger directly, so it must already be set. logWarning records only the
 * cause's message.
 */
package com.cyvotia.app351319.error;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.logging.Logger;

/**
 * This class provides a common logging mechanism for errors and warnings
 */
public final class AppLog {
	public static final void reportException(Throwable t) {
		if (ServiceManager.getInstance().getFlurryService() != null) {
			ServiceManager.getInstance().getFlurryService().reportError(t);
		}
		Logger logger = MetricsModule.getLogger();
		if (logger != null) {
			logger.errorWithException(t.getMessage(), t);
		} else {
			t.printStackTrace();
		}
	}

	public static final void logException(String errorMsg, Throwable cause) {
		MetricsModule.getLogger().warnWithException(errorMsg, cause);
	}
	
	public static final void logWarning(String warnMsg, Throwable cause) {
        MetricsModule.getLogger().warn(warnMsg + ":" +cause.getMessage());
	}
}
