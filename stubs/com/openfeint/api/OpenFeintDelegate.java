// Plain stand-in for the sign-in service's delegate: the service calls these on the game's subclass.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.User;

public class OpenFeintDelegate {

    public void onDashboardAppear() {
    }

    public void onDashboardDisappear() {
    }

    public boolean showCustomApprovalFlow(Context ctx) {
        return false;
    }

    public void userLoggedIn(CurrentUser user) {
    }

    public void userLoggedOut(User user) {
    }
}
