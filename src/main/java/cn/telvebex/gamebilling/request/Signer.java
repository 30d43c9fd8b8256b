/*
 * Produces Base64 HMAC-SHA1 signatures for requests. The key starts as the secret plus '&' and
 * gains the token secret after setAccessToken, after which sign also adds the token to the args.
 */
package cn.telvebex.gamebilling.request;

import cn.telvebex.sdk.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Signer
{
  private String key;
  private String secret;
  private String signingKey;
  private String accessToken;

  public String getKey()
  {
    return this.key;
  }

  public Signer(String key, String secret)
  {
    this.key = key;
    this.secret = secret;
    this.signingKey = (secret + "&");
  }

  public void setAccessToken(String token, String tokenSecret)
  {
    this.accessToken = token;
    this.signingKey = (this.secret + "&" + tokenSecret);
  }

  public String sign(String method, String url, long timestamp, RequestArgs args)
  {
    if (this.accessToken != null)
      args.put("token", this.accessToken);

    // For example, GET, secret s and url u with sorted args a=1 give the text GET+s+u+a=1.
    String baseString = method + '+' + this.secret + '+' + url + '+';
    String argString = args.getArgStringSorted();

    baseString = baseString + (argString == null ? "" : argString);
    String signature = null;
    try
    {
      SecretKeySpec key = new SecretKeySpec(this.signingKey.getBytes("UTF-8"), "HmacSHA1");

      Mac mac = Mac.getInstance("HmacSHA1");
      mac.init(key);

      byte[] bytes = mac.doFinal(baseString.getBytes("UTF-8"));

      signature = new String(Base64.encode(bytes, 0));
      // Removes the CRLF line breaks the encoder may insert, so the signature is one line.
      signature = signature.replace("\r\n", "");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    catch (InvalidKeyException e)
    {
    }
    catch (NoSuchAlgorithmException e)
    {
    }

    // Returns null when encoding, key setup or algorithm lookup throws, because those exceptions
    // are caught and ignored.
    return signature;
  }
}
