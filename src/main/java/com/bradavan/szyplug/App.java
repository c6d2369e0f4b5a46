/*
 * Application subclass that keeps process-wide state, reached through the static getInstance: the
 * current user, the selected device, a device map and the current timer list, each held by a plain
 * getter and setter with no copying or locking. onCreate sets up the database, loads the current
 * user, chooses the Timber logging tree, configures and initializes DtCloudManager, and last
 * installs the default uncaught exception handler.
 */
package com.bradavan.szyplug;

import android.app.Application;
import android.util.Log;

import com.activeandroid.ActiveAndroid;
import com.bradavan.dtcloud.DtCloudManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.db.TimerTable;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.eventbus.device.DeviceData;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class App extends Application {

    /**
     * Set in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static App mRef;
    private List<TimerTable> mCurrentTimerList;
    private DeviceData currentDevice;
    private UserTable currentUser;
    private Map<String, UserDevicesResult.DataBean> deviceMap;

    public DeviceData getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(DeviceData currentDevice) {
        this.currentDevice = currentDevice;
    }

    public static App getInstance() {
        return mRef;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mRef=this;
        // ActiveAndroid is initialized before initCurrentUser, which queries UserTable.
        ActiveAndroid.initialize(this);
        initCurrentUser();

        // Debug builds log every priority through DebugTree; other builds route logs through
        // CrashReportingTree.
        if (BuildConfig.DEBUG) {
            Timber.plant(new Timber.DebugTree());
        } else {
            Timber.plant(new CrashReportingTree());
        }

        //设置测试环境
        DtCloudManager.setTestEnvironment(false);

        // 设置APPInfo
        DtCloudManager.setAppInfo("APP_ID_PLACEHOLDER", "APP_KEY_PLACEHOLDER", "APP_KEY_PLACEHOLDER");

        //初始化
        DtCloudManager.init(this, new DTIOperateCallback() {
            // Both callbacks only log, at error level, so a failed init does not stop startup.
            @Override
            public void onSuccess(Object o, int i) {
                Timber.e("初始化成功");
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Timber.e("初始化失败");
            }
        });
        Thread.setDefaultUncaughtExceptionHandler(AppUncaughtExceptionHandler.getInstance());
    }

    private void initCurrentUser() {
        UserTable user = UserTable.getCurrentUser();
        setCurrentUser(user);
    }


    public UserTable getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(UserTable currentUser) {
        this.currentUser = currentUser;
    }

    public void setDeviceMap(Map<String, UserDevicesResult.DataBean> devicelist) {
        this.deviceMap = devicelist;
    }

    public Map<String, UserDevicesResult.DataBean> getDeviceMap() {
        return deviceMap;
    }

    public List<TimerTable> getmCurrentTimerList() {
        return mCurrentTimerList;
    }

    public void setmCurrentTimerList(List<TimerTable> mCurrentTimerList) {
        this.mCurrentTimerList = mCurrentTimerList;
    }

    /**
     * Drops VERBOSE and DEBUG messages and passes the rest to FakeCrashLibrary.log. A throwable is
     * also forwarded, but only at ERROR or WARN priority, so one logged at INFO keeps just its
     * message.
     */
    private static class CrashReportingTree extends Timber.Tree {
        @Override protected void log(int priority, String tag, String message, Throwable t) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return;
            }
            FakeCrashLibrary.log(priority, tag, message);

            if (t != null) {
                if (priority == Log.ERROR) {
                    FakeCrashLibrary.logError(t);
                } else if (priority == Log.WARN) {
                    FakeCrashLibrary.logWarning(t);
                }
            }
        }
    }
}
