// Plain stand-in for a leaderboard of the sign-in service: the boards live in this process.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.List;

public class Leaderboard extends Resource {

    public abstract static class ListCB extends Callback {
        public abstract void onSuccess(List<Leaderboard> resources);
    }

    /** The boards the service holds. */
    public static final List<Leaderboard> all = new ArrayList<Leaderboard>();

    public String name;
    public Score localUserScore;

    public Leaderboard(String id, String name) {
        super(id);
        this.name = name;
    }

    public static void list(ListCB cb) {
        cb.onSuccess(new ArrayList<Leaderboard>(all));
    }
}
