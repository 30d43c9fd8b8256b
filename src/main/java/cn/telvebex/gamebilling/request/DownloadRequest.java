/*
 * Base for GET download requests that only reports failures; handling a successful response is
 * left to subclasses.
 */
package cn.telvebex.gamebilling.request;

import cn.telvebex.sdk.util.ResourcesUtil;
import cn.telvebex.sdk.util.Util;

public abstract class DownloadRequest extends BaseRequest
{
  public DownloadRequest()
  {
  }

  public DownloadRequest(RequestArgs args)
  {
    super(args);
  }

  public String method()
  {
    return "GET";
  }

  public void onFailure(String errorMsg)
  {
    Util.log("ServerException", errorMsg);
  }

  /**
   * 接收服务器响应
   */
  public void onResponse(int responseCode, byte[] responseBody)
  {
    // The default message is replaced only for 404, so a 500 or a 2xx with a null body both report
    // the unknown-server-error text.
    String errorMsg = ResourcesUtil.getRString("gc_unknown_server_error");
    //操作失败的时候
    if ((200 > responseCode) || (responseCode >= 300) || (responseBody == null))
    {
      //若是404错误
      if (404 == responseCode)
      {
        errorMsg = ResourcesUtil.getRString("gc_file_not_found");
      }
      //处理结果
      onFailure(errorMsg);
    }
  }
}
