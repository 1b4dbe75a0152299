/*
 * Posts a username and password as a URL-encoded form to a login URL on a background thread and
 * reports the outcome to a ServiceListener on the UI thread. login() turns every outcome into
 * true, or into false together with an errorCode, and onPostExecute then calls onEvent or
 * onEventWithId with that code. A replacement client must be set with setHttpClient before
 * execute, because the client is read only in the background step.
 */
package com.cyvotia.app351319.login;

import android.os.AsyncTask;

import com.cyvotia.app351319.ServiceListener;
import com.cyvotia.app351319.util.ConnectivityUtils;
import com.cyvotia.app351319.util.JsonUtils;
import com.cyvotia.app351319.controller.MetricsModule;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class LoginTask extends AsyncTask<Void, Void, Boolean>
{
   /**
    * These error codes are passed to the listener and matched in LoginActivity's error dialog;
    * every path that returns false sets one of them.
    */
   static final int INVALID_CREDENTIALS_ERROR = 1;
   static final int SERVER_ERROR = 2;
   static final int SECURE_CONNECTION_ERROR = 3;
   static final int NETWORK_ERROR = 4;

   private final String url;
   private final String username;
   private final String password;
   private final ServiceListener listener;
   /**
    * This is written in the background step and read in onPostExecute, and AsyncTask orders these
    * steps so the read sees the last write.
    */
   private int errorCode;
   private HttpClient httpClient = new DefaultHttpClient();

   public LoginTask(String url, String username, String password,
                    ServiceListener listener)
   {
      // Blank means null or whitespace only, so " " fails.
      if (url == null || url.trim().length() == 0 || username == null
            || username.trim().length() == 0 || password == null
            || password.trim().length() == 0)
      {
         throw new InvalidParameterException();
      }

      this.url = url;
      this.username = username;
      this.password = password;
      this.listener = listener;
   }

   @Override
   protected final Boolean doInBackground(Void... params)
   {
      return login();
   }

   @Override
   protected final void onPostExecute(Boolean result)
   {
      if (listener != null)
      {
         // The result is unboxed here; login() returns a non-null value on every path that
         // returns.
         if (result)
         {
            listener.onEvent();
         }
         else
         {
            listener.onEventWithId(errorCode);
         }
      }
   }

   private Boolean login()
   {
      Boolean success;

      try
      {
         // For example, user "a b" with password "x" is encoded as username=a+b&password=x.
         List<NameValuePair> formParams = new ArrayList<NameValuePair>(2);
         formParams.add(new BasicNameValuePair("username", username));
         formParams.add(new BasicNameValuePair("password", password));

         HttpPost httpPost = new HttpPost(url);
         httpPost.setEntity(new UrlEncodedFormEntity(formParams));

         MetricsModule.getLogger().info(String.format(
               "started submitting login credentials through HTTP POST (URL=%s)", url));

         HttpResponse httpResponse = httpClient.execute(httpPost);

         int statusCode = httpResponse.getStatusLine().getStatusCode();
         boolean isSuccessStatusCode = ConnectivityUtils.isSuccessStatusCode(statusCode);

         if (isSuccessStatusCode)
         {
            MetricsModule.getLogger().info(String.format(
                  "login credentials were successfully delivered (StatusCode=%s)", statusCode));

            try
            {
               // The body must be a JSON object with a boolean "authenticated" field. A success
               // response containing {"authenticated": false} yields INVALID_CREDENTIALS_ERROR,
               // which makes the callback clear the password.
               boolean loginSuccessful = JsonUtils.parseJsonObject(httpResponse.getEntity()
                     .getContent()).getBoolean("authenticated");

               if (loginSuccessful)
               {
                  success = true;
                  MetricsModule.getLogger().info("login succeeded");
               }
               else
               {
                  success = false;
                  errorCode = LoginTask.INVALID_CREDENTIALS_ERROR;
                  MetricsModule.getLogger().info("login failed due to invalid credentials");
               }
            }
            catch (IOException e)
            {
               success = false;
               errorCode = LoginTask.SERVER_ERROR;
               MetricsModule.getLogger().info(
                     "login failed because the server response content "
                           + "could not be represented as a stream of data");
            }
            catch (Exception e)
            {
               // Any other exception from parsing the body or reading the field counts as a server
               // error, the same as an unreadable body.
               success = false;
               errorCode = LoginTask.SERVER_ERROR;
               MetricsModule.getLogger().info("login failed because the server response"
                     + " is not in the correct JSON format");
            }
         }
         else
         {
            // Any status that isSuccessStatusCode rejects is treated as a server error, and the
            // body is not read.
            success = false;
            errorCode = LoginTask.SERVER_ERROR;

            MetricsModule.getLogger().info(
                  String.format("login failed because of a non-success HTTP status "
                        + "code received from the server (StatusCode=%s)", statusCode));
         }
      }
      catch (ClientProtocolException e)
      {
         // ClientProtocolException is a subclass of IOException, so this catch must stay before
         // the IOException one.
         success = false;
         errorCode = LoginTask.NETWORK_ERROR;
         MetricsModule.getLogger().info(
               String.format("a ClientProtocolException occurred while sending "
                     + "login credentials: %s", e.getMessage()));
      }
      catch (IOException e)
      {
         success = false;

         // SSLException also extends IOException; it is separated here so the user sees the
         // secure-connection message instead of the network one.
         if (e instanceof SSLException)
         {
            errorCode = LoginTask.SECURE_CONNECTION_ERROR;
            MetricsModule.getLogger().info(
                  String.format("an SSLException occurred "
                        + "while sending login credentials: %s", e.getMessage()));
         }
         else
         {
            errorCode = LoginTask.NETWORK_ERROR;
            MetricsModule.getLogger().info(
                  String.format("an IOException occurred "
                        + "while sending login credentials: %s", e.getMessage()));
         }
      }

      return success;
   }

   public final void setHttpClient(HttpClient httpClient)
   {
      // This takes effect only if it is called before execute.
      this.httpClient = httpClient;
   }
}
