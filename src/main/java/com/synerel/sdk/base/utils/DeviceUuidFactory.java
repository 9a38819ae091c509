/*
 * Produces one device identifier per install. The first call loads it from private preferences or,
 * if it is absent, derives it and saves it. Later calls in the process return the cached static.
 * The constructor only captures that same value for getDeviceUuid().
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：可用时由ANDROID_ID生成，否则生成随机UUID；结果保存在SharedPreferences中，之后保持不变。
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    /** 部分2.2设备共用的错误ANDROID_ID */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * Process-wide cache, guarded by the static synchronized method.
     */
    private static String sUuid;

    private final String mUuid;

    public DeviceUuidFactory(Context context) {
        mUuid = getDeviceUuid(context);
    }

    public String getDeviceUuid() {
        return mUuid;
    }

    public static synchronized String getDeviceUuid(Context context) {
        if (sUuid == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            // A stored value always wins, so the identifier survives later changes to ANDROID_ID.
            sUuid = prefs.getString(PREFS_DEVICE_ID, null);
            if (sUuid == null) {
                String androidId = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (androidId != null && androidId.length() > 0 && !BAD_ANDROID_ID.equals(androidId)) {
                    // Name-based UUID from the id bytes, so the same ANDROID_ID always maps to the
                    // same UUID.
                    sUuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                } else {
                    sUuid = UUID.randomUUID().toString();
                }
                // apply writes asynchronously; sUuid is already set, so this process never reads
                // the preference again.
                prefs.edit().putString(PREFS_DEVICE_ID, sUuid).apply();
            }
        }
        return sUuid;
    }
}
