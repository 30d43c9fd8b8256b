/*
 * Checks that both exit-question activities finish with RESULT_OK when touched on the left of
 * their lower half, and with RESULT_CANCELED when touched on the right.
 */
package cn.telvebex.gamebilling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.drateno.added.CMCCMGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameExitFinalActivityTest {
	/** Touches the screen's lower half at the given part of its width. */
	private static int answer(Class<? extends GameExitFinalActivity> cls, float x) {
		// setup takes the activity through to visible, so its content view has a size to touch.
		Activity activity = Robolectric.buildActivity(cls).setup().get();
		View view = activity.findViewById(android.R.id.content);
		// Three quarters of the way down; a height of 800 gives y 600.
		float y = view.getHeight() * 0.75f;
		// A down and then an up at the same point make a tap; x 0.25 of a 480 width is 120.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() * x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * x, y, 0));
		// Either answer must finish the activity, not only set its result.
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultCode();
	}

	@Test
	public void exitScreenAndMoreGamesQuestionAnswerYesOnTheLeftAndNoOnTheRight() {
		assertEquals(Activity.RESULT_OK, answer(GameExitFinalActivity.class, 0.25f));
		assertEquals(Activity.RESULT_CANCELED, answer(GameExitFinalActivity.class, 0.75f));
		assertEquals(Activity.RESULT_OK, answer(CMCCMGActivity.class, 0.25f));
		assertEquals(Activity.RESULT_CANCELED, answer(CMCCMGActivity.class, 0.75f));
	}
}
