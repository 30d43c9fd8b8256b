/*
 * Keeps the current context and activity and probes which network the device is on. checkNetwork
 * asks ConnectivityManager for Wi-Fi first, then mobile data, and records the outcome in the
 * static useWiFi, useProxy and currentNetwork fields, which every instance shares. It also caches
 * success in the per-instance networkChecked flag. initialize clears that flag, so the next
 * checkNetwork call probes again. Each constructor stores in the static oPhone flag whether either
 * of two files under /opl/etc exists.
 */
package cn.telvebex.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import cn.telvebex.gamebilling.api.GameInterface;
import cn.telvebex.sdk.network.NetworkChangeReceiver;

import java.io.File;

public class GameBase {

    protected Context context;

    protected Activity appActivity;

    /**
     * Static, so every instance sees the value written by the latest checkNetwork or setUseWiFi
     * call on any instance.
     */
    protected static boolean useWiFi = false;

    /**
     * Set true by checkNetwork only when the active mobile network's extra info equals "cmwap".
     */
    protected static boolean useProxy = false;

    // 是否已经判断过网络APN
    protected boolean networkChecked = false;

    /**
     * Stays null until checkNetwork or setCurrentNetwork first runs.
     */
    protected static Const.Network currentNetwork;

    protected NetworkChangeReceiver networkReceiver;

    protected Handler mainThreadHandler;

    /**
     * Static, so the file check from the most recently constructed instance overwrites earlier
     * results.
     */
    private static boolean oPhone = false;

    public GameBase(Context pContext) {
        this.context = pContext;
        setIsOPhone(new File("/opl/etc/properties.xml").exists() || new File("/opl/etc/product_properties.xml").exists());
    }

    public GameBase(Activity pContext) {
        this.context = pContext;
        this.appActivity = pContext;
        setIsOPhone(new File("/opl/etc/properties.xml").exists() || new File("/opl/etc/product_properties.xml").exists());
    }

    /**
     * Replaces both the context and the activity and hands the activity to the GameInterface
     * singleton. Clearing the flag makes the next checkNetwork call probe again rather than return
     * a cached true.
     */
    public void initialize(Activity pActivity) {
        setAppActivity(pActivity);
        setAppContext(pActivity);
        GameInterface.getInstance().setFirstActivity(pActivity);
        setHasCheckedNetwork(false);
    }

    /**
     * 判断当前有效网络
     */
    public synchronized boolean checkNetwork() {
        // 防止未设置Context
        if (context == null) {
            return false;
        }

        // 避免重复判断
        if (this.hasCheckedNetwork()) {
            // Only successful probes set the flag, because every false return below clears it. A
            // cached true is returned without re-checking, even if the connection has since
            // dropped.
            return true;
        } else {
            // Reset to NONE, no Wi-Fi and no proxy before probing, so any failed probe below leaves
            // these static fields in that state.
            Const.Network network = Const.Network.NONE;
            GameBase.currentNetwork = network;
            useWiFi = false;
            useProxy = false;

            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // WiFi (null on a device without Wi-Fi)
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Wi-Fi wins: if it is active, the mobile network is never queried and useProxy stays
            // false.
            if (wifiInfo != null && Util.activeNetwork(wifiInfo.getState())) {
                network = Const.Network.WIFI;
                Util.log("Network", "Network.APType=Wi-Fi");
                useWiFi = true;
                GameBase.currentNetwork = network;
                this.setHasCheckedNetwork(true);
                return true;
            }

            // 2G和3G
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // With no mobile network, currentNetwork keeps the NONE set above and the next call
            // probes again.
            if (networkInfo == null) {
                // 设备没有移动网络
                this.setHasCheckedNetwork(false);
                return false;
            }
            NetworkInfo.State mobileState = networkInfo.getState();
            String extraInfo = networkInfo.getExtraInfo();
            Util.log("Network", "Network.APType=" + extraInfo);
            if (Util.activeNetwork(mobileState)) {
                // For example, extra info "cmwap" gives CMWAP with the proxy flag set. Any other
                // value, including null, gives CMNET without it.
                if ("cmwap".equals(extraInfo)) {
                    network = Const.Network.CMWAP;
                    useProxy = true;
                } else {// 默认CMNET
                    network = Const.Network.CMNET;
                    useProxy = false;
                }
                GameBase.setCurrentNetwork(network);
                this.setHasCheckedNetwork(true);
                return true;
            } else {
                // 无网络
                this.setHasCheckedNetwork(false);
                return false;
            }
        }
    }

    public static void setUseWiFi(boolean useWiFi) {
        GameBase.useWiFi = useWiFi;
    }

    public static boolean isUseWiFi() {
        return useWiFi;
    }

    public static boolean isUseProxy() {
        return useProxy;
    }

    public static void setUseProxy(boolean pUseProxy) {
        useProxy = pUseProxy;
    }

    /**
     * 设置当前网络状态
     *
     * @param pCurrentNetwork
     */
    public static void setCurrentNetwork(Const.Network pCurrentNetwork) {
        currentNetwork = pCurrentNetwork;
    }

    public static Const.Network getCurrentNetwork() {
        return currentNetwork;
    }

    /**
     * Passing false forces the next checkNetwork call to probe the connectivity service again.
     */
    public void setHasCheckedNetwork(boolean checked) {
        networkChecked = checked;
    }

    public boolean hasCheckedNetwork() {
        return networkChecked;
    }

    public Context getContext() {
        return context;
    }

    public void setAppContext(Context pAppContext) {
        this.context = pAppContext;
    }

    public Activity getAppActivity() {
        return appActivity;
    }

    public void setAppActivity(Activity appActivity) {
        this.appActivity = appActivity;
    }

    public void setMainThreadHandler(Handler handler) {
        this.mainThreadHandler = handler;
    }

    public Handler getMainThreadHandler() {
        return mainThreadHandler;
    }

    public void setNetworkReceiver(NetworkChangeReceiver receiver) {
        this.networkReceiver = receiver;
    }

    public NetworkChangeReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public static void setIsOPhone(boolean pIsOPhone) {
        oPhone = pIsOPhone;
    }

    public static boolean isOPhone() {
        return oPhone;
    }
}
