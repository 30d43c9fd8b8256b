/*
 * Parses the response body as XML and passes the result to onSuccess or onFailure, both empty
 * hooks for subclasses. Success requires a 2xx code and a parsed Response whose status is 0;
 * anything else goes to handleError.
 */
package cn.telvebex.gamebilling.request;

import cn.telvebex.sdk.resource.ServerException;
import cn.telvebex.sdk.response.Response;
import cn.telvebex.sdk.util.ResourcesUtil;
import cn.telvebex.sdk.util.Util;

public abstract class NetRequest extends NetContentRequest
{
  public NetRequest()
  {
  }

  public NetRequest(RequestArgs args)
  {
    super(args);
  }

  public void onSuccess(Object result)
  {
  }

  public void onFailure(String errorMsg)
  {
  }

  public void onResponse(int responseCode, byte[] responseBody)
  {
    Object object = Util.getObjectFromXml(responseBody);

    Util.log(TAG, "responseCode=" + responseCode);

    Util.log(TAG, "responseBody=" + object);

    if ((responseCode >= 200) && (responseCode < 300) && (object != null) && (!(object instanceof ServerException)))
    {
      // A parsed object that is not a ServerException is cast to Response here, so the parser must
      // return one of the two.
      if (!(((Response)object).getStatus() == 0))
        handleError(object);
      else
        onSuccess(object);
    }
    else
      handleError(object);
  }

  private void handleError(Object object)
  {
    String errorMsg = ResourcesUtil.getRString("gc_unknown_server_error");
    // A Response is rewrapped as a ServerException with its message; a null or any other object
    // keeps the unknown-server-error text.
    if ((object != null) && ((object instanceof Response)))
    {
      final Response rsp = (Response)object;
      object = new ServerException();
      ((ServerException)object).setMessage(rsp.getMessage());
    }

    if ((object != null) && ((object instanceof ServerException)))
      errorMsg = ((ServerException)object).getMessage();

    onFailure(errorMsg);
  }
}
