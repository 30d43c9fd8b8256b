// Plain stand-in for the sign-in service's request callbacks: failures are ignored unless a subclass handles them.
package com.openfeint.api.resource;

public abstract class Callback {
    public void onFailure(String exceptionMessage) {
    }
}
