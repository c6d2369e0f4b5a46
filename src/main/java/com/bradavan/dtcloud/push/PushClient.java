/*
 * Keeps one line-based TCP connection to the push relay while any device mac is subscribed. Each
 * Intent is handed to a single daemon executor, which updates the shared subscription set and
 * writes SUB, UNSUB or PUB lines. The first subscription starts a worker thread that connects,
 * sends AUTH, resubscribes every mac, flushes queued PUB lines, then reads STATE, MSG and UPGRADE
 * lines and routes them to the state, message and upgrade managers. After a drop it marks the macs
 * push-offline, waits two seconds and reconnects, and it stops once no mac is subscribed. socket,
 * writer, worker and pending are touched under the class lock.
 */
package com.bradavan.dtcloud.push;

import android.content.Intent;
import android.util.Base64;

import com.bradavan.dtcloud.UserManager;
import com.bradavan.dtcloud.config.CloudConfig;
import com.bradavan.dtcloud.device.DeviceMessageManager;
import com.bradavan.dtcloud.device.DeviceStateManager;
import com.bradavan.dtcloud.device.common.FirmwareUpgradeManager;
import com.bradavan.dtcloud.device.data.UpgradeInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * DTService 的逻辑：与推送中继保持一条TCP连接（AUTH/SUB/UNSUB/PUB，收到 MSG/STATE/UPGRADE），
 * 第一次收到请求时连接，断开后每2秒重连并重新订阅。
 */
public class PushClient {
    /**
     * One daemon thread, so intents are handled one at a time in arrival order and never keep the
     * process alive.
     */
    private static final ExecutorService exec = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    /**
     * A concurrent set, because the worker walks it outside the lock after a disconnect.
     */
    private static final Set<String> macs = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * PUB lines written while disconnected; they are sent after the SUB lines on the next connect
     * and then cleared.
     */
    private static final List<String> pending = new ArrayList<>();
    /**
     * Null while disconnected; write() tests writer to choose between sending and queueing.
     */
    private static Socket socket;
    private static Writer writer;
    /**
     * Non-null from the moment a worker is started until that worker finds no subscriptions and
     * clears it.
     */
    private static Thread worker;

    /** 处理 DTService 收到的 Intent（extra_key_type 101–104）。 */
    public static void handle(Intent intent) {
        // A sticky restart delivers null, which is skipped.
        if (intent == null) {
            return;
        }
        // A missing type reads as 0 and, like any type outside 101–104, only runs the worker
        // check.
        final int type = intent.getIntExtra("extra_key_type", 0);
        final String mac = intent.getStringExtra("extra_key_mac");
        final byte[] data = intent.getByteArrayExtra("extra_key_publish_data");
        // Extras are read on the caller's thread, while the socket writes run on the executor and
        // never on the main thread.
        exec.execute(() -> handle(type, mac, data));
    }

    /**
     * 101 sends SUB only when the mac was new, so a duplicate subscribe writes nothing; 102 sends
     * UNSUB only for a known mac; 103 drops all subscriptions and queued PUBs and closes the
     * socket, so the worker's read fails and, finding the set empty, it stops; 104 sends the data
     * as Base64 and is skipped when data is null.
     */
    private static synchronized void handle(int type, String mac, byte[] data) {
        if (type == 101 && macs.add(mac)) {
            write("SUB " + mac);
        } else if (type == 102 && macs.remove(mac)) {
            write("UNSUB " + mac);
        } else if (type == 103) {
            macs.clear();
            pending.clear();
            close();
        } else if (type == 104 && data != null) {
            write("PUB " + mac + " " + Base64.encodeToString(data, Base64.NO_WRAP));
        }
        // A worker is started only when none exists and something is subscribed, so at most one
        // runs.
        if (worker == null && !macs.isEmpty()) {
            worker = new Thread(PushClient::run);
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Callers hold the class lock. While disconnected only PUB lines are queued, because every
     * connect resubscribes all of macs anyway. A failed write closes the connection, which ends
     * the worker's read and leads to a reconnect.
     */
    private static void write(String line) {
        try {
            if (writer == null) {
                if (line.startsWith("PUB")) {
                    pending.add(line);
                }
            } else {
                writer.write(line + "\n");
                writer.flush();
            }
        } catch (Exception e) {
            close();
        }
    }

    /**
     * Errors from closing are ignored; the worker, not this method, notices the loss and
     * reconnects.
     */
    private static synchronized void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception ignored) {
        }
        socket = null;
        writer = null;
    }

    /**
     * Each pass checks for subscriptions, connects with a 5000 ms timeout, sends the greeting,
     * then reads lines until the stream ends or fails.
     */
    private static void run() {
        while (true) {
            synchronized (PushClient.class) {
                if (macs.isEmpty()) {
                    worker = null;
                    return;
                }
            }
            // A new socket every pass, since a closed Socket cannot be connected again.
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(CloudConfig.pushHost, CloudConfig.pushPort), 5000);
                BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                // Publishing the socket and sending the greeting in one locked block means a
                // concurrent handle() either queues its PUB before it, to be flushed here, or
                // writes after AUTH.
                synchronized (PushClient.class) {
                    socket = s;
                    writer = new OutputStreamWriter(s.getOutputStream(), "UTF-8");
                    List<String> lines = new ArrayList<>();
                    lines.add("AUTH " + UserManager.getUid() + " " + UserManager.getToken());
                    for (String mac : macs) {
                        lines.add("SUB " + mac);
                    }
                    // With macs {m1} and one queued PUB, the lines sent are AUTH uid token, SUB
                    // m1, then that PUB.
                    lines.addAll(pending);
                    pending.clear();
                    for (String line : lines) {
                        write(line);
                    }
                }
                String line;
                // Ends when the relay closes the stream or when the socket fails or is closed by
                // close().
                while ((line = reader.readLine()) != null) {
                    // Splitting on single spaces works for the payloads because the Base64
                    // alphabet has no space.
                    onLine(line.split(" "));
                }
            } catch (Exception ignored) {
                // 连接失败或断开，稍后重连
            }
            synchronized (PushClient.class) {
                // Shared fields are cleared only if they still hold this socket; after a 103 they
                // are already null.
                if (socket == s) {
                    close();
                }
            }
            try {
                // Also closes s when it was never published, as after a failed connect.
                s.close();
            } catch (Exception ignored) {
            }
            // Every still-subscribed mac is marked push-offline after any lost or failed
            // connection, including a failed first attempt.
            for (String mac : macs) {
                DeviceStateManager.getInstance().setPushOnline(mac, false);
            }
            try {
                // Two-second pause between attempts; an interrupt ends the worker.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Lines look like TYPE mac value, and shorter ones are ignored. "STATE m1 1" marks m1 online
     * and any other value offline; MSG carries Base64 payload; UPGRADE parses an int. Bad Base64
     * or a bad number throws out of the read loop and causes a reconnect.
     */
    private static void onLine(String[] parts) {
        if (parts.length < 3) {
            return;
        }
        if ("STATE".equals(parts[0])) {
            DeviceStateManager.getInstance().setPushOnline(parts[1], "1".equals(parts[2]));
        } else if ("MSG".equals(parts[0])) {
            DeviceMessageManager.dispatch(parts[1], Base64.decode(parts[2], Base64.NO_WRAP));
        } else if ("UPGRADE".equals(parts[0])) {
            FirmwareUpgradeManager.getInstance().onUpgradeInfo(new UpgradeInfo(parts[1], Integer.parseInt(parts[2])));
        }
    }
}
