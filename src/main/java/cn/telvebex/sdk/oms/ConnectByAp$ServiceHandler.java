package cn.telvebex.sdk.oms;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

/**
 * Turns connectivity changes into updates of the owner's mNetInterface and wakes the waiting
 * connect call.
 */
public class ConnectByAp$ServiceHandler extends Handler {
    private NetworkConnectivityListener connectivityListener;
    final ConnectByAp owner;
    
    public ConnectByAp$ServiceHandler(ConnectByAp owner, Looper looper, Context context) {
        super(looper);
        this.owner = owner;

        // Listening starts here and lasts until disconnect, so messages can arrive while no
        // connect call is waiting. Each one whose AP type matches still adds a permit.
        connectivityListener = new NetworkConnectivityListener(context);
        // message code 1: network state changed
        connectivityListener.setServiceHandler(this, 1);
        connectivityListener.startListening();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            if (connectivityListener == null) {
                break;
            }

            // The state is read from the listener, not from the message.
            NetworkInfo info = connectivityListener.getNetworkInfo();
            if (info != null) {
                String apType = info.getApType();
                State state = info.getState();
                if (state == NetworkInfo.State.CONNECTED) {
                    // For "internet" on mobile, an empty interface name
                    // stands for the default interface.
                    if (TextUtils.equals("internet", apType)) {
                        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                            owner.mNetInterface = "";
                        } else {
                            // On any other network type, null makes connect count the attempt as
                            // failed.
                            owner.mNetInterface = null;
                        }
                    } else {
                        owner.mNetInterface = info.getInterfaceName();
                    }
                } else if (state == NetworkInfo.State.DISCONNECTED) {
                    // A disconnect is only logged, and mNetInterface keeps its value.
                    DetailedState dState = info.getDetailedState();
                    String reason = info.getReason();
                    if (dState == DetailedState.FAILED) {
                        Log.d(ConnectByAp.LOG_TAG, "!!!FAILED to connect.");
                    } else if (TextUtils.equals(reason,
                            "deactivedByNetwork")) {
                        Log.d(ConnectByAp.LOG_TAG,
                                "!!!Connection was broken by network.");
                    } else if (TextUtils.equals(reason,
                            "roamingOn")) {
                        Log.d(ConnectByAp.LOG_TAG,
                                "!!!Connection was broken for roaming.");
                    } else {
                        Log.d(ConnectByAp.LOG_TAG, "Network status changed, apType: "
                                + info.getApType() + ", detailState: "
                                + dState + ", reason: " + reason);
                    }
                }
            }

            // Wake the waiting caller when the requested AP type changed.
            if (info != null
                    && TextUtils.equals(info.getApType(), owner.currentApType)) {
                // This also fires on DISCONNECTED. The release makes the mNetInterface write above
                // visible to the thread that takes the permit.
                owner.notifyState();
            }
            break;
        }
    }
    
    public void disconnect() {
        // ConnectByAp.disconnect calls this and then drops its reference to the handler.
        connectivityListener.stopListening();
    }

}
