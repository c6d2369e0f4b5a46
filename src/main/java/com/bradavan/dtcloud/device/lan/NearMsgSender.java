/*
 * Sends one encoded packet to a plug over UDP on a new daemon thread and reads answers on the same
 * socket. The MAC is added to the packet JSON before sending, and each answer's base64 data field
 * is decoded. Type 15 keeps reading until a timeout ends it quietly. Other types stop after the
 * first answer, or report -3 on timeout. All results reach the caller through a main-thread
 * Handler.
 */
package com.bradavan.dtcloud.device.lan;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.bradavan.dtcloud.config.Defaults;
import com.bradavan.dtcloud.device.DeviceMessageManager;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * 近场发送：把数据包用UDP发给设备，读取设备的应答。
 * 控制消息（类型15）的应答帧在主线程上交给 DeviceMessageManager（发送的页面先注册完回调），其他类型的应答文本交给监听者。
 */
public class NearMsgSender {
    private static final NearMsgSender INSTANCE = new NearMsgSender();

    public interface NearMsgListener {
        void onMessage(String deviceId, String desc);

        void onError(int errorCode);
    }

    public static NearMsgSender getInstance() {
        return INSTANCE;
    }

    public void send(final String mac, final String ip, final byte[] encodedPacket, final NearMsgListener listener) {
        // Created on the main looper for each call, so callbacks run on the main thread whichever
        // thread calls send.
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            // try-with-resources closes the socket on every exit, including the early returns.
            try (DatagramSocket socket = new DatagramSocket()) {
                JSONObject json = new JSONObject(new String(encodedPacket, "UTF-8"));
                // The caller's packet gains a mac field, so the plug receives type, data and mac.
                json.put("mac", mac);
                int type = json.getInt("type");
                byte[] out = json.toString().getBytes("UTF-8");
                socket.send(new DatagramPacket(out, out.length, InetAddress.getByName(ip), Defaults.PLUG_PORT));
                // The timeout applies to each receive, so each frame restarts the wait: 2 s for
                // type 15, 5 s for the single answer of any other type.
                socket.setSoTimeout(type == 15 ? 2000 : 5000);
                // Answers longer than 4096 bytes are cut to the buffer size.
                byte[] buf = new byte[4096];
                while (true) {
                    DatagramPacket reply = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(reply);
                    } catch (SocketTimeoutException e) {
                        // For type 15, a timeout is the normal end after the last frame, so no
                        // error is posted.
                        if (type != 15) {
                            main.post(() -> listener.onError(-3));
                        }
                        return;
                    }
                    JSONObject answer = new JSONObject(new String(reply.getData(), 0, reply.getLength(), "UTF-8"));
                    // A missing data field decodes to an empty array.
                    byte[] data = Base64.decode(answer.optString("data"), Base64.NO_WRAP);
                    if (type == 15) {
                        // Each answer decodes into a new array, so every posted dispatch keeps its
                        // own frame even though buf is reused.
                        main.post(() -> DeviceMessageManager.dispatch(mac, data));
                    } else {
                        final String text = new String(data, "UTF-8");
                        main.post(() -> listener.onMessage(mac, text));
                        return;
                    }
                }
            } catch (Exception e) {
                // Any other failure, such as bad JSON, an unknown host or a send error, reports
                // -4.
                main.post(() -> listener.onError(-4));
            }
        });
        worker.setDaemon(true);
        worker.start();
    }
}
