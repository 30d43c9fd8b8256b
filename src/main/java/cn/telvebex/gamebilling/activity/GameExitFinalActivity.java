/*
 * Shows a GameExitView as the activity's whole screen, passing it a callback bound to this
 * activity, and calls its destroySplash when the activity is destroyed.
 */
package cn.telvebex.gamebilling.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.telvebex.gamebilling.view.GameExitView;

public class GameExitFinalActivity extends Activity
{
  private GameExitView gameExitView;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    gameExitView = new GameExitView(this, new GameExitCallback(this));
    setContentView(gameExitView);
  }

  public void onDestroy()
  {
    super.onDestroy();
    // The null check covers an onDestroy that runs when onCreate never assigned the view.
    if (gameExitView != null) gameExitView.destroySplash();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The Back key clears the static more-game flag before the default key handling runs.
    if (keyCode == KeyEvent.KEYCODE_BACK) GameExitView.setMoreGameAsk(false);
    return super.onKeyDown(keyCode, event);
  }
}
