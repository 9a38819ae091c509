package com.jalsalia.vshitao.data.push.mqtt;

import android.content.Context;

import com.jalsalia.vshitao.data.common.BaseDomain;
import com.jalsalia.vshitao.util.Utils;

public class Constants {

    /**
     * MQTT broker, the one setting: system property "mqtt.host", default BaseDomain.MQTT_SERVICE.
     */
    public static String MQTT_HOST = System.getProperty("mqtt.host", BaseDomain.MQTT_SERVICE);

    /**
     * 设备推送标识: tag + 设备 id, stable per install (MQTT client id and deviceNumber)
     */
    public static String getPullToken(Context context, String tag) {
        // The same tag and device always give the same token: tag "a" gives "a_" followed by the
        // device id.
        return tag + "_" + Utils.getMid(context);
    }
}
