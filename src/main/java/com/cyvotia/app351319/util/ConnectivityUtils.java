package com.cyvotia.app351319.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app351319.error.AppLog;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class ConnectivityUtils {
    /**
     * True when the active network is connected. No active network, as in airplane mode, gives
     * false.
     */
    public static final boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();

        return info != null && info.isConnected();
    }

    /**
     * The setting lives in Settings.Global from API 17 on and in Settings.System before.
     */
    @SuppressWarnings("deprecation")
    public static final boolean isAirplaneModeOn(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        } else {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
        }
    }

    /**
     * Any 2xx status counts as success, e.g. 200 and 204 but not 304.
     */
    public static final boolean isSuccessStatusCode(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * A new client on every call: plain http on port 80 and https on port 443 through
     * PinnedSslSocketFactory. The https scheme is registered with the socket factory form, so
     * each connection is opened on a socket of the factory's own TLS context. If the factory
     * cannot be built, the failure is reported and a default client is returned.
     */
    @SuppressWarnings("deprecation")
    public static final HttpClient createHttpClient() {
        try {
            // An empty trust store only satisfies the base class; the factory's own trust
            // manager checks the server certificates.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            PinnedSslSocketFactory sslFactory = new PinnedSslSocketFactory(trustStore);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslFactory, 443));

            ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            AppLog.reportException(e);
            return new DefaultHttpClient();
        }
    }
}
