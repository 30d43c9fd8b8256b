// Plain stand-in for a user of the sign-in service.
package com.openfeint.api.resource;

public class User {
}
