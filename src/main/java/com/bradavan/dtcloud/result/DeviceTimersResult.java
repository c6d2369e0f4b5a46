/*
 * Answer listing a device's timers, each entry keeping every field as the string received.
 */
package com.bradavan.dtcloud.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceTimersResult extends BaseResult {

    /**
     * null when the answer had no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One timer as text: open and close times, each paired with its own switch value, plus type
     * and days; nothing is parsed or checked here.
     */
    public static class DataBean {
        private String id;
        private String device_mac;
        private String type;
        private String openTime;
        private String openSwitch;
        private String closeTime;
        private String closeSwitch;
        private String days;
        /**
         * Gson maps the JSON key "switch" to switchX because switch is a Java keyword.
         */
        @SerializedName("switch")
        private String switchX;

        public String getId() {
            return id;
        }

        public String getDevice_mac() {
            return device_mac;
        }

        public String getType() {
            return type;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getOpenSwitch() {
            return openSwitch;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public String getCloseSwitch() {
            return closeSwitch;
        }

        public String getDays() {
            return days;
        }

        public String getSwitchX() {
            return switchX;
        }
    }
}
