/*
 * A one-shot shake detector shared through a lazily made singleton. start replaces any earlier
 * registration, and onSensorChanged fires once when the acceleration magnitude passes the
 * threshold. The listener unregisters before calling out, so each shake needs a fresh start.
 */
package com.valtavo.msdk.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * Waits for one shake of the device (accelerometer) and reports it.
 */
public class XPSensorEventListener implements SensorEventListener {
	/**
	 * The magnitude includes gravity, so a device at rest reads about 1 g; only motion above
	 * roughly 24.5 m/s² counts.
	 */
	private static final float SHAKE_ACCELERATION = 2.5f * SensorManager.GRAVITY_EARTH;
	private static XPSensorEventListener sInstance;
	private final SensorManager mSensorManager;
	private OnShakeListener mListener;

	public interface OnShakeListener {
		void onShake();
	}

	private XPSensorEventListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public static synchronized XPSensorEventListener getInstance(Context context) {
		if (sInstance == null) {
			// The application context keeps the singleton from holding on to an Activity.
			sInstance = new XPSensorEventListener(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Registers for the accelerometer; the next shake is reported once to the listener.
	 */
	public void start(OnShakeListener listener) {
		// Clears any earlier listener first, so only the latest caller hears of a shake.
		stop();
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Without an accelerometer the listener is never stored and never called.
		if (sensor == null) {
			Log.e("XiPuSDK_TAG", "no accelerometer");
			return;
		}
		mListener = listener;
		mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}

	public void stop() {
		mListener = null;
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		if (mListener != null && Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
			// Copied before stop() clears the field; because stop() runs first, a listener that
			// calls start again gets a clean registration.
			OnShakeListener listener = mListener;
			stop();
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
