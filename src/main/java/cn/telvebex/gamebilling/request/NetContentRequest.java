/*
 * Makes every HTTP request its subclasses build ask for XML; buildRequest is final, so subclasses
 * keep both headers.
 */
package cn.telvebex.gamebilling.request;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class NetContentRequest extends BaseRequest
{
  public NetContentRequest()
  {
  }

  public NetContentRequest(RequestArgs args)
  {
    super(args);
  }

  protected final HttpUriRequest buildRequest()
  {
    HttpUriRequest request = super.buildRequest();
    request.addHeader("Accept", "application/xml");
    request.addHeader("Response-Type", "xml");
    return request;
  }
}
