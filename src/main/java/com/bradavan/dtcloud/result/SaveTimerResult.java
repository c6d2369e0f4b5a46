/*
 * Answer to a timer save, whose data object holds a single id field.
 */
package com.bradavan.dtcloud.result;

public class SaveTimerResult extends BaseResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /** 保存后的定时ID */
        private String id;

        public String getId() {
            return id;
        }
    }
}
