package cn.telvebex.gamebilling.activity;

import android.app.Activity;

import cn.telvebex.gamebilling.view.GameExitView;

/**
 * Answer of the exit screen: confirming returns RESULT_OK to the caller, cancelling RESULT_CANCELED.
 */
public class GameExitCallback
{
  private final GameExitFinalActivity activity;

  public GameExitCallback(GameExitFinalActivity activity)
  {
    this.activity = activity;
  }

  public void onConfirmExit()
  {
    finish(Activity.RESULT_OK);
  }

  public void onCancelExit()
  {
    finish(Activity.RESULT_CANCELED);
  }

  private void finish(int resultCode)
  {
    GameExitView.setMoreGameAsk(false);
    activity.setResult(resultCode);
    activity.finish();
  }
}
