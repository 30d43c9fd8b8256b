/*
 * Response that holds the list of ChargePoint items read from a consumerCodeList element.
 * getResourceClass binds the array attribute that fills the list, and getChargePoints hands it to
 * callers.
 */
package cn.telvebex.gamebilling.response;

import cn.telvebex.gamebilling.resource.ChargePoint;
import cn.telvebex.sdk.resource.ResourceClass;
import cn.telvebex.sdk.response.ListResponse;

import java.util.List;

public class ChargePointListResponse extends ListResponse
{
    
    public List getChargePoints()
    {
        return chargePoints;
    }

    /**
     * Stores the given list as chargePoints by reference, replacing any earlier list.
     */
    public void setChallenges(List chargePoints)
    {
        this.chargePoints = chargePoints;
    }

    public static ResourceClass getResourceClass()
    {
        ResourceClass resourceClass = new ChargePointListResourceClass(ChargePointListResponse.class, "consumerCodeList");
        // The attribute key matches the element name, and ChargePoint.class tells the array
        // attribute what type each element is.
        resourceClass.getAttributes().put("consumerCodeList", new ChargePointArrayAttribute(ChargePoint.class));
        return resourceClass;
    }
    
    /**
     * Raw List that stays null until it is set.
     */
    List chargePoints;

}
