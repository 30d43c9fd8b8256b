/*
 * Requests a mobile data connection of a given AP type through ConnectivityManager and binds
 * sockets to the interface that carries it. connect calls startUsingNetworkFeature up to three
 * times. When the request is pending, connect blocks on a semaphore until ServiceHandler, which
 * handles connectivity-change messages on the constructing thread's looper, records the interface
 * in mNetInterface and releases the semaphore. mNetInterface is the shared result: null means no
 * connection yet, an empty string means the default interface, and any other value names an
 * interface. After disconnect, connect returns false.
 */
package cn.telvebex.sdk.oms;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.net.Socket;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class ConnectByAp {

    private Context context;
    private ServiceHandler serviceHandler;
    static final String LOG_TAG = ConnectByAp.class.getSimpleName();
    public ConnectivityManager mConnMgr;
    public String mNetInterface;
    /**
     * AP type of the latest connect call; the handler compares each notification against it so
     * only that type wakes the waiter.
     */
    String currentApType = null;
    /**
     * Starts with no permits so waitState blocks until notifyState releases one; a release made
     * while nobody waits is kept and consumed by the next wait.
     */
    private Semaphore stateSemaphore = new Semaphore(0);
    
    public ConnectByAp(Context context) {
        this.context = context;
        mConnMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The handler starts its listener in its own constructor, so notifications can arrive
        // before any connect call.
        serviceHandler = new ServiceHandler(this, Looper.myLooper(), this.context);
    }
    
    /**
     * 使用网络连接接口连接,成功返回true，否则返回false
     * 
     */
    public boolean connect(String apType, long timeout) {
        // After disconnect serviceHandler is null, so every later call fails here.
        if (apType == null || serviceHandler == null) {
            return false;
        }
        currentApType = apType;
        // Cleared so a result left by an earlier call is not mistaken for success.
        mNetInterface = null;

        // Counts attempts that ended with no interface; at most three requests are made.
        int count = 0;

        attempts:
        while (TextUtils.isEmpty(mNetInterface) && count < 3) {
            Log.d(LOG_TAG, "Using network feature, apType:" + apType);
            // Return values other than 0 and 1 match no case, leave mNetInterface null and count
            // as a failed attempt.
            switch (mConnMgr.startUsingNetworkFeature(
                    ConnectivityManager.TYPE_MOBILE, apType)) {
            case 0: // feature already active
                Log.d(LOG_TAG, "FEATURE_ALREADY_ACTIVE, apType:" + apType);
                // Leaves the loop directly, so Socket.setInterface is not called on this path.
                if (TextUtils.equals("internet", apType)) {
                    mNetInterface = "";
                    break attempts;
                }

                // If no connected network of this type is found, mNetInterface stays null and the
                // attempt counts as failed.
                NetworkInfo[] netinfos = mConnMgr.getAllNetworkInfo();
                for (NetworkInfo networkInfo : netinfos) {
                    if (TextUtils.equals(apType, networkInfo.getApType())
                            && networkInfo.isConnected()) {
                        mNetInterface = networkInfo.getInterfaceName();
                        break;
                    }
                }
                
                break;
            case 1: // request started, the handler reports the result
                Log.d(LOG_TAG, "wait for notify from ServiceHandler...");
                // This can end on timeout with no notification; mNetInterface is then still null
                // unless the handler set it.
                awaitNotification(timeout);
                Log.d(LOG_TAG,
                        "wait for notify from ServiceHandler...returned, mNetInterface:"
                                + mNetInterface);
                break;
            }
            
            if (mNetInterface == null) {
                count++;
                continue;
            } else {
                // An empty name clears the socket binding so the default route is used.
                if (mNetInterface.length() <= 0) {
                    Socket.setInterface(null);
                } else {
                    Socket.setInterface(mNetInterface);
                }
                break;
            }
        }

        Log.d(LOG_TAG, "Using network feature, interface:" + mNetInterface);

        // An empty interface name counts as success.
        return mNetInterface != null;
    }
    
    /**
     * Looks up the carrier row whose _id is apIdx, reads its type column and delegates to
     * connect(String, long); if no row matches, apType stays null and that call returns false.
     */
    public boolean connect(int apIdx, long timeout) {
        if (apIdx == -1) {
            return false;
        }
        
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(QueryApList.Carriers.CONTENT_URI,
                new String[] { "type" }, String.format("%s=\"%s\"",
                        "_id", apIdx), null, null);
        if(cursor == null){
            return false;
        }
        String apType = null;
        // Only the first matching row is used.
        if (cursor.moveToNext()) {
            apType = cursor.getString(0);
        }
        cursor.close();
        
        return connect(apType, timeout);
    }

    /**
     * Clears the socket interface binding and stops the listener; with serviceHandler gone, later
     * connect calls return false.
     */
    public void disconnect() {
        Socket.setInterface(null);
        serviceHandler.disconnect();
        serviceHandler = null;
    }

    private void awaitNotification(long timeout) {
        // Waits in up to 100 slices of timeout/100 ms; a non-positive timeout
        // waits in 300 ms slices until notified.
        long waitTime = (timeout <= 0 ? 300 : (timeout > 100 ? (timeout / 100)
                : 1));
        // count starts at 1, so at most 99 slices are waited: a 5000 ms timeout gives 99 × 50 ms =
        // 4950 ms, and a 50 ms timeout gives 99 × 1 ms. With a non-positive timeout count never
        // grows, so only a permit or an interrupt ends the loop.
        int count = 1;
        while (count < 100 && !waitState(waitTime) && !Thread.currentThread().isInterrupted()) {
            if (timeout > 0) {
                count++;
            }
        }
    }

    /**
     * A positive timeout does a timed tryAcquire and returns whether a permit arrived; otherwise
     * it blocks until one arrives and returns true. An interrupt returns false.
     */
    public boolean waitState(long timeout) {
        boolean result = true;
        try {
            if (timeout > 0) {
                result = stateSemaphore.tryAcquire(timeout,
                        TimeUnit.MILLISECONDS);
            } else {
                stateSemaphore.acquire();
            }
        } catch (InterruptedException e) {
            result = false;
            // The flag is kept, so awaitNotification stops waiting.
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each call adds one permit; extra permits pile up, so a later waitState may return at once.
     */
    public void notifyState() {
        stateSemaphore.release();
    }

    /**
     * Turns connectivity-change messages into updates of the owner's mNetInterface and wakes a
     * connect call waiting for that AP type.
     */
    public static class ServiceHandler extends Handler {
        private NetworkConnectivityListener connectivityListener;
        final ConnectByAp owner;
    
        public ServiceHandler(ConnectByAp owner, Looper looper, Context context) {
            super(looper);
            this.owner = owner;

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

                // State is read from the listener, not from the message contents.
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
                                // "internet" connected on a non-mobile network is treated as not
                                // connected, so the waiting connect counts a failed attempt.
                                owner.mNetInterface = null;
                            }
                        } else {
                            owner.mNetInterface = info.getInterfaceName();
                        }
                    } else if (state == NetworkInfo.State.DISCONNECTED) {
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
                    // Any state of the matching type wakes the caller, including DISCONNECTED, in
                    // which case connect may find null and retry.
                    owner.notifyState();
                }
                break;
            }
        }
    
        /**
         * Stops the listener started in the constructor.
         */
        public void disconnect() {
            connectivityListener.stopListening();
        }

    }

}
