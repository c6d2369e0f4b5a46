/*
 * Receives each connectivity or Wi-Fi change broadcast that DtCloudManager forwards.
 */
package com.bradavan.dtcloud.net;

import android.content.Context;
import android.content.Intent;

/**
 * 网络状态变化的观察者，由 DtCloudManager 的广播接收器在主线程通知。
 */
public interface NetworkStateObserver {

    void onNetworkStateReceive(Context context, Intent intent);
}
