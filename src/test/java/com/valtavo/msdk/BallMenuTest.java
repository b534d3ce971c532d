/*
 * Drives the floating ball menu end to end. showBallMenu adds nothing before login; after login it
 * adds a layer to the game's content view holding a tip bar and the ball. The ball opens a popup
 * menu of two entries given by the server. Dragging the ball onto the tip bar hides both, and an
 * accelerometer shake shows it again. Then the user centre's switch-account link logs out and
 * removes the layer, and identity still opens its page.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valtavo.msdk.custom.view.MenuBallImageView;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

public class BallMenuTest extends SdkTestSupport {
	/**
	 * The game's content frame, set at the start of the test; ballLayer reads its last child.
	 */
	private ViewGroup content;

	/** The ball's layer: the tip bar, then the ball; null when none is shown. */
	private ViewGroup ballLayer() {
		View last = content.getChildAt(content.getChildCount() - 1);
		// Only a ViewGroup whose second child is the ball counts, so once the layer is removed the
		// last child is something else and this gives null.
		return last instanceof ViewGroup && ((ViewGroup) last).getChildAt(1) instanceof MenuBallImageView ? (ViewGroup) last : null;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time, event time and meta state are all 0, and dispatching straight to the view
		// runs its own touch handling without hit-testing the window.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void ballShowsTheServersMenuHidesOnTheTipBarAndShakesBack() {
		content = game.findViewById(android.R.id.content);
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Robolectric's SensorManager has no sensors until one is added; it is added before init,
		// and the same accelerometer is fetched later to send the shake.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		initGame();
		XiPuSDK.getInstance().showBallMenu(game, XiPuSDK.RIGHT_CENTER);
		idle();
		// The player is not logged in yet, so the call adds no layer.
		assertNull(ballLayer());
		login("baller", "pw");
		waitUntil(this::loggedIn);

		XiPuSDK.getInstance().showBallMenu(game, XiPuSDK.RIGHT_CENTER);
		idle();
		View tips = ballLayer().getChildAt(0);
		MenuBallImageView ball = (MenuBallImageView) ballLayer().getChildAt(1);
		// The ball's drawable is at level 1 here and at level 0 once a menu entry has been picked.
		assertEquals(1, ball.getDrawable().getLevel());
		RadioGroup menu = (RadioGroup) ball.popupWindow.getContentView();
		assertEquals(2, menu.getChildCount());
		assertEquals("Account", ((RadioButton) menu.getChildAt(0)).getText().toString());
		ball.performClick();
		assertTrue(ball.popupWindow.isShowing());
		// The second entry opens a browser page whose url extra is the gifts page.
		menu.getChildAt(1).performClick();
		assertEquals("https://api.sdk-backend.example/v1/page/gifts", nextStarted().getStringExtra("url"));
		assertEquals(0, ball.getDrawable().getLevel());
		XiPuSDK.getInstance().whenDismiss();
		assertTrue(!ball.popupWindow.isShowing());

		touch(ball, MotionEvent.ACTION_DOWN, 10, 10);
		// Moving down by the content's full height drags the ball past the bottom edge; while it
		// is held there the tip bar shows, and releasing hides both the tip bar and the ball.
		touch(ball, MotionEvent.ACTION_MOVE, 10, 10 + content.getHeight());
		assertEquals(View.VISIBLE, tips.getVisibility());
		touch(ball, MotionEvent.ACTION_UP, 10, 10 + content.getHeight());
		assertEquals(View.GONE, tips.getVisibility());
		assertEquals(View.GONE, ball.getVisibility());

		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A reading of 40 on the x axis, far above gravity's 9.8, is taken by the SDK as a shake;
		// the layer is looked up again afterwards.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {40, 0, 0}).build());
		idle();
		assertEquals(View.VISIBLE, ((MenuBallImageView) ballLayer().getChildAt(1)).getVisibility());

		// The user centre's switch-account link logs out and takes the ball away.
		XiPuSDK.getInstance().showUserCenter(game);
		Intent center = nextStarted();
		assertEquals("https://api.sdkhost.example/v1/usercenter/start_page", center.getStringExtra("url"));
		PayTest.tap(PayTest.open(center), "kwsdk://switch_account");
		assertTrue(events.contains("changeAccount"));
		assertNull(ParamUtil.getUserModel());
		assertNull(ballLayer());

		// The identity page opens even after the logout.
		XiPuSDK.getInstance().identity(game);
		assertEquals("https://api.sdk-backend.example/v1/user/identity_page", nextStarted().getStringExtra("url"));
	}
}
