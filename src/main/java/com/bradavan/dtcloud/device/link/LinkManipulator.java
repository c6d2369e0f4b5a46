/*
 * Runs one DeviceSearchBroadcast at a time, for provisioning or AP search, and the search field
 * marks which run is current. start stops any previous run, then arms a timeout and a listener
 * that both check that search is still this broadcast, so late events from an old run are dropped.
 * Call configure and setCallback before starting, because start captures the callback when it
 * begins.
 */
package com.bradavan.dtcloud.device.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;

import org.json.JSONObject;

/**
 * 配网：每秒发送一次 {ssid,password,uid}（AP搜索时发送搜索探测），把应答的设备在主线程报告，
 * 直到回调返回 true、被停止或 60 秒超时。
 */
public abstract class LinkManipulator {
    private static final long TIMEOUT = 60000;

    private String ssid;
    private String password;
    private String uid;
    private LinkCallback callback;
    /**
     * volatile, so the checks on the main thread see the value set under the lock.
     */
    private volatile DeviceSearchBroadcast search;

    public void configure(Context ctx, String ssid, String password, String uid) {
        this.ssid = ssid;
        this.password = password;
        this.uid = uid;
    }

    public void setCallback(LinkCallback callback) {
        this.callback = callback;
    }

    public void startMatching() {
        try {
            // The probe JSON carries the network name, password and uid from configure.
            start(new DeviceSearchBroadcast(new JSONObject().put("ssid", ssid).put("password", password).put("uid", uid)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopMatching() {
        stop();
    }

    public void startApSearch() {
        start(new DeviceSearchBroadcast("100"));
    }

    public void stopApSearch() {
        stop();
    }

    private synchronized void start(final DeviceSearchBroadcast s) {
        stop();
        // Captured here, so a later setCallback does not affect this run.
        final LinkCallback cb = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        search = s;
        main.postDelayed(() -> {
            // Fires only if this run is still current; a stopped or replaced run fails the check.
            if (search == s) {
                stop();
                cb.onTimeout();
            }
        }, TIMEOUT);
        s.setListener(info -> main.post(() -> {
            // A true return ends the run; false keeps it searching for other devices.
            if (search == s && cb.onDeviceFound(info)) {
                stop();
            }
        }));
        s.start();
    }

    private synchronized void stop() {
        DeviceSearchBroadcast s = search;
        search = null;
        if (s != null) {
            s.stop();
        }
    }
}
