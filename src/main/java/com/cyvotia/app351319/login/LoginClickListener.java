/*
 * Starts a login attempt on each click: it shows the progress dialog, then runs a new LoginTask
 * with the current field values and a LoginCallback.
 */
package com.cyvotia.app351319.login;

import android.view.View;

import com.cyvotia.app351319.util.ConnectivityUtils;

final class LoginClickListener implements View.OnClickListener
{
   final LoginActivity activity;

   LoginClickListener(LoginActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v)
   {
      LoginCallback callback = new LoginCallback(this);

      // progress dialog
      activity.showDialog(0);

      String username = activity.usernameField.getText().toString();
      String password = activity.passwordField.getText().toString();
      // A new task is created for each click because an AsyncTask instance can run only once. The
      // constructor throws on blank values, and the watcher's button state keeps such clicks from
      // happening.
      LoginTask task = new LoginTask(activity.url, username, password, callback);

      if (activity.useCustomClient)
      {
         task.setHttpClient(ConnectivityUtils.createHttpClient());
      }

      task.execute();
   }
}
