/*
 * Sends a text probe to the LAN address on the plug port about once a second from a daemon thread,
 * and reads replies on the same socket in between. The socket field marks the current run: start
 * opens a new socket, stop clears and closes it, and the loop runs only while the field still
 * holds its own socket. Replies that parse as JSON and contain a mac field reach the listener as
 * DeviceBasicInfo.
 */
package com.bradavan.dtcloud.device.search;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.device.common.DeviceBasicInfo;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 局域网搜索：每秒发送一次探测（通常是 {"tag":..}），把每个应答的设备报告给监听者（在搜索线程上）。
 */
public class DeviceSearchBroadcast {
    private final String probeText;
    private DeviceSearchListener listener;
    private volatile DatagramSocket socket;

    public DeviceSearchBroadcast(String tag) {
        // JSONObject.quote escapes the tag, so the tag 100 gives {"tag":"100"}.
        this.probeText = "{\"tag\":" + JSONObject.quote(tag) + "}";
    }

    /** Sends the given probe instead (provisioning sends the network settings). */
    public DeviceSearchBroadcast(JSONObject probe) {
        this.probeText = probe.toString();
    }

    public void setListener(DeviceSearchListener listener) {
        this.listener = listener;
    }

    public synchronized void start() {
        stop();
        try {
            socket = new DatagramSocket();
        } catch (Exception e) {
            // If no socket can be opened, nothing runs and nothing is reported.
            return;
        }
        // Captured so a later start or stop, which replaces the field, ends this loop.
        final DatagramSocket s = socket;
        Thread worker = new Thread(() -> {
            try {
                byte[] probe = probeText.getBytes("UTF-8");
                // The address is read once per run, so a lanAddress change takes effect at the
                // next start.
                InetAddress to = InetAddress.getByName(CloudConfig.lanAddress);
                byte[] buf = new byte[1024];
                // 0 makes the first probe go out at once.
                long next = 0;
                while (socket == s) {
                    long now = System.currentTimeMillis();
                    if (now >= next) {
                        s.send(new DatagramPacket(probe, probe.length, to, Defaults.PLUG_PORT));
                        next = now + 1000;
                    }
                    // Waits only until the next probe is due, and at least 1 ms because 0 would
                    // wait forever; for example, 300 ms after a send it waits 700 ms.
                    s.setSoTimeout((int) Math.max(1, next - now));
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(reply);
                    } catch (SocketTimeoutException e) {
                        // A timeout loops back so the next probe can be sent.
                        continue;
                    }
                    JSONObject json = new JSONObject(new String(reply.getData(), 0, reply.getLength(), "UTF-8"));
                    // Read once per reply, so this reply uses one listener even if another is set
                    // meanwhile.
                    DeviceSearchListener l = listener;
                    if (l != null && json.has("mac")) {
                        l.onDeviceFound(new DeviceBasicInfo(json.getString("mac"),
                                reply.getAddress().getHostAddress(), json.optString("type")));
                    }
                }
            } catch (Exception e) {
                // 停止时关闭套接字，线程在此结束
            } finally {
                // Closes this run's socket on every exit; closing a socket that stop already
                // closed has no effect.
                s.close();
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stop() {
        DatagramSocket s = socket;
        // Cleared before closing, so the loop's socket == s test fails; closing also unblocks a
        // pending receive.
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
