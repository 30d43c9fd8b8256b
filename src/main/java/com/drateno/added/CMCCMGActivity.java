package com.drateno.added;

import android.os.Bundle;

import cn.telvebex.gamebilling.activity.GameExitFinalActivity;
import cn.telvebex.gamebilling.view.GameExitView;

/**
 * The "more games?" question after the exit was confirmed: yes returns RESULT_OK, no or Back
 * RESULT_CANCELED.
 */
public class CMCCMGActivity extends GameExitFinalActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GameExitView.setMoreGameAsk(true);
		super.onCreate(savedInstanceState);
	}
}
