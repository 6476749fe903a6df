/*
 * Describes one device and its notification setting for a token registration, combining string
 * identifiers and version strings with two int codes; accessors store and return values without
 * checks.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class RegisterFCMTokenRequestModel {
    private String DeviceUuid;
    /**
     * Defaults to 0 until setDeviceType is called; no range check is made on the value.
     */
    private int DeviceType;
    private String DeviceOsVersion;
    private String DeviceAppVersion;
    /**
     * lastAuthToken is stored and returned unchanged, and nothing in this class clears it.
     */
    private String lastAuthToken;
    /**
     * An int flag rather than a boolean, so any integer passed to setIsEnableNotify is kept as is;
     * it reads 0 if never set.
     */
    private int IsEnableNotify;

    public String getDeviceUuid() {
        return DeviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        DeviceUuid = deviceUuid;
    }

    public int getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(int deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceOsVersion() {
        return DeviceOsVersion;
    }

    public void setDeviceOsVersion(String deviceOsVersion) {
        DeviceOsVersion = deviceOsVersion;
    }

    public String getDeviceAppVersion() {
        return DeviceAppVersion;
    }

    public void setDeviceAppVersion(String deviceAppVersion) {
        DeviceAppVersion = deviceAppVersion;
    }

    public String getLastAuthToken() {
        return lastAuthToken;
    }

    public void setLastAuthToken(String lastAuthToken) {
        this.lastAuthToken = lastAuthToken;
    }

    public int getIsEnableNotify() {
        return IsEnableNotify;
    }

    public void setIsEnableNotify(int isEnableNotify) {
        IsEnableNotify = isEnableNotify;
    }
}
