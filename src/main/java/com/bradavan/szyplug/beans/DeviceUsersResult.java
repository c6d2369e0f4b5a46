/*
 * Holds a parsed device-users reply: the admin's uid and the list of bound users, each with a uid,
 * username, nickname and image, all read through getters only.
 */
package com.bradavan.szyplug.beans;

import com.bradavan.szyplug.result.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定的用户列表: {"errcode":0,"admin_uid":"..","data":[{"uid":"..","username":"..",..}]}
 */
public class DeviceUsersResult extends BaseResult {

    private String admin_uid;
    /**
     * Starts as an empty list, so an instance that nothing has filled still returns a list rather
     * than null.
     */
    private List<DataBean> data = new ArrayList<>();

    public String getAdmin_uid() {
        return admin_uid;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String username;
        private String nickname;
        private String image;

        public String getUid() {
            return uid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImage() {
            return image;
        }
    }
}
