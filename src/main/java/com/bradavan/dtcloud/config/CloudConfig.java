package com.bradavan.dtcloud.config;

/**
 * 云端配置。地址由 DtCloudManager.init 从 manifest 的 meta-data 读入，这里只是缺省值。
 */
public class CloudConfig {

    private static final String LOCAL_HOST = "127.0.0.1";

    /** 产品ID，两个名字同一个值。 */
    public static String productId = "szyplug";
    public static String PRODUCT_ID = productId;

    /** 云端根地址，以 "/" 结尾。 */
    public static String cloudUrl = "http://" + LOCAL_HOST + ":8090/";

    /** 推送中继。 */
    public static String pushHost = LOCAL_HOST;
    public static int pushPort = 8091;

    /** 局域网数据报发往的地址（手机上为广播地址）。 */
    public static String lanAddress = LOCAL_HOST;
}
