/*
 * Describes a billing resource with seven string fields that the resource framework fills through
 * attribute objects registered in getResourceClass, and starts a charge request through the static
 * charge method. getResourceClass binds each incoming key, such as USR-BUY-URL or USR-TB-CID, to
 * an attribute object that reads or writes this object's fields. charge builds RequestArgs from
 * its non-empty arguments and launches a ChargeRequest. The ChargeRequest reports back through
 * ChargeCallback.
 */
package cn.telvebex.gamebilling.resource;

import android.text.TextUtils;

import cn.telvebex.gamebilling.request.RequestArgs;
import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

public class Charge extends Resource
{
    
    /**
     * Receives the outcome of charge: onSuccess carries no data, while onFailure carries a
     * ResultObject.
     */
    public interface ChargeCallback
    {
        void onSuccess();
        void onFailure(ResultObject result);
    }
    
    public static ResourceClass getResourceClass()
    {
        // The element name passed here is "resource", and each put below binds one key, written
        // exactly as given, to its attribute object.
        ResourceClass resourceClass = new NamedResourceClass(Charge.class, "resource");
        resourceClass.getAttributes().put("USR-BUY-URL", new BuyUrlAttribute());
        resourceClass.getAttributes().put("USR-BUY-SMS", new BuySmsAttribute());
        resourceClass.getAttributes().put("SMS-CHECK-STRING", new BuySmsCheckAttribute());
        resourceClass.getAttributes().put("USR-BUY-SMSCODE", new BuySmsCodeAttribute());
        resourceClass.getAttributes().put("USR-TB-CID", new OnlineGameCidAttribute());
        resourceClass.getAttributes().put("USR-TB-CHID", new OnlineGameChidAttribute());
        resourceClass.getAttributes().put("USR-TB-CPID", new OnlineGameCpidAttribute());
        return resourceClass;
    }
    
    /**
     * Builds the request arguments and fires a ChargeRequest at url, with callback receiving the
     * result. Each of payId, userAccount and veriCode is added only when it is neither null nor
     * empty, so a missing value drops its key instead of sending a blank one. For example, payId
     * "A1" with userAccount null sends only Pi=A1.
     */
    public static void charge(String url, String payId, String userAccount, String veriCode, ChargeCallback callback)
    {
        RequestArgs args = new RequestArgs();
        if (!TextUtils.isEmpty(payId))
            args.put("Pi", payId);
        if (!TextUtils.isEmpty(userAccount))
            args.put("uAccount", userAccount);
        if (!TextUtils.isEmpty(veriCode))
            args.put("VERICODE", veriCode);
        // launch() runs immediately and nothing is returned, so the caller learns the result only
        // through callback.
        new ChargeRequest(args, url, callback).launch();
    }
    
    /**
     * These package-private fields stay null until an attribute or a setter assigns them, and each
     * getter returns them unchanged.
     */
    String buyUrl;
    String buySms;
    String buySmsCode;
    String buySmsCheck;
    String onlineGameCID;
    String onlineGameCHID;
    String onlineGameCPID;

    public void setBuyUrl(String buyUrl)
    {
        this.buyUrl = buyUrl;
    }

    public String getBuyUrl()
    {
        return buyUrl;
    }

    public void setBuySms(String buySms)
    {
        this.buySms = buySms;
    }

    public String getBuySms()
    {
        return buySms;
    }

    public void setBuySmsCode(String buySmsCode)
    {
        this.buySmsCode = buySmsCode;
    }

    public String getBuySmsCode()
    {
        return buySmsCode;
    }

    public void setBuySmsCheck(String buySmsCheck)
    {
        this.buySmsCheck = buySmsCheck;
    }

    public String getBuySmsCheck()
    {
        return buySmsCheck;
    }

    public void setOnlineGameCID(String onlineGameCID)
    {
        this.onlineGameCID = onlineGameCID;
    }

    public String getOnlineGameCID()
    {
        return onlineGameCID;
    }

    public void setOnlineGameCHID(String onlineGameCHID)
    {
        this.onlineGameCHID = onlineGameCHID;
    }

    public String getOnlineGameCHID()
    {
        return onlineGameCHID;
    }

    public void setOnlineGameCPID(String onlineGameCPID)
    {
        this.onlineGameCPID = onlineGameCPID;
    }

    public String getOnlineGameCPID()
    {
        return onlineGameCPID;
    }

}
