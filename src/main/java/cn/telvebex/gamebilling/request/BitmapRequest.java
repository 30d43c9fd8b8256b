/*
 * Adds an empty Bitmap success hook that download requests can override.
 */
package cn.telvebex.gamebilling.request;

import android.graphics.Bitmap;

public abstract class BitmapRequest extends DownloadRequest
{
  public void onSuccess(Bitmap result)
  {
  }
}
