/*
 * Extends the Apache HTTP client with a thread-safe connection manager for http on port 80 and
 * https on 443, plus request and response interceptors and a Signer built from the key and secret.
 * makeRequest wraps each BaseRequest in a callback, an execution and a timed task, submits the
 * task to this client's executor and stores the returned Future on the request. The main-thread
 * handler is read from the GameInterface singleton when the client is built.
 */
package cn.telvebex.gamebilling.request;

import android.os.Handler;

import cn.telvebex.gamebilling.api.GameInterface;

import java.util.concurrent.ExecutorService;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

public class Client extends DefaultHttpClient
{
  /**
   * Static and reassigned by every constructor, so it holds the manager of the most recently
   * created Client.
   */
  private static ClientConnectionManager connectionManager;

  final ExecutorService executor = new ClientExecutor(this);

  Signer signer;
  private Handler mainThreadHandler;

  public Client(String key, String secret)
  {
    super(connectionManager = new ThreadSafeClientConnManager(new BasicHttpParams(), createSchemeRegistry()), new BasicHttpParams());

    this.signer = new Signer(key, secret);
    setMainThreadHandler(GameInterface.getInstance().getMainThreadHandler());

    addRequestInterceptor(new ClientRequestInterceptor(this));

    addResponseInterceptor(new ClientResponseInterceptor(this));
  }

  private static SchemeRegistry createSchemeRegistry()
  {
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    return schemeRegistry;
  }

  public final void makeRequest(BaseRequest request)
  {
    makeRequest(request, request.timeout());
  }

  /**
   * The timeout given here overrides the request's own timeout(), which the one-argument overload
   * uses.
   */
  public final void makeRequest(BaseRequest request, long timeout)
  {
    RequestCallback callback = new RequestCallback(this, request);
    RequestExecution execution = new RequestExecution(this, request, callback);
    TimedRequestTask task = new TimedRequestTask(this, execution, timeout, request, callback);

    request.setFuture(this.executor.submit(task));
  }

  public void setMainThreadHandler(Handler mainThreadHandler)
  {
    this.mainThreadHandler = mainThreadHandler;
  }

  public Handler getMainThreadHandler()
  {
    return this.mainThreadHandler;
  }
}
