// Plain stand-in for the sign-in service's notifications: each one asks the delegate before it shows.
package com.openfeint.api;

public class Notification {

    public enum Category { Achievement, HighScore }

    public static class Delegate {
        public boolean canShowNotification(Notification notification) {
            return true;
        }

        public void notificationWillShow(Notification notification) {
        }
    }

    private static Delegate delegate = new Delegate();
    private final Category category;

    Notification(Category category) {
        this.category = category;
    }

    public Category getCategory() {
        return category;
    }

    public static void setDelegate(Delegate newDelegate) {
        delegate = newDelegate;
    }

    /** Returns whether the notification is shown. */
    public static boolean post(Category category) {
        Notification notification = new Notification(category);
        if (!delegate.canShowNotification(notification)) return false;
        delegate.notificationWillShow(notification);
        return true;
    }
}
