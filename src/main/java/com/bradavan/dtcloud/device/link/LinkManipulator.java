package com.bradavan.dtcloud.device.link;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.device.common.DeviceBasicInfo;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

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
    private volatile DatagramSocket socket;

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
            start(new JSONObject().put("ssid", ssid).put("password", password).put("uid", uid).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void stopMatching() {
        stop();
    }

    public void startApSearch() {
        start("{\"tag\":\"100\"}");
    }

    public void stopApSearch() {
        stop();
    }

    private synchronized void start(final String probeText) {
        stop();
        final LinkCallback cb = callback;
        final Handler main = new Handler(Looper.getMainLooper());
        final DatagramSocket s;
        try {
            s = new DatagramSocket();
        } catch (Exception e) {
            main.post(cb::onTimeout);
            return;
        }
        socket = s;
        main.postDelayed(() -> {
            if (socket == s) {
                stop();
                cb.onTimeout();
            }
        }, TIMEOUT);
        Thread worker = new Thread(() -> {
            try {
                byte[] probe = probeText.getBytes("UTF-8");
                InetAddress to = InetAddress.getByName(CloudConfig.lanAddress);
                byte[] buf = new byte[1024];
                long next = 0;
                while (socket == s) {
                    long now = System.currentTimeMillis();
                    if (now >= next) {
                        s.send(new DatagramPacket(probe, probe.length, to, Defaults.PLUG_PORT));
                        next = now + 1000;
                    }
                    s.setSoTimeout((int) Math.max(1, next - now));
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    try {
                        s.receive(reply);
                    } catch (SocketTimeoutException e) {
                        continue;
                    }
                    JSONObject json = new JSONObject(new String(reply.getData(), 0, reply.getLength(), "UTF-8"));
                    final DeviceBasicInfo info = new DeviceBasicInfo(json.optString("mac"),
                            reply.getAddress().getHostAddress(), json.optString("type"));
                    main.post(() -> {
                        if (socket == s && cb.onDeviceFound(info)) {
                            stop();
                        }
                    });
                }
            } catch (Exception e) {
                // 停止时关闭套接字，线程在此结束
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    private synchronized void stop() {
        DatagramSocket s = socket;
        socket = null;
        if (s != null) {
            s.close();
        }
    }
}
