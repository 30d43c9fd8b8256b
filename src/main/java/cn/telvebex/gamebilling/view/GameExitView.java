package cn.telvebex.gamebilling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.telvebex.gamebilling.activity.GameExitCallback;

import com.drateno.gunsandglory2.R;

/**
 * The drawn exit screen: a question with a yes half on the left and a no half on the right. While
 * the more-game flag is set it asks about more games instead of the exit.
 */
public class GameExitView extends View
{
  private static boolean moreGameAsk;

  private final GameExitCallback callback;
  private final String question;
  private final Paint paint = new Paint();

  public GameExitView(Context context, GameExitCallback callback)
  {
    super(context);
    this.callback = callback;
    question = context.getString(moreGameAsk ? R.string.gc_moregames_ask : R.string.gc_exit_ask);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setTextSize(32);
  }

  public static void setMoreGameAsk(boolean ask)
  {
    moreGameAsk = ask;
  }

  protected void onDraw(Canvas canvas)
  {
    int w = getWidth();
    int h = getHeight();
    canvas.drawColor(Color.DKGRAY);
    paint.setColor(Color.rgb(40, 140, 40));
    canvas.drawRect(0, h / 2, w / 2, h, paint);
    paint.setColor(Color.rgb(160, 40, 40));
    canvas.drawRect(w / 2, h / 2, w, h, paint);
    paint.setColor(Color.WHITE);
    canvas.drawText(question, w / 2, h / 4, paint);
    canvas.drawText(getContext().getString(R.string.gc_billing_dialog_sure), w / 4, h * 3 / 4, paint);
    canvas.drawText(getContext().getString(R.string.gc_billing_dialog_cancel), w * 3 / 4, h * 3 / 4, paint);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_UP && event.getY() >= getHeight() / 2)
    {
      if (event.getX() < getWidth() / 2) callback.onConfirmExit();
      else callback.onCancelExit();
    }
    return true;
  }

  /**
   * Nothing to free: the screen is drawn without bitmaps.
   */
  public void destroySplash()
  {
  }
}
