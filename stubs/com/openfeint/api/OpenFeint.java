// Plain stand-in for the sign-in service: it keeps the settings and delegate, holds the game's boards and achievements, and logs in a local user when the dashboard opens.
package com.openfeint.api;

import android.content.Context;

import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.CurrentUser;
import com.openfeint.api.resource.Leaderboard;

public class OpenFeint {

    static OpenFeintSettings settings;
    static OpenFeintDelegate delegate;
    static CurrentUser currentUser;

    public static void initializeWithoutLoggingIn(Context context, OpenFeintSettings openFeintSettings, OpenFeintDelegate openFeintDelegate) {
        settings = openFeintSettings;
        delegate = openFeintDelegate;
        currentUser = null;
        register();
    }

    /** What the service holds for the game: the level pack's board of each side and the game's achievements. */
    private static void register() {
        Leaderboard.all.clear();
        Leaderboard.all.add(new Leaderboard("1", "Level pack, American"));
        Leaderboard.all.add(new Leaderboard("2", "Level pack, German"));
        Achievement.all.clear();
        Achievement.all.add(new Achievement("1", "Flame Grilled"));
        Achievement.all.add(new Achievement("2", "Hold The Line"));
        Achievement.all.add(new Achievement("3", "Veteran"));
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
