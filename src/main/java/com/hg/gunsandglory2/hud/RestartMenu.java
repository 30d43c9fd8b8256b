package com.hg.gunsandglory2.hud;

import com.hg.gunsandglory2.menu.AbstractMenuScene;
import com.drateno.gunsandglory2.R;

/**
 * Asks whether to restart the wave or the whole level; every choice goes back to the pause screen.
 */
public class RestartMenu extends Popup {

	private PauseScreen pauseScreen;

	public static RestartMenu createWithMenu(PauseScreen pauseScreen) {
		RestartMenu popup = new RestartMenu();
		popup.pauseScreen = pauseScreen;
		popup.init();
		popup.addMenu(AbstractMenuScene.textButton(R.string.T_MENU_RESTART_WAVE, pauseScreen, "onDoRestartWave"),
				AbstractMenuScene.textButton(R.string.T_MENU_RESTART_LEVEL, pauseScreen, "onDoRestartLevel"),
				AbstractMenuScene.textButton(R.string.T_MENU_CANCEL, pauseScreen, "onCancelRestart"));
		return popup;
	}

	@Override
	public void onBack() {
		pauseScreen.onCancelRestart();
	}
}
