/*
 * Holds one purchasable item read from a consumerCodeInfo element: a code, a name and a price, all
 * kept as text. getResourceClass registers the attribute objects that fill these fields, and
 * getPricePoint turns the stored price text into an int for callers that need a number.
 */
package cn.telvebex.gamebilling.resource;

import cn.telvebex.sdk.resource.Resource;
import cn.telvebex.sdk.resource.ResourceClass;

public class ChargePoint extends Resource
{
    
    public static ResourceClass getResourceClass()
    {
        // The three keys are kept exactly as written, including their mixed case styles
        // (consumercode versus consumerName).
        ResourceClass resourceClass = new ChargePointResourceClass(ChargePoint.class, "consumerCodeInfo");
        resourceClass.getAttributes().put("consumercode", new ConsumerCodeAttribute());
        resourceClass.getAttributes().put("consumerName", new ConsumerNameAttribute());
        resourceClass.getAttributes().put("price", new PriceAttribute());
        return resourceClass;
    }

    String consumerCode;
    String consumerName;
    String price;
    
    public void setConsumerCode(String consumerCode)
    {
        this.consumerCode = consumerCode;
    }

    public String getConsumerCode()
    {
        return consumerCode;
    }

    public void setConsumerName(String consumerName)
    {
        this.consumerName = consumerName;
    }

    public String getConsumerName()
    {
        return consumerName;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public String getPrice()
    {
        return price;
    }

    /**
     * Parses price as a decimal int and returns 0 for null, blank, non-numeric or out-of-range
     * text. For example, "300" gives 300, while "3.00" gives 0 because the NumberFormatException
     * is swallowed.
     */
    public int getPricePoint()
    {
        int pricePoint = 0;
        try
        {
            // Integer.valueOf returns a boxed Integer, which is unboxed into pricePoint.
            pricePoint = Integer.valueOf(this.price);
        }
        catch (NumberFormatException e)
        {
            // ignore
        }
        return pricePoint;
    }

}
