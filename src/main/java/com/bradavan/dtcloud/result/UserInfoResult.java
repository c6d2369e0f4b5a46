/*
 * Answer carrying the user's profile, with each field kept as the raw string received.
 */
package com.bradavan.dtcloud.result;

public class UserInfoResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Height, weight and birth are text here, so callers parse them and must allow null for keys
     * that were missing.
     */
    public static class DataBean {
        private String nickname;
        private String image;
        private String sex;
        private String birth;
        private String height;
        private String weight;

        public String getNickname() {
            return nickname;
        }

        public String getImage() {
            return image;
        }

        public String getSex() {
            return sex;
        }

        public String getBirth() {
            return birth;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }
    }
}
