// Plain stand-in for an achievement of the sign-in service: the achievements live in this process.
package com.openfeint.api.resource;

import com.openfeint.api.Notification;

import java.util.ArrayList;
import java.util.List;

/**
 * Achievements kept in this process: unlocking and progress finish at once through the callback,
 * and the first unlock sets progress to 1 and posts a notification.
 */
public class Achievement extends Resource {

    public abstract static class ListCB extends Callback {
        public abstract void onSuccess(List<Achievement> achievements);
    }

    public abstract static class UnlockCB extends Callback {
        public abstract void onSuccess(boolean newUnlock);
    }

    public abstract static class UpdateProgressionCB extends Callback {
        public abstract void onSuccess(boolean complete);
    }

    /** The achievements the service holds. */
    public static final List<Achievement> all = new ArrayList<Achievement>();

    public String title;
    public boolean isUnlocked;
    /** 1 is done */
    public float percentComplete;

    public Achievement(String id, String title) {
        super(id);
        this.title = title;
    }

    public static void list(ListCB cb) {
        cb.onSuccess(new ArrayList<Achievement>(all));
    }

    public void unlock(UnlockCB cb) {
        cb.onSuccess(markUnlocked());
    }

    public void updateProgression(float percent, UpdateProgressionCB cb) {
        percentComplete = Math.max(percentComplete, percent);
        if (percentComplete >= 1f) markUnlocked();
        cb.onSuccess(isUnlocked);
    }

    private boolean markUnlocked() {
        if (isUnlocked) return false;
        isUnlocked = true;
        percentComplete = 1f;
        Notification.post(Notification.Category.Achievement);
        return true;
    }
}
