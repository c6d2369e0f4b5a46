/*
 * Android service that passes every start Intent to PushClient and cannot be bound.
 */
package com.bradavan.dtcloud.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送服务：把订阅、取消订阅、清除和发布（类型101–104）交给 PushClient。
 */
public class DTService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushClient.handle(intent);
        // START_STICKY makes the system recreate a killed service with a null Intent, which
        // PushClient.handle ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
