// Stand-in for AnyThink (TopOn) SDK's DeviceInfoCallback (com.anythink.core.api, not served here):
// receives the device info that ATSDK.testModeDeviceInfo reports.
package com.anythink.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
