/*
 * Holds the timing state shared by the popup notifications: an optional due date, an optional
 * count of remaining starts, a postpone count and a closed flag. A notification is due only while
 * it is open and every limit that is set has run out. init() either runs setup() for a new
 * notification or restores the fields through readConfig(). writeConfig() saves the fields under
 * keys prefixed with the subclass's simple name, so each subclass keeps separate entries.
 * Subclasses supply their own setup() limits and display().
 */
package com.hg.android.mg.notifications;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.hg.android.mg.MoreGames;

import java.util.Calendar;
import java.util.Date;

public abstract class Notification {

    /**
     * A null limit adds no condition in onRequestNotification().
     */
    protected Date nextDate = null;
    protected Integer remainingStarts = null;
    protected Integer postponeCount = null;
    protected boolean closed = false;

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }

    /**
     * Decrements only while above zero, so the count stops at 0, and each step is saved at once.
     */
    public void updateCounters() {
        if (remainingStarts != null && remainingStarts > 0) {
            remainingStarts--;
            writeConfig(MoreGames.getSharedPreferences());
            logState();
        }
    }

    /**
     * A null count yields false here, which is why onRequestNotification() tests for null
     * separately.
     */
    public boolean checkCounters() {
        return !isClosed()
                && (remainingStarts != null && remainingStarts <= 0);
    }

    public boolean checkCalendarTimeout() {
        return !isClosed()
                && (nextDate != null && nextDate.before(Calendar.getInstance().getTime()));
    }

    /**
     * Both limits must be met, and a null limit adds no condition. With count 0 and no date, the
     * notification is due immediately; a closed one is never due.
     */
    public boolean onRequestNotification() {
        return !isClosed() && (remainingStarts == null || checkCounters())
                && (nextDate == null || checkCalendarTimeout());
    }

    /**
     * Ignores both limits and refuses only a closed notification.
     */
    public boolean onRequestForcedNotification() {
        return !isClosed();
    }

    public static final String PREFERENCE_STATE = ".state";
    public static final int STATE_NEW = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;
    public static final String PREFERENCE_TIMEOUT = ".timeout";
    public static final String PREFERENCE_STARTUP_COUNT = ".startupcount";
    public static final String PREFERENCE_POSTPONE_COUNT = ".waitcount";


    public void init(SharedPreferences settings) {
        // The key looks like "RateMeNotification.state", so renaming a subclass loses its saved
        // state. A stored value matching no case leaves the fields as they are.
        switch (settings.getInt(getClass().getSimpleName()+PREFERENCE_STATE, STATE_NEW)) {
            case STATE_NEW: // initial setup
                closed = false;
                setup();
                logState();
                // Writing at once stores STATE_OPEN (or STATE_CLOSED if setup() closed it), so
                // later launches restore these limits instead of re-arming them.
                writeConfig(settings);
                break;
            case STATE_CLOSED:
                // Limits are not loaded, because writeConfig() stores none for a closed
                // notification.
                closed = true;
                break;
            case STATE_OPEN:
                closed = false;
                readConfig(settings);
                logState();
                break;
        }
    }
    public void setup() {
        // set sane default values (=3days)
        nextDate = new Date(Calendar.getInstance().getTime().getTime() + MoreGames.Notifications.DEFAULT_TIMEOUT_FIRST_DISPLAY);
        remainingStarts = MoreGames.Notifications.DEFAULT_STARTUPS_FIRST_DISPLAY;
        closed = false;
    }

    public void readConfig(SharedPreferences settings) {
        String PREFERENCE_STATE_VAR = getClass().getSimpleName()+PREFERENCE_STATE;
        String PREFERENCE_TIMEOUT_VAR = getClass().getSimpleName()+PREFERENCE_TIMEOUT;
        String PREFERENCE_COUNT_VAR = getClass().getSimpleName()+PREFERENCE_STARTUP_COUNT;
        String PREFERENCE_POSTPONE_COUNT_VAR = getClass().getSimpleName()+PREFERENCE_POSTPONE_COUNT;
        closed = settings.getInt(PREFERENCE_STATE_VAR, STATE_OPEN) == STATE_CLOSED;
        long value = settings.getLong(PREFERENCE_TIMEOUT_VAR, -1);
        // -1 marks a missing entry and maps to null, meaning no limit.
        nextDate = (value == -1) ? null : new Date(value);
        int count = settings.getInt(PREFERENCE_COUNT_VAR, -1);
        remainingStarts = (count == -1) ? null : count;
        count = settings.getInt(PREFERENCE_POSTPONE_COUNT_VAR, -1);
        postponeCount = (count == -1) ? null : count;
    }

    public void writeConfig(SharedPreferences settings) {
        SharedPreferences.Editor editor = settings.edit();
        String PREFERENCE_STATE_VAR = getClass().getSimpleName()+PREFERENCE_STATE;
        String PREFERENCE_TIMEOUT_VAR = getClass().getSimpleName()+PREFERENCE_TIMEOUT;
        String PREFERENCE_COUNT_VAR = getClass().getSimpleName()+PREFERENCE_STARTUP_COUNT;
        String PREFERENCE_POSTPONE_COUNT_VAR = getClass().getSimpleName()+PREFERENCE_POSTPONE_COUNT;
        editor.putInt(PREFERENCE_STATE_VAR, isClosed() ? STATE_CLOSED : STATE_OPEN);
        // Entries are removed first, so a null field or a closed state leaves no stale value
        // behind.
        editor.remove(PREFERENCE_TIMEOUT_VAR);
        editor.remove(PREFERENCE_COUNT_VAR);
        editor.remove(PREFERENCE_POSTPONE_COUNT_VAR);
        if (!isClosed()) {
            if (nextDate != null) {
                editor.putLong(PREFERENCE_TIMEOUT_VAR, nextDate.getTime());
            }
            if (remainingStarts != null) {
                editor.putInt(PREFERENCE_COUNT_VAR, remainingStarts.intValue());
            }
            if (postponeCount != null) {
                editor.putInt(PREFERENCE_POSTPONE_COUNT_VAR, postponeCount);
            }
        }
        // commit() writes synchronously on the calling thread.
        editor.commit();
    }

    public abstract void display(Activity activity);

    public void logState() {
        Log.i("HG.MoreGames", getClass().getSimpleName()+":");
        Log.i("HG.MoreGames", "next notification: "+nextDate);
        Log.i("HG.MoreGames", "remaining starts:  "+remainingStarts);
        Log.i("HG.MoreGames", "postpone count: "+postponeCount);
    }

}
