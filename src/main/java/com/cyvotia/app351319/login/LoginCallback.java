/*
 * Receives the outcome of a LoginTask for the activity reached through its click listener. On
 * success it replaces the login screen with MainActivity without animation; on failure it shows
 * the matching error dialog.
 */
package com.cyvotia.app351319.login;

import android.content.Intent;

import com.cyvotia.app351319.ServiceListener;
import com.cyvotia.app351319.activity.MainActivity;

final class LoginCallback implements ServiceListener
{
   private LoginClickListener clickListener;

   LoginCallback(LoginClickListener clickListener)
   {
      this.clickListener = clickListener;
   }

   @Override
   public final void onEvent()
   {
      Intent intent = new Intent(clickListener.activity, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      clickListener.activity.startActivity(intent);
      clickListener.activity.finish();
      // Passing zero for both resources suppresses the transition animation as the login screen
      // closes.
      clickListener.activity.overridePendingTransition(0, 0);
   }

   @Override
   public final void onEventWithId(int id)
   {
      if (id == LoginTask.INVALID_CREDENTIALS_ERROR)
      {
         // Emptying the password also makes CredentialsWatcher disable the submit button until a
         // new password is typed.
         clickListener.activity.passwordField.setText("");
      }

      clickListener.activity.errorType = id;
      // drop the progress dialog and show the error notification dialog
      clickListener.activity.removeDialog(0);
      // recreate the notification so it shows the current error
      clickListener.activity.removeDialog(1);
      clickListener.activity.showDialog(1);
   }
}
