/*
 * Holds the four values of a chosen device that the control screens need. DeviceCover copies them
 * from a device list row, and the object travels between components as a Parcelable.
 */
package com.bradavan.szyplug.eventbus.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradavan.dtcloud.result.UserDevicesResult;

/**
 * The device chosen in the list, passed to the control screens. id is the binding record,
 * device_id the device itself.
 */
public class DeviceData implements Parcelable {

    private String id;
    private String device_id;
    private String mac;
    private String switchX;

    public DeviceData() {
    }

    protected DeviceData(Parcel in) {
        // Fields are read in the order writeToParcel writes them: id, device_id, mac, switchX. The
        // two must change together.
        id = in.readString();
        device_id = in.readString();
        mac = in.readString();
        switchX = in.readString();
    }

    /**
     * Copies the four values from the list row; a null row throws NullPointerException.
     */
    public static DeviceData DeviceCover(UserDevicesResult.DataBean dataBean) {
        DeviceData deviceData = new DeviceData();
        deviceData.id = dataBean.getId();
        deviceData.device_id = dataBean.getDevice_id();
        deviceData.mac = dataBean.getMac();
        deviceData.switchX = dataBean.getSwitchX();
        return deviceData;
    }

    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel in) {
            return new DeviceData(in);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getMac() {
        return mac;
    }

    public String getSwitchX() {
        return switchX;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the parcel, since writeString and readString carry null.
        dest.writeString(id);
        dest.writeString(device_id);
        dest.writeString(mac);
        dest.writeString(switchX);
    }
}
