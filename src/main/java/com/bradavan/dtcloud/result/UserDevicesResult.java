/*
 * Answer listing the user's bound devices, with a domain string kept beside the list.
 */
package com.bradavan.dtcloud.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDevicesResult extends BaseResult {

    private String domain;
    private List<DataBean> data;

    public String getDomain() {
        return domain;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One bound device with string fields as received; the JSON key "switch" lands in switchX
     * because switch is a Java keyword.
     */
    public static class DataBean {
        /** 绑定记录ID */
        private String id;
        private String device_id;
        private String mac;
        private String name;
        /** 1 在线 */
        private String status;
        /** "1" 开 */
        @SerializedName("switch")
        private String switchX;

        public String getId() {
            return id;
        }

        public String getDevice_id() {
            return device_id;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        /**
         * The only setter, so a parsed entry's name can be changed in place.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getStatus() {
            return status;
        }

        public String getSwitchX() {
            return switchX;
        }
    }
}
