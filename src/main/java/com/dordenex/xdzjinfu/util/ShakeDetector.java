/*
 * Detects shakes from the accelerometer. start registers the listener and stop unregisters it.
 * onSensorChanged samples at most every 100 ms, turns the change in acceleration into a speed, and
 * on a shake calls the listener and vibrates. After one shake it disables itself until reset is
 * called, and setSuspended blocks shakes without disabling. setListener must be called before a
 * shake can fire, because onShake is called with no null check.
 */
package com.dordenex.xdzjinfu.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

/**
 * 摇一摇监听器
 */
public class ShakeDetector implements SensorEventListener {

    private static final int SHAKE_THRESHOLD = 3000;// 摇晃检测阈值，决定了对摇晃的敏感程度，越小越敏感
    private static final int MIN_UPDATE_INTERVAL = 100;// 监测间隔
    /**
     * Milliseconds that must pass after the last shake, or after start, before another shake
     * counts.
     */
    private static final int SHAKE_COOLDOWN          = 1000;
    private SensorManager    sensorManager;
    private Sensor           accelerometer;
    /**
     * These start at zero, so the first sample measures its change from zero.
     */
    private float            lastX, lastY, lastZ;
    private long             lastUpdateTime;
    private ShakeListener    listener;
    private Context          context;
    private Vibrator         vibrator;
    private long             lastShakeTime;
    private boolean          suspended;
    private boolean          enabled = true;

    public ShakeDetector(Context context) {
        this.context = context;
        this.enabled = true;
    }

    public void reset() {
        this.enabled = true;
    }

    public void start() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {// 注册监听器
            sensorManager.registerListener(this, accelerometer,
                    SensorManager.SENSOR_DELAY_GAME);
        }
        // Setting lastShakeTime here ignores shakes in the first second after start. Setting
        // lastUpdateTime makes the first interval count from start.
        lastShakeTime = System.currentTimeMillis();
        lastUpdateTime = System.currentTimeMillis();
    }

    public void stop() {
        if (sensorManager == null)
            return;
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void setListener(ShakeListener shakeListener) {
        this.listener = shakeListener;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setOption(boolean option) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastUpdateTime;
        if (timeInterval < MIN_UPDATE_INTERVAL) {
            return;// 在某段时间范围内，只监测一次
        }
        lastUpdateTime = currentTime;

        float x = sensorEvent.values[SensorManager.DATA_X];
        float y = sensorEvent.values[SensorManager.DATA_Y];
        float z = sensorEvent.values[SensorManager.DATA_Z];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        // The change magnitude is divided by the elapsed milliseconds and scaled by 10000. A
        // change of 30 over 100 ms gives 3000 and counts, while a change of 3 over 100 ms gives
        // 300 and does not.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;// 计算移动的速度，用来判断是否进行了晃动

        if (speed >= SHAKE_THRESHOLD) {
            // A suspended or disabled detector still updates the last readings above, so resuming
            // measures from current values.
            if(suspended || !enabled) {
                return;
            }

            long now = System.currentTimeMillis();
            if(now - lastShakeTime < SHAKE_COOLDOWN) {
                return;
            }

            lastShakeTime = now;

            listener.onShake();// 摇一摇回调,处理摇一摇事件
            vibrator.vibrate(500);
            // Only reset sets enabled back to true, so after this shake no more fire until reset
            // is called.
            enabled = false;
        }
    }

    /**
     * 摇一摇接口
     */
    public interface ShakeListener {
        void onShake();
    }
}
