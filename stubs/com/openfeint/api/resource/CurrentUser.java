// Plain stand-in for the signed-in user of the sign-in service.
package com.openfeint.api.resource;

public class CurrentUser extends User {
}
