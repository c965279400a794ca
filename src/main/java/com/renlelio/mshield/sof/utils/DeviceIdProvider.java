package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable device id: a UUID derived from ANDROID_ID, or a random one kept in the "config"
 * preferences when the device has none.
 */
public class DeviceIdProvider {

    public UUID id;

    public DeviceIdProvider(UUID id) {
        this.id = id;
    }

    public static DeviceIdProvider getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!StringUtil.isEmpty(androidId)) {
            // A name-based (version 3) UUID, so the same ANDROID_ID always yields the same id.
            return new DeviceIdProvider(UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)));
        }
        // Without ANDROID_ID, a random UUID is stored once and read back on later calls.
        String saved = ConfigPrefs.getConfigValue(context, "device_uuid");
        if (StringUtil.isEmpty(saved)) {
            saved = UUID.randomUUID().toString();
            ConfigPrefs.setConfigValue(context, "device_uuid", saved);
        }
        return new DeviceIdProvider(UUID.fromString(saved));
    }

    public UUID getId() {
        return id;
    }
}
