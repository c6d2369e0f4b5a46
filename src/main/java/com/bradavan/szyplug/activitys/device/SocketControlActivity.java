/*
 * Shows and drives the on/off state and online status of one smart socket passed in through the
 * intent. initView reads the DeviceData extra, paints the switch from its stored state, reads the
 * cached online state, registers this activity for device messages and state changes, and queries
 * the device. Real toggles only send DT_TURN_ON or DT_TURN_OFF, and the switch image changes when
 * the device answers with a 1801 or 1802 message parsed in excuteMessage. In the virtual scene,
 * set by a sticky VirtualScene event, the switch flips locally and no command is sent. The
 * callbacks are removed in onDestroy.
 */
package com.bradavan.szyplug.activitys.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.eventbus.device.VirtualScene;
import com.bradavan.szyplug.jsonhelp.DeviceJsonHelper;
import com.bradavan.szyplug.jsonhelp.DeviceUartData;
import com.bradavan.szyplug.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class SocketControlActivity extends BaseActivity implements DTIDeviceMessageCallback, DTIDeviceStateCallback {
    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.ll_online)
    LinearLayout onlineLayout;

    @BindView(R.id.ll_offline)
    LinearLayout offlineLayout;

    @BindView(R.id.tv_desc)
    TextView descTv;
    @BindView(R.id.iv_desc)
    ImageView descIv;

    @BindView(R.id.iv_title_right)
    ImageView rightIv;
    @BindView(R.id.iv_lamp)
    ImageView mIvLamp;
    @BindView(R.id.id_switch)
    ImageView mIdSwitch;
    @BindView(R.id.tv_state)
    TextView mTvState;


    /**
     * Null when the intent has no DEVICE_DATA extra; then no callbacks are registered, no query is
     * sent, and sendCommand does nothing because deviceMac stays null.
     */
    private DeviceData deviceData;

    /**
     * The device's MAC, used both to address commands and to filter incoming messages and state
     * notices down to this one device.
     */
    private String deviceMac;

    /**
     * Intent extra key under which callers put a Parcelable DeviceData.
     */
    public static final String DEVICE_DATA = "device_data";
    /**
     * Mirror of the socket's relay state; changeSwitch renders it, and the switch click reads it
     * to choose the next command.
     */
    private boolean isOpen = false;
    /**
     * Set from the sticky VirtualScene event; when true, the switch toggles locally and no command
     * reaches a device.
     */
    private boolean isVirtual = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_socket_control;
    }

    @Override
    public void initView() {
        super.initView();
        // Event bus registration lets the sticky VirtualScene subscriber below receive the last
        // posted scene.
        registerEventBus();
        mTitleView.setText(R.string.socket_control);
        if (getIntent().hasExtra(DEVICE_DATA)) {
            deviceData = getIntent().getParcelableExtra(DEVICE_DATA);
        }

        if (deviceData != null) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.icon_more_nor);
            deviceMac = deviceData.getMac();
            // Only the string "1" means on; any other value, such as "0" or null, shows the socket
            // as off.
            if ("1".equals(deviceData.getSwitchX())) {
                isOpen = true;
            } else {
                isOpen = false;
            }
            changeSwitch();
            // The initial online state comes from DeviceManager's stored state; later changes
            // arrive through onDeviceOnlineNotice and onDeviceOfflineNotice.
            DTDeviceState state = DeviceManager.getDevicesState(deviceMac);
            setViewIsOnline(state.isOnline());
            DeviceManager.registerDeviceMessageCallback(SocketControlActivity.this);
            DeviceManager.registerDeviceStateCallback(SocketControlActivity.this);
            // Asks the device for its current state; the reply comes back through onMessageReceive
            // and can correct the switch painted from the stored value.
            sendCommand("DT_QUERY", null);
        }

    }

    @OnClick({
            R.id.back_iv
    })
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.id_switch, R.id.iv_timer, R.id.iv_delay, R.id.iv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.id_switch:
                // A virtual socket flips isOpen at once. A real one sends the opposite of the
                // current state and waits for the device's reply to update isOpen, so a lost reply
                // leaves the switch unchanged.
                if (isVirtual) {
                    isOpen = !isOpen;
                    changeSwitch();
                } else {
                    if (!isOpen) {
                        sendCommand("DT_TURN_ON", null);
                    } else {
                        sendCommand("DT_TURN_OFF", null);
                    }
                }
                break;
            case R.id.iv_timer:
                start(TimerListActivity.class);
                break;
            case R.id.iv_delay:
                start(DelayActivity.class);
                break;
            case R.id.iv_title_right:
                start(DeviceSettingActivity.class);
                break;
            default:
                break;
        }

    }

    /**
     * Builds the command from the device.json asset description and sends it to deviceMac.
     * commandParam becomes the single parameter only when it is non-empty, so null or "" yields an
     * empty list, as DT_QUERY and the on/off commands pass.
     */
    private void sendCommand(String commandName, String commandParam) {
        if (deviceMac != null) {
            ArrayList<String> params = new ArrayList<>();
            if (!TextUtils.isEmpty(commandParam)) {
                params.add(commandParam);
            }
            String cmdStr = DeviceJsonHelper.getCmdDataForGeneralDevice("file:///android_asset/device.json", commandName, params);
            // Success needs no action here because the resulting state change is reported back as
            // a device message; failures show the failure object's text.
            DeviceManager.sendMessage(deviceMac, cmdStr.getBytes(), new DTIOperateCallback() {
                @Override
                public void onSuccess(Object o, int i) {

                }

                @Override
                public void onFail(Object o, int i, String s) {
                    ToastUtils.showToast(o.toString());
                }
            });
        }
    }

    /**
     * Only renders isOpen, so callers must set isOpen first, as every caller here does.
     */
    private void changeSwitch() {
        if (isOpen) {
            mIvLamp.setImageResource(R.drawable.bg_lamp_on);
            mIdSwitch.setImageResource(R.drawable.icon_off_large);
            mTvState.setText(R.string.opened);
            mTvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tip_online_btn, 0, 0, 0);
        } else {
            mIvLamp.setImageResource(R.drawable.bg_lamp_off);
            mIdSwitch.setImageResource(R.drawable.icon_on_large);
            mTvState.setText(R.string.closeed);
            mTvState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tip_offline_btn, 0, 0, 0);
        }
    }

    private void setViewIsOnline(boolean isOnline) {
        // The offline description is set on every call regardless of isOnline; it is only visible
        // while offlineLayout is shown.
        descIv.setImageResource(R.drawable.bg_offline);
        descTv.setText(R.string.is_offline);
        if (isOnline) {
            onlineLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);

        } else {
            onlineLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sticky subscription, so a VirtualScene posted before this screen opened still reaches it on
     * registration.
     */
    @Subscribe(sticky = true)
    public void onEventVirtualScene(VirtualScene virtualScene) {
        isVirtual = virtualScene.virtual;
    }

    @Override
    public void onDeviceOnlineNotice(final DTDeviceState dtDeviceState) {
        // The notice is wrapped in a Callable and handed to callback2Main instead of touching
        // views inline; deviceStateChanged then drops notices meant for other devices.
        callback2Main(new Callable() {
            @Override
            public Object call() throws Exception {
                deviceStateChanged(dtDeviceState);
                return dtDeviceState;
            }
        });
    }

    @Override
    public void onDeviceOfflineNotice(final DTDeviceState dtDeviceState) {
        callback2Main(new Callable() {
            @Override
            public Object call() throws Exception {
                deviceStateChanged(dtDeviceState);
                return dtDeviceState;
            }
        });
    }

    @Override
    public void onMessageReceive(final String mac, final byte[] bytes) {
        // Messages for other MACs, or arriving while deviceMac is null, are ignored before any
        // parsing.
        if (deviceMac != null && deviceMac.equals(mac)) {
            callback2Main(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    excuteMessage(bytes);
                    return mac;
                }
            });
        }
    }

    public void excuteMessage(byte[] bytes) {
        DeviceUartData uartData = new DeviceUartData(bytes);
        uartData.parseData();
        // Only message types 1801 and 1802 are read for switch state here; every other type is
        // dropped.
        if ("1801".equals(uartData.msgTypeHex) || "1802".equals(uartData.msgTypeHex)) {
            JSONObject dataobject = DeviceJsonHelper.getResultDataForGeneralDevice("file:///android_asset/device.json", uartData.msgTypeHex, uartData.msgBodyHex);
            if (dataobject != null) {
                Timber.d(dataobject.toString());
                try {
                    // A reply without a "switch" key throws JSONException, which is printed and
                    // leaves isOpen unchanged; any value other than "1" means off.
                    String mSwitch = dataobject.getString("switch");
                    if ("1".equals(mSwitch)) {
                        isOpen = true;
                        changeSwitch();
                    } else {
                        isOpen = false;
                        changeSwitch();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deviceStateChanged(DTDeviceState deviceState) {
        // Notices for other devices, or arriving before deviceMac is known, leave the view as it
        // is.
        if (!TextUtils.isEmpty(deviceMac) && deviceState.getMac().equals(deviceMac)) {
            setViewIsOnline(deviceState.isOnline());
        }
    }

    /**
     * Looks the MAC up in the App's device map. It returns null for an empty MAC, a missing map or
     * an unknown key, and any exception from the lookup is printed and also yields null.
     */
    public UserDevicesResult.DataBean getDeviceInfo(String mMac) {
        UserDevicesResult.DataBean deviceInfo = null;

        if (!TextUtils.isEmpty(mMac)) {
            Map<String, UserDevicesResult.DataBean> map = App.getInstance().getDeviceMap();
            if (map != null) {
                try {
                    deviceInfo = map.get(mMac);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
        return deviceInfo;
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from both DeviceManager callback lists, pairing the registrations
        // made in initView.
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
        DeviceManager.unregisterDeviceStateCallback(this);
    }
}
