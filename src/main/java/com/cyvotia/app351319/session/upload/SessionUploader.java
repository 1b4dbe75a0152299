/*
 * Sends a session notice to the server as a single HTTP GET. buildUrl must run first: it reads the
 * app config and disables sending when the "session.enabled" flag is off or the host is blank.
 * Otherwise it composes the request URL from the device id, pk, build pk and a derived key. send
 * then performs the GET and reports whether the session is done or must stay queued.
 */
package com.cyvotia.app351319.session.upload;

import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.util.Md5Utils;
import com.cyvotia.app351319.util.StringUtils;
import com.cyvotia.app351319.config.AppConfig;
import com.cyvotia.app351319.controller.MetricsModule;
import com.cyvotia.app351319.session.Sendable;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class SessionUploader implements Sendable {
    private boolean enabled = true;
    private String url;

    public final void buildUrl() {
        AppConfig app = ServiceManager.getInstance().getConfigService().getConfig();

        // When sending is disabled, url is left unset and send returns true without making any
        // request.
        if ( !ServiceManager.getInstance().getConfigService().getConfigStore().getBoolean( "session.enabled" ) || StringUtils.isNullOrBlankLiteral( app.getHost() )) {
            this.enabled = false;
            return;
        }

        //Http call that sends stats
        String deviceId = app.getDeviceId();
        int pk = app.getPk();
        String buildPk = app.getBuildPk();

        //Request key: upper-case hash of the salt, device id and app id
        String seed = "SESSION_KEY_SALT" + deviceId + pk;
        String secretKey = Md5Utils.md5Hex( seed ).toUpperCase();
        
        // The "session.url.root" config value overrides the default path.
        String urlRoot = ServiceManager.getInstance().getConfigService().getConfigStore().getString( "session.url.root", "/analytics/log_application_download" );
        this.url = app.getHost() + urlRoot + "?udid=" + deviceId + "&app=" + pk + "&build=" + buildPk + "&k=" + secretKey;
    }

    @Override
    public final boolean send() {
        // A disabled uploader reports true, so callers treat the session as handled.
        if ( enabled ) {
            DefaultHttpClient client = null;

            try {
                client = new DefaultHttpClient();

                MetricsModule.getLogger().info( "Calling session api" );
                HttpGet request = new HttpGet( url );
                HttpResponse response = client.execute( request );
                int status = response.getStatusLine().getStatusCode();
                // Any status other than 200 OK returns false, and so does an IOException below.
                // Other exceptions propagate to the caller.
                if ( status != HttpStatus.SC_OK ) {
                    MetricsModule.getLogger().warn( "Session api responded with [" + status + "].  Session will be queued" );
                    return false;
                }

                return true;
            } catch ( IOException e ) {
                MetricsModule.getLogger().warn( "Session api unreachable [" + e + "].  Session will be queued" );
                return false;
            } finally {
                // Shutting down the connection manager releases the client's connections on every
                // exit from the try, including the early returns.
                client.getConnectionManager().shutdown();
            }
        }

        return true;
    }
}
