/*
 * Keeps a long-lived MQTT connection that receives push messages and hands each one, decoded as
 * UTF-8, to PushNotificationManager. onStartCommand starts a connect on a background thread
 * whenever there is no connected client. When the broker drops the link, connectionLost retries
 * with random pauses. The shared connected flag and the connLostWait lock tie connect, disconnect
 * and the retry loop together: connect and disconnect both notify the lock so a sleeping retry
 * wakes at once. A shutdown broadcast stops the service, and onDestroy then disconnects and ends
 * the process.
 */
package com.jalsalia.vshitao.data.push.mqtt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;

import com.synerel.vUtils.LogUtils;
import com.jalsalia.vshitao.data.push.PushNotificationManager;

import java.util.Random;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MQTTService extends Service implements MqttCallback {
    private static final String FILE_PERSISTENCE = Environment.getExternalStorageDirectory() + "/jalsalia/mqtt";

    private static boolean MQTT_CLEAN_START = true; // Start a clean session?
    private static short MQTT_KEEP_ALIVE = 900; // Keep Alive Interval (15 Mins)
    public static final String ACTION_REGISTER = "action_register";

    private MqttClientPersistence persistence;

    /**
     * True only after connect has returned without throwing and before disconnect runs.
     * connectionLost retries only while it is true, and connect sets it to false before each
     * attempt.
     */
    private boolean connected = false;
    /**
     * Lock for the retry pause in connectionLost. connect and disconnect call notify on it so a
     * waiting retry does not sleep out its full delay.
     */
    private Object connLostWait = new Object();
    private long lastRegister = -1;
    private MqttClient mqtt;
    private Random random;

    @Override
    public void onCreate() {
        super.onCreate();
        lastRegister = System.currentTimeMillis();
        random = new Random();
        // Messages in flight are stored as files under the external-storage path, so they can
        // outlive a restart of the client.
        persistence = new MqttDefaultFilePersistence(FILE_PERSISTENCE);
        IntentFilter filter = new IntentFilter("com.synerel.vsjj.push.shutdown");
        this.registerReceiver(shutdownReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A connect is started only when no client exists or the current one reports it is not
        // connected, so repeated start commands do not open extra clients.
        if(mqtt == null || !mqtt.isConnected()){
            // MqttClient.connect blocks for up to the 5-second timeout, so it runs off the main
            // thread.
            new Thread() {

                @Override
                public void run() {
                    try {
                        connect(Constants.MQTT_HOST,
                                Constants.getPullToken(MQTTService.this, "hitao_android"), persistence);
                    } catch (MqttException e) {
                    }
                }

            }.start();
            // Runs on the calling thread right after the connect thread starts, without waiting
            // for the connection.
            PushNotificationManager.getInstance(this).readStore(this);
        }

        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started, not bound; bindService callers get this exception.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /*
     *   Implementation of MqttCallback interface
     */

    @Override
    public void connectionLost(Throwable cause) {
        LogUtils.info("push mqtt");
        int conn = -1;
        int times = 0;
        LogUtils.info("push connectionLost " + connected);
        // retry up to 20 times, each after a random wait of up to 3 minutes
        while (conn == -1 && connected && times < 20) {
            times++;
            LogUtils.info(""+times);
            synchronized (connLostWait) {
                try {
                    // nextInt(180000) gives a pause from 0 to 179999 ms. For example, 20 failed
                    // attempts can wait up to about an hour in total.
                    long waitFor = random.nextInt(3 * 60 * 1000);
                    connLostWait.wait(waitFor);
                } catch (InterruptedException e) {
                    LogUtils.info(e.getMessage());
                    e.printStackTrace();
                }
            }
            LogUtils.info("push while "+connected);
            if (connected) {
                try {
                    LogUtils.info("push try "+connected);
                    connect(Constants.MQTT_HOST, Constants.getPullToken(MQTTService.this, "hitao_android"), persistence);
                    conn = 0;
                } catch (MqttException e) {
                    e.printStackTrace();
                    LogUtils.info(e.getMessage());
                    conn = -1;
                    // connect sets connected to false before it tries, so a failed attempt would
                    // end the loop unless the flag is set back to true here.
                    connected = true;
                } catch (Exception e){
                    LogUtils.info(e.getMessage());
                    e.printStackTrace();
                    // Any other failure also keeps the loop running; conn stays -1.
                    connected = true;
                }
            }
        }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message)
            throws Exception {
        String messageText = new String(message.getPayload(), "UTF-8");
        LogUtils.info("push arrive"+messageText);
        PushNotificationManager.getInstance(this).messageArrived(this, messageText);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        LogUtils.info("push mqtt");
    }

    public void connect(String mqtt_host, String topic,
                        MqttClientPersistence persistence) throws MqttException {
        LogUtils.info("push mqtt connect");
        // Clearing the flag before notifying makes a retry loop that wakes during this call stop
        // instead of starting a second connect.
        connected = false;
        synchronized (connLostWait) {
            connLostWait.notify();
        }
        // A new client is built on every call. The topic argument is passed as the MQTT client id.
        mqtt = new MqttClient(mqtt_host, topic, persistence);
        final MqttConnectOptions conOpt = new MqttConnectOptions();
        conOpt.setKeepAliveInterval(300);

        // A persistent session lets the broker keep subscriptions and queued messages for this
        // client id across reconnects. The keep-alive is 300 seconds.
        conOpt.setCleanSession(false);
        conOpt.setConnectionTimeout(5);
        // The callback must be set before connect so that connectionLost and messageArrived reach
        // this service.
        mqtt.setCallback(this);
        mqtt.connect(conOpt);
        // Reached only when connect did not throw.
        connected = true;
        LogUtils.info("push mqtt success");
    }

    public void disconnect() {
        if (mqtt != null) {
            // Cleared before notifying so a waiting retry ends its loop rather than reconnecting.
            connected = false;
            synchronized (connLostWait) {
                connLostWait.notify();
            }
            try {
                mqtt.disconnect();
            } catch (MqttException e) {
            }
        }
    }

    private BroadcastReceiver shutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Stopping the service leads to onDestroy, which disconnects.
            MQTTService.this.stopSelf();
        }
    };

    @Override
    public void onDestroy() {
        disconnect();
        this.unregisterReceiver(shutdownReceiver);
        super.onDestroy();
        // Ends the whole app process, not just this service, once cleanup is done.
        System.exit(0);
    }
}
