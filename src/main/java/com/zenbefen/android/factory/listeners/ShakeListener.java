/*
 * Works on edges only. The shaking flag records the last state reported, and a reading reaches the
 * callback only when its strength differs from that flag, so a long shake fires onShake once.
 * start resets the flag. Without a sensor service or an accelerometer, start registers nothing and
 * no callback ever fires.
 */
package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer between start and stop. A reading stronger than SHAKE_FORCE times
 * gravity starts a shake (onShake); the first calm reading after it ends it (onShakeOver).
 */
public class ShakeListener implements SensorEventListener {
    private static final float SHAKE_FORCE = 2f;
    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private boolean shaking;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void start() {
        // Resetting here means a shake still in progress at the last stop cannot swallow the next
        // onShake.
        shaking = false;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The threshold is 2 × 9.80665 ≈ 19.61 m/s². A reading of (15, 10, 8) has magnitude √389 ≈
        // 19.72, so it counts as strong. A device lying still reads about 9.8, which counts as
        // calm.
        boolean strong = Math.sqrt(x * x + y * y + z * z) > SHAKE_FORCE * SensorManager.GRAVITY_EARTH;
        // An unchanged state is not an edge. Returning while no callback is set also leaves
        // shaking untouched, so the first reading after a callback is set can still fire.
        if (strong == shaking || onShakeListener == null) {
            return;
        }
        shaking = strong;
        if (strong) {
            onShakeListener.onShake();
        } else {
            onShakeListener.onShakeOver();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }
}
