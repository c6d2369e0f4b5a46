/*
 * Holds a DeviceState for each MAC and reports each online or offline change once to the
 * registered callbacks. States change from three sources: updateBindDevices drops states that are
 * not bound, a LAN probe marks bound devices that reply as near, and push notices set the status.
 * Every change, plus a one-second timer that catches near-field expiry, goes through check, which
 * compares isOnline with the last reported value. clear empties the map and stops the probe and
 * timer; the next updateBindDevices starts them again.
 */
package com.bradavan.dtcloud.device;

import com.bradavan.dtcloud.device.search.DeviceSearchBroadcast;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 设备状态管理：保存绑定设备的状态，在线状态变化时通知回调。
 */
public class DeviceStateManager {
    private static final DeviceStateManager INSTANCE = new DeviceStateManager();

    /**
     * A concurrent map, because the probe thread, the timer thread and callers read and change it
     * at the same time.
     */
    private final Map<String, DeviceState> states = new ConcurrentHashMap<>();
    private final List<DTIDeviceStateCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Non-null while probing; the probe and the timer are started and stopped together.
     */
    private DeviceSearchBroadcast probe;
    private Timer timer;

    public static DeviceStateManager getInstance() {
        return INSTANCE;
    }

    public DeviceState getDeviceState(String mac) {
        return mac == null ? null : states.get(mac);
    }

    public void putDeviceState(String mac, DeviceState state) {
        states.put(mac, state);
    }

    /**
     * 更新绑定设备列表（DeviceManager 已设好各设备的云端状态），并开始近场探测：应答的绑定设备在其IP上算近场。
     */
    public synchronized void updateBindDevices(Map<String, Integer> macToStatus) {
        // Only removes states whose MAC is missing from the given map; states for new MACs must
        // already have been put.
        states.keySet().retainAll(macToStatus.keySet());
        // Re-checks the remaining states so a changed cloud status is reported now.
        for (DeviceState state : states.values()) {
            check(state);
        }
        // Started once; later calls reuse the probe that is already running.
        if (probe == null) {
            probe = new DeviceSearchBroadcast("100");
            probe.setListener(info -> {
                DeviceState state = states.get(info.getMac());
                // Replies from devices that are not in the map are ignored, so unbound plugs are
                // never marked near.
                if (state != null) {
                    state.setNear(info.getModuleIp());
                    check(state);
                }
            });
            probe.start();
            // 近场应答停止后，状态要在超时后变为离线并通知
            timer = new Timer(true);
            // First runs after 1 s, then every second, on a daemon thread. A device whose replies
            // stop goes offline within about a second after its 3500 ms window ends.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    for (DeviceState state : states.values()) {
                        check(state);
                    }
                }
            }, 1000, 1000);
        }
    }

    /** 推送服务的上线/下线通知。 */
    public void setPushOnline(String mac, boolean online) {
        // A push notice can arrive before the device list, so a missing state is created here;
        // updateBindDevices later drops it if the MAC is not bound.
        DeviceState state = states.get(mac);
        if (state == null) {
            state = new DeviceState();
            state.setMac(mac);
            states.put(mac, state);
        }
        state.setPushOnline(online);
        check(state);
    }

    public synchronized void clear() {
        states.clear();
        if (probe != null) {
            probe.stop();
            // The timer is cancelled only when a probe exists, because the two are created
            // together.
            timer.cancel();
            probe = null;
        }
    }

    public void registerStateCallback(DTIDeviceStateCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterStateCallback(DTIDeviceStateCallback callback) {
        callbacks.remove(callback);
    }

    private void check(DeviceState state) {
        boolean online;
        // Locking the state makes the read and update of reportedOnline atomic across the timer,
        // probe and push threads, so each change is reported once.
        synchronized (state) {
            online = state.isOnline();
            // With no change since the last report, nothing is sent. A new state starts with
            // reportedOnline false, so its first report can only be online.
            if (online == state.reportedOnline) {
                return;
            }
            state.reportedOnline = online;
        }
        // Callbacks run outside the lock and all receive the same snapshot.
        DTDeviceState snapshot = DTDeviceState.instance(state);
        for (DTIDeviceStateCallback callback : callbacks) {
            if (online) {
                callback.onDeviceOnlineNotice(snapshot);
            } else {
                callback.onDeviceOfflineNotice(snapshot);
            }
        }
    }
}
