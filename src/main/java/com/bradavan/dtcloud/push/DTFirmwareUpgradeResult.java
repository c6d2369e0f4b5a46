/*
 * Turns firmware upgrade reports into a device mac and a single result code from the constants
 * below. One factory maps a parsed UpgradeInfo state to download success or failure. The other
 * parses a key-value string and checks, in order, the mac, an error flag and a status bit field,
 * returning at the first check that decides the outcome. The type argument matters only when all
 * three status bits are set.
 */
package com.bradavan.dtcloud.push;

import com.bradavan.dtcloud.device.data.KeyValueData;
import com.bradavan.dtcloud.device.data.UpgradeInfo;
import com.bradavan.dtcloud.util.StringUtil;

/**
 * 固件升级结果
 */

public class DTFirmwareUpgradeResult {
    /** 检查版本 */
    public final static int TYPE_CHECK_VERSION = 0x01;
    /** 开始升级 */
    public final static int TYPE_UPGRADE = 0x02;
    /** 检查版本--有新版本 */
    public final static int RESULT_HAS_NEW_VERSION = 0x01;
    /** 没有新版本 */
    public final static int RESULT_NO_NEW_VERSION = 0x02;
    /** 开始下载 */
    public final static int RESULT_DOWNLOAD_START = 0x03;
    /** 正在下载 */
    public final static int RESULT_DOWNLOADING = 0x04;
    /** 下载升级版本-下载成功 */
    public final static int RESULT_DOWNLOAD_OK = 0x05;
    /** 下载升级版本-下载失败 */
    public final static int RESULT_DOWNLOAD_FAILED = 0x06;
    /** 返回错误码为2 */
    public final static int RESULT_NO_ACCESS = -0x02;
    /** 网络不通 */
    public final static int RESULT_ERROR_NO_NETWORK = -0x01;
    /** 其他错误 */
    public final static int RESULT_ERROR_OTHER = 0;

    /** 设备mac地址； */
    private String mac;

    /** 固件升级结果 */
    private int result;

    /**
     * Any state other than 1 counts as a failed download: state 1 gives RESULT_DOWNLOAD_OK (5),
     * while state 0 or 2 gives RESULT_DOWNLOAD_FAILED (6).
     */
    public static DTFirmwareUpgradeResult instance(UpgradeInfo bean){
        DTFirmwareUpgradeResult instance = new DTFirmwareUpgradeResult();

        //设备mac地址
        instance.mac = bean.getMac();
        //升级状态
        instance.result = bean.getState();
        if(instance.result == 1){
            instance.result = RESULT_DOWNLOAD_OK;
        }else{
            instance.result = RESULT_DOWNLOAD_FAILED;
        }
        return instance;
    }

    /**
     * type is compared only against TYPE_CHECK_VERSION; any other value, such as TYPE_UPGRADE,
     * makes a fully set status read as RESULT_DOWNLOAD_START.
     */
    public static DTFirmwareUpgradeResult instance(String str,int type){
        KeyValueData bean = KeyValueData.parse(str);
        DTFirmwareUpgradeResult instance = new DTFirmwareUpgradeResult();

        //设备mac地址，为空时视为其他错误
        instance.mac = bean.getValue("k1");
        if(StringUtil.isEmpty(instance.mac)){
            instance.result = RESULT_ERROR_OTHER;
            return instance;
        }

        //判断返回是否有误
        String hasError = bean.getValue("k7");
        if(hasError != null && hasError.equals("2")){
        	instance.result = RESULT_NO_ACCESS;
            return instance;
        }

        //升级状态，按位判断：bit0、bit1、bit2
        String resultStatus = bean.getValue("k11");
        if(StringUtil.isEmpty(resultStatus)){
            instance.result = RESULT_ERROR_OTHER;
            return instance;
        }

        // Bits are tested from the lowest up and the first clear bit decides. A k11 of 3 has bit 2
        // clear and gives RESULT_NO_NEW_VERSION. A k11 of 7 gives RESULT_HAS_NEW_VERSION or
        // RESULT_DOWNLOAD_START depending on type. A non-numeric value throws and becomes
        // RESULT_ERROR_OTHER.
        try {
            int status = Integer.valueOf(resultStatus);
            if((status & 0x01) == 0){
                instance.result = RESULT_ERROR_NO_NETWORK;
            }else if((status & 0x02) == 0){
                instance.result = RESULT_DOWNLOADING;
            }else if((status & 0x04) == 0){
                instance.result = RESULT_NO_NEW_VERSION;
            }else{
                if(TYPE_CHECK_VERSION == type){
                    instance.result = RESULT_HAS_NEW_VERSION;
                }else {
                    instance.result = RESULT_DOWNLOAD_START;
                }
            }
        }catch (Throwable e){
            instance.result = RESULT_ERROR_OTHER;
        }

        return instance;
    }

    public DTFirmwareUpgradeResult(){}

    public String getMac() {
        return mac;
    }

    public int getResult() {
        return result;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
