// Plain stand-in for a resource of the sign-in service: a thing known by its id.
package com.openfeint.api.resource;

public abstract class Resource {

    private final String id;

    protected Resource(String id) {
        this.id = id;
    }

    public String resourceID() {
        return id;
    }
}
