/*
 * Shows a username and password form for one login URL and drives the login flow through helper
 * classes in this package. The URL is required and comes from the launching intent or from saved
 * state. The form fields, submit button, client choice and last error code are package-visible so
 * the watcher, click listener and callback can read and change them. Dialog id 0 is the progress
 * dialog and id 1 is the error dialog, whose text depends on errorType at the moment it is built.
 */
package com.cyvotia.app351319.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app351319.R;
import com.cyvotia.app351319.ServiceManager;
import com.cyvotia.app351319.activity.BaseActivity;

import java.security.InvalidParameterException;

public class LoginActivity extends BaseActivity
{
   EditText usernameField;
   EditText passwordField;
   Button submitButton;
   boolean useCustomClient;
   String url;
   /**
    * LoginCallback sets this just before the error dialog is rebuilt; it holds one of the
    * LoginTask error codes.
    */
   int errorType;
   
   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      // A fresh start reads the URL from the intent, while a recreation reads it from the state
      // that onSaveInstanceState stored under the same key.
      if (savedInstanceState == null)
      {
         Intent intent = getIntent();

         if (!intent.hasExtra("com.cyvotia.app351319.UiExtra.URL"))
         {
            throw new InvalidParameterException();
         }

         url = intent.getStringExtra("com.cyvotia.app351319.UiExtra.URL");
      }
      else
      {
         url = savedInstanceState.getString("com.cyvotia.app351319.UiExtra.URL");
      }

      // This check covers both a missing value and a blank one such as " ", so a URL that reaches
      // LoginTask is never blank.
      if (url == null || url.trim().length() == 0)
      {
         throw new InvalidParameterException();
      }

      // When this is set, each login uses the client from ConnectivityUtils.createHttpClient
      // instead of the task's default client.
      useCustomClient = ServiceManager.getInstance().getConfigService().getConfig()
            .getAllowUntrustedSsl();

      setContentView(R.layout.login_activity);

      usernameField = (EditText) findViewById(R.id.login_activity_username_field);
      passwordField = (EditText) findViewById(R.id.login_activity_password_field);
      submitButton = (Button) findViewById(R.id.login_activity_submission_button);

      // One watcher serves both fields because it reads both on every change.
      CredentialsWatcher watcher = new CredentialsWatcher(this);
      usernameField.addTextChangedListener(watcher);
      passwordField.addTextChangedListener(watcher);

      submitButton.setOnClickListener(new LoginClickListener(this));
   }

   @Override
   protected void onSaveInstanceState(Bundle outState)
   {
      super.onSaveInstanceState(outState);
      outState.putString("com.cyvotia.app351319.UiExtra.URL", url);
   }

   @Override
   protected Dialog onCreateDialog(int id)
   {
      Dialog dialog = null;

      switch (id)
      {
         // progress dialog
         case 0:
         {
            ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.login_activity_progress_dialog_notification));
            // The dialog cannot be cancelled, so it stays until LoginCallback removes it or the
            // activity finishes.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            dialog = progressDialog;
            break;
         }
         // error notification dialog
         case 1:
         {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            String notification;

            // errorType is read only when the dialog is built, which is why LoginCallback removes
            // dialog 1 before showing it again.
            switch (errorType)
            {
               case LoginTask.INVALID_CREDENTIALS_ERROR:
                  notification = getString(R.string.login_activity_invalid_credentials_error_notification);
                  break;
               case LoginTask.SERVER_ERROR:
                  notification = getString(R.string.login_activity_server_error_notification);
                  break;
               case LoginTask.SECURE_CONNECTION_ERROR:
                  notification = getString(R.string.login_activity_secure_connection_error_notification);
                  break;
               case LoginTask.NETWORK_ERROR:
                  notification = getString(R.string.login_activity_network_error_notification);
                  break;
               default:
                  notification = getString(R.string.login_activity_general_error_notification);
                  break;
            }

            builder.setCancelable(false)
               .setMessage(notification)
               .setNeutralButton(getString(
                     R.string.outcome_dialog_single_button_caption),
                     new DismissListener(this));
            dialog = builder.create();
            break;
         }
      }

      return dialog;
   }
}
