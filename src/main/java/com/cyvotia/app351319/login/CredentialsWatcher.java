/*
 * Keeps the login submit button enabled only while both the username and the password contain
 * non-whitespace text. It rechecks both fields after every edit to either one.
 */
package com.cyvotia.app351319.login;

import android.text.Editable;
import android.text.TextWatcher;

final class CredentialsWatcher implements TextWatcher
{
   private LoginActivity activity;

   CredentialsWatcher(LoginActivity activity)
   {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable s)
   {
      String username = activity.usernameField.getText().toString();
      String password = activity.passwordField.getText().toString();

      // Trimming makes a field holding only spaces count as empty, so "  " disables the button;
      // LoginTask also rejects such values.
      if (username == null || username.trim().length() == 0
            || password == null || password.trim().length() == 0)
      {
         activity.submitButton.setEnabled(false);
      }
      else
      {
         activity.submitButton.setEnabled(true);
      }
   }

   @Override
   public final void beforeTextChanged(CharSequence s, int start, int count, int after)
   {}

   @Override
   public final void onTextChanged(CharSequence s, int start, int before, int count)
   {}
}
