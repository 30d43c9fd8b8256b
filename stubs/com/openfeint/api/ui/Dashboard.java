// Plain stand-in for the sign-in service's dashboard screen: it shows nothing, logs the local user in and tells the delegate it appeared and went.
package com.openfeint.api.ui;

import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;

public class Dashboard {

    public static void open() {
        OpenFeint.login();
        OpenFeintDelegate delegate = OpenFeint.getDelegate();
        if (delegate != null) {
            delegate.onDashboardAppear();
            delegate.onDashboardDisappear();
        }
    }
}
