// Plain stand-in for the carrier billing SDK's static API: it answers unpaid unless a test sets it paid, and exits without asking.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class GameInterface {

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public interface BillingCallback {
        void onBillingSuccess(String billingIndex);

        void onBillingFail(String billingIndex);

        void onUserOperCancel(String billingIndex);
    }

    private static boolean paid;
    private static final Map<String, Boolean> activateFlags = new HashMap<String, Boolean>();

    /** Only tests call this. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void initializeApp(Activity activity) {
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void exit(Context context, GameExitCallback callback) {
        callback.onConfirmExit();
    }

    public static void doBilling(Context context, boolean isRepeated, boolean isUseSms, String billingIndex, BillingCallback callback) {
        if (paid) {
            callback.onBillingSuccess(billingIndex);
        } else {
            callback.onBillingFail(billingIndex);
        }
    }

    public static void setActivateFlag(String billingIndex, boolean flag) {
        activateFlags.put(billingIndex, flag);
    }

    public static boolean getActivateFlag(String billingIndex) {
        return Boolean.TRUE.equals(activateFlags.get(billingIndex));
    }

    public static void viewMoreGames(Context context) {
    }
}
