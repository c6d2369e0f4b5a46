/*
 * Holds the SDK's static state and runs startup. init copies cloud, push relay and LAN addresses
 * from manifest meta-data into CloudConfig, registers one network broadcast receiver on the
 * application context, restores the saved login through UserManager, and asks the cloud to accept
 * the package name. The receiver passes each connectivity or Wi-Fi broadcast to every registered
 * NetworkStateObserver. UserManager calls checkInit, checkPackageValid and checkNullCallBack
 * before its requests, so init must run first. The package verdict arrives later, and requests are
 * not blocked while it is pending.
 */
package com.bradavan.dtcloud;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.net.NetworkStateObserver;
import com.bradavan.dtcloud.net.request.CheckPackageNameRequest;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SDK 入口：应用信息、云端地址、初始化与检查。
 */
public class DtCloudManager {

    /**
     * Prefix of every meta-data key read by setting; for example, the cloud address is read from
     * this prefix followed by CLOUD_URL.
     */
    private static final String META_PREFIX = "com.bradavan.dtcloud.";

    /**
     * This value is only stored and returned; the URL getters below give the same address
     * whichever value it holds.
     */
    private static boolean testEnvironment;
    /**
     * Stays null until setAppInfo is called.
     */
    private static String appSign;

    /**
     * Set by init. A non-null value is what checkInit tests, and comparing against it stops a
     * second init on the same application from registering the receiver again.
     */
    private static Context applicationContext;

    // null while the package check is pending or failed on the network; FALSE only when the
    // server rejected the package name.
    private static Boolean packageValid;

    /**
     * Copy-on-write, so the receiver can iterate while other threads add or remove observers.
     */
    private static final List<NetworkStateObserver> observers = new CopyOnWriteArrayList<>();

    private static final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every observer gets each broadcast in registration order, on the main thread,
            // because the receiver is registered without a Handler.
            for (NetworkStateObserver observer : observers) {
                observer.onNetworkStateReceive(context, intent);
            }
        }
    };

    public static void setTestEnvironment(boolean test) {
        testEnvironment = test;
    }

    public static boolean isTestEnvironment() {
        return testEnvironment;
    }

    /** There is one cloud here: both environments use the address from the manifest. */
    public static String getUrlTest() {
        return CloudConfig.cloudUrl;
    }

    public static String getUrlFormal() {
        return CloudConfig.cloudUrl;
    }

    /** Only the sign is used: BaseRequest appends it before signing. */
    public static void setAppInfo(String appId, String appKey, String appSign) {
        DtCloudManager.appSign = appSign;
    }

    public static String getAppSign() {
        return appSign;
    }

    /**
     * 初始化：读取 manifest 配置，恢复登录信息，注册网络变化广播，向云端校验包名。
     */
    public static void init(Context context, final DTIOperateCallback callback) {
        Context app = context.getApplicationContext();
        readSettings(app);
        // Registers only when the application context differs from the stored one, so repeated
        // init calls do not add the receiver twice.
        if (applicationContext != app) {
            app.registerReceiver(networkReceiver, networkFilter());
        }
        // Stored after the comparison above, so that comparison sees the value from the previous
        // init.
        applicationContext = app;
        // Reset so an earlier rejection stops blocking requests while this new check is pending.
        packageValid = null;
        // Restores the uid and token saved by an earlier login, so calls that need a login work
        // right after init.
        UserManager.restore(app);

        CheckPackageNameRequest request = new CheckPackageNameRequest(app.getPackageName());
        request.setSuccessListener(response -> {
            if (response != null) {
                // errcode 0 marks the package as accepted. Any other code sets FALSE, which makes
                // checkPackageValid throw. A null response leaves the state null, so requests stay
                // allowed.
                packageValid = response.optInt("errcode") == 0;
            }
            // The caller's callback gets the parsed result whatever the verdict.
            DeviceManager.handleBaseResult(callback, response, BaseResult.class);
        });
        // A network failure leaves packageValid null, so later requests are not blocked.
        request.setErrorListener(error -> DeviceManager.handleErrorBase(callback, error));
        request.send();
    }

    /**
     * Overwrites a CloudConfig default only when its key is present. If the meta-data cannot be
     * read, every default stays.
     */
    private static void readSettings(Context app) {
        Bundle meta = null;
        try {
            meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (meta != null) {
            CloudConfig.cloudUrl = setting(meta, "CLOUD_URL", CloudConfig.cloudUrl);
            String relay = setting(meta, "PUSH_RELAY", CloudConfig.pushHost + ":" + CloudConfig.pushPort);
            int colon = relay.lastIndexOf(':');
            CloudConfig.pushHost = relay.substring(0, colon);
            CloudConfig.pushPort = Integer.parseInt(relay.substring(colon + 1));
            CloudConfig.lanAddress = setting(meta, "LAN_ADDRESS", CloudConfig.lanAddress);
        }
    }

    /**
     * Manifest meta-data values keep their type in the Bundle, for example an Integer, so toString
     * turns any type into text. A missing key gives def.
     */
    private static String setting(Bundle meta, String name, String def) {
        Object value = meta.get(META_PREFIX + name);
        return value == null ? def : value.toString();
    }

    /**
     * Matches both the general connectivity change and the Wi-Fi network state change broadcasts.
     */
    private static IntentFilter networkFilter() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    public static void addNetworkStateObserver(NetworkStateObserver observer) {
        // An observer that is already present is not added again, so it hears each broadcast once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeNetworkStateObserver(NetworkStateObserver observer) {
        observers.remove(observer);
    }

    /**
     * Returns null until init has run.
     */
    public static Context getApplicationContex() {
        return applicationContext;
    }

    public static void checkInit() {
        if (applicationContext == null) {
            throw new IllegalStateException("DtCloudManager not initialised, call init first");
        }
    }

    /** Throws only when the cloud has explicitly rejected this package name. */
    public static void checkPackageValid() {
        // Boolean.FALSE.equals is false for null, so a pending or failed check passes.
        if (Boolean.FALSE.equals(packageValid)) {
            throw new IllegalStateException("package name not accepted by the cloud");
        }
    }

    /**
     * Throws at the call, so a missing callback fails before any request is sent.
     */
    public static void checkNullCallBack(Object callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback can not been null!");
        }
    }
}
