/*
 * Answer listing the uids that share a device, with the admin's uid kept as its own field beside
 * the list.
 */
package com.bradavan.dtcloud.result;

import java.util.List;

public class DeviceUsersResult extends BaseResult {

    private String admin_uid;
    private List<DataBean> data;

    public String getAdmin_uid() {
        return admin_uid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;

        public String getUid() {
            return uid;
        }
    }
}
