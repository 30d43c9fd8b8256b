// Plain stand-in for the sign-in service: it keeps the settings and delegate, and logs in a local user when the dashboard opens.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;

public class OpenFeint {

    static OpenFeintSettings settings;
    static OpenFeintDelegate delegate;
    static CurrentUser currentUser;

    public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings openFeintSettings, OpenFeintDelegate openFeintDelegate) {
        settings = openFeintSettings;
        delegate = openFeintDelegate;
        currentUser = null;
    }

    public static CurrentUser getCurrentUser() {
        return currentUser;
    }

    /** Logs the local user in once, telling the delegate. */
    public static void login() {
        if (currentUser == null) {
            currentUser = new CurrentUser();
            if (delegate != null) delegate.userLoggedIn(currentUser);
        }
    }

    public static OpenFeintDelegate getDelegate() {
        return delegate;
    }
}
