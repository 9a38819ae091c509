package com.jalsalia.vshitao.data.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalsalia.vshitao.data.push.mqtt.MQTTService;

/**
 * 推送入口: starts MQTTService (the one push service, in its own process) and stops itself.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startService(new Intent(this, MQTTService.class));
        // Stops at once. START_NOT_STICKY keeps the system from restarting this service after it
        // is killed.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
