/*
 * Detects shake gestures from accelerometer readings with a three-state machine. Each sensor event
 * is reduced to how far the total acceleration lies from 9.5. A value above 19 plays a sound and
 * marks shaking, and a value below 10 starts a settle timer. The first event more than 500 ms
 * after that vibrates and notifies the controller. register, unRegister and destory attach or
 * detach the listener and reset the state, and destory also makes every later register do nothing.
 */
package com.jalsalia.vshitao.util.shake;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.jalsalia.vshitao.R;

/**
 * 类描述：摇一摇传感器检测类?
 */
public class ShakerIntegrate implements SensorEventListener
{

    /**
     * NONE waits for a strong jolt, SHAKING waits for motion to calm down, and ENDING waits out
     * the settle delay before reporting.
     */
    private enum ShakeState
    {
        SHAKING,
        ENDING,
        NONE;
    }

    /**
     * Time in ms at which SHAKING turned into ENDING; it is read only while in ENDING.
     */
    private long shaking_end;
    private IShakeControler controler;
    private ShakeState state;
    private SensorManager sensorManager;
    private Context mContext;
    private Vibrator vibrator;
    private boolean isDestory = false;
    /**
     * While false, sensor events are dropped without changing state, so a shake in progress
     * resumes when it is set back to true.
     */
    private boolean foreground = true;

    public ShakerIntegrate(Context context, IShakeControler ctrl)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mContext = context;
        controler = ctrl;
        state = ShakeState.NONE;
    }

    public void register()
    {
        if (!isDestory)
        {
            // Resetting here stops a half-finished shake from before unRegister from completing on
            // the first new reading.
            state = ShakeState.NONE;
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unRegister()
    {
        sensorManager.unregisterListener(this);
        state = ShakeState.NONE;
    }

    public void destory()
    {
        isDestory = true;
        sensorManager.unregisterListener(this);
        state = ShakeState.NONE;
    }

    public void switchForeBack(boolean state)
    {
        foreground = state;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent event)
    {
        if (!foreground)
            return;
        switch (state)
        {
            case NONE:
                // 抖动延展三轴范围为19
                if (calculateAccelerometer(event) > 19)
                {
                    // The sound plays once per gesture, when it starts; a reading of magnitude 30
                    // gives |30 − 9.5| = 20.5 > 19 and lands here.
                    makeSound();
                    state = ShakeState.SHAKING;
                }
                break;
            case SHAKING:
                if (calculateAccelerometer(event) < 10)
                {
                    shaking_end = System.currentTimeMillis();
                    state = ShakeState.ENDING;
                }
                break;
            case ENDING:
                // This is checked only when an event arrives, so the report comes on the first
                // reading after 500 ms, whatever its size; a new jolt during the wait does not
                // restart it.
                if (System.currentTimeMillis() - shaking_end > 500) // 判断是否抖动结束
                {

                    vibrator.vibrate(200);
                    // With a null controller the vibration still happens, and the state returns to
                    // NONE either way, ready for the next shake.
                    if (controler != null)
                        controler.onShaked();
                    state = ShakeState.NONE;
                }
                break;
        }
    }

    /**
     * Returns how far the length of the acceleration vector, in m/s², lies from 9.5; for example,
     * (0, 0, 9.8) gives about 0.3.
     */
    private double calculateAccelerometer(SensorEvent event)
    {
        float values[] = event.values;
        float x = values[0];
        float y = values[1];
        // Subtracting 9.5 from the total magnitude offsets gravity in any orientation, so the
        // resting value is about 0 whether the device lies flat or is held upright.
        float z = values[2];
        return Math.abs(Math.sqrt(x * x + y * y + z * z) - 9.5f);
    }

    public interface IShakeControler
    {
        void initSensor();

        void onShaked();

        void toRegister();

        void unRegister();

        void destory();

        void switchState(boolean background);
    }

    private void makeSound()
    {
        // Any Context other than an Activity gets no sound, but detection still continues.
        if (!(mContext instanceof Activity))
        {
            return;
        }
        ((Activity) mContext).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                play();
            }
        });
    }

    private void play()
    {
        // Each shake creates its own player, which releases itself when playback completes.
        MediaPlayer mp = MediaPlayer.create(mContext, R.raw.shake);
        mp.setLooping(false);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                mp.stop();
                mp.release();
            }
        });
        mp.start();
    }

}
