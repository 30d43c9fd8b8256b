package com.hg.android.mg.notifications;

/**
 * Told which of its three buttons the user chose in a notification popup.
 */
public interface PopupListener {

    void onAccept();

    void onPostpone();

    void onReject();
}
