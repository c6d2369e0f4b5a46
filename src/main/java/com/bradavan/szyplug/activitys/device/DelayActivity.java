/*
 * Edits a two-step delay timer (open then close, or the reverse) with a cycle option, for either a
 * virtual or a real device. The top and bottom rows hold the open and close steps in the order set
 * by isOpen2Close, and switchView swaps their contents when the order flips. A virtual device's
 * settings are kept as JSON in shared preferences. For a real device, initView sends
 * GET_DELAY_TIMER, the reply comes back through onMessageReceive, is moved to the main thread by
 * callback2Main and fills the rows in excuteMessage, and save sends SAVE_DELAY_TIMER with minute
 * counts. isVirtual comes from a sticky event delivered when the screen registers on EventBus.
 */
package com.bradavan.szyplug.activitys.device;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.TimePicker;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.beans.DelayBean;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.eventbus.device.VirtualScene;
import com.bradavan.szyplug.jsonhelp.DeviceJsonHelper;
import com.bradavan.szyplug.jsonhelp.DeviceUartData;
import com.bradavan.szyplug.utils.SharedPreferencesUtils;
import com.bradavan.szyplug.utils.ToastUtils;
import com.bradavan.szyplug.utils.TypedValueUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 类描述：延时页面的逻辑
 */

public class DelayActivity extends BaseActivity implements DTIDeviceMessageCallback {

    /**
     * Stays null unless a real device is current; while null, sendCommand sends nothing and
     * onMessageReceive ignores every message.
     */
    private String deviceMac;


    /**
     * Set only by the sticky VirtualScene event; false when no such event has been posted.
     */
    private boolean isVirtual;

    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.switch1)
    SwitchCompat mSwitch1;
    @BindView(R.id.switch2)
    SwitchCompat mSwitch2;
    @BindView(R.id.switch_cycle)
    SwitchCompat mSwitchCycle;
    @BindView(R.id.tv1_time)
    TextView mTv1time;
    @BindView(R.id.tv2_time)
    TextView mTv2time;
    @BindView(R.id.tv1_desc)
    TextView mTv1Desc;
    @BindView(R.id.tv2_status)
    TextView mTv2status;
    @BindView(R.id.tv2_desc)
    TextView mTv2Desc;
    @BindView(R.id.tv_title_right)
    TextView mTvTitleRight;

    /**
     * Also saved as order "1" or "0" for a virtual device and "01" or "00" for a real one.
     */
    private boolean isOpen2Close = true;//true表示顺序是开->关,false是关->开



    public DelayActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delay;
    }

    @Override
    public void initView() {
        super.initView();

        // Must exist before the virtual branch below reads stored JSON, and before save writes it.
        gson = new Gson();

        // EventBus hands a sticky event to a new subscriber during register, so isVirtual is
        // already set when it is read just below.
        registerEventBus();

        mTitleView.setText(R.string.delay);
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setText(R.string.save);

        if (isVirtual){//如果是虚拟设备,那么读取移动端的SP存储,重启页面读为默认

            String delay = SharedPreferencesUtils.getDelay(this);

            // Only a stored value is restored; the switch listeners and the device message
            // callback below are attached either way.
            if (!TextUtils.isEmpty(delay)) {
                try {
                    // A parse failure or null field stops the restore where it is; settings
                    // already applied stay and the error is ignored.
                    delaybean = gson.fromJson(delay, DelayBean.class);
                    mSwitchCycle.setChecked(delaybean.cycle);

                    String openTime =  delaybean.open;
                    String closeTime =  delaybean.close;
                    // Only "1" means open then close; any other value, null included, means close
                    // then open.
                    isOpen2Close =  "1".equals(delaybean.order);
                    switchText();

                    // The top row always shows the first step, so the stored open and close values
                    // are placed by order.
                    if (isOpen2Close){
                        mTv1time.setText(openTime);
                        mTv2time.setText(closeTime);
                        mSwitch1.setChecked(delaybean.open_delay);
                        mSwitch2.setChecked(delaybean.close_delay);
                    }else{
                        mTv1time.setText(closeTime);
                        mTv2time.setText(openTime);
                        mSwitch1.setChecked(delaybean.close_delay);
                        mSwitch2.setChecked(delaybean.open_delay);
                    }
                }catch (Throwable t){

                }
            }

        }else{//真实设备

            // With no current device deviceMac stays null, and getDelay then sends nothing.
            currentDevice = App.getInstance().getCurrentDevice();
            if (currentDevice != null) {
                deviceMac = currentDevice.getMac();
            }

            getDelay();
        }


        // Listeners are attached only after the restore above, so restoring switch states does not
        // run the cycle rules.
        mSwitch1.setOnCheckedChangeListener((buttonView, isChecked) -> openlistener(buttonView,isChecked));
        mSwitch2.setOnCheckedChangeListener((buttonView, isChecked) -> closelistener(buttonView,isChecked));
        mSwitchCycle.setOnCheckedChangeListener((buttonView, isChecked) -> cyclelistener(buttonView,isChecked));

        // Registered for both kinds of device; onDestroy unregisters it.
        DeviceManager.registerDeviceMessageCallback(this);
    }

    private void getDelay(){
        sendCommand("GET_DELAY_TIMER",new ArrayList<>());
    }

    /**
     * The command text is built from the definition in the asset file and sent as bytes. Success
     * is ignored and a failure shows the returned object as a toast.
     */
    private void sendCommand(String command, ArrayList<String> params){
        if (deviceMac!=null){
            String uartData = DeviceJsonHelper.getCmdDataForGeneralDevice("file:///android_asset/device.json", command, params);
            DeviceManager.sendMessage(deviceMac,uartData.getBytes(), new DTIOperateCallback() {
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
     * Keeps the rule that cycle may stay on only while both steps are on; turning it on otherwise
     * flips it back off and shows a tip. Re-checking an already checked switch does not fire the
     * listener again.
     */
    final void cyclelistener(CompoundButton v,boolean isChecked){
        if (isChecked){//如果打开了循环
            if (mSwitch1.isChecked()&&mSwitch2.isChecked()){//如果两个都打开了
                mSwitchCycle.setChecked(true);
            }else{//没有都打开
                mSwitchCycle.setChecked(false);
                ToastUtils.showToast(R.string.cycle_tips);
            }
        }
    }

    /**
     * Turning off the second step also turns cycle off, keeping cycle on only while both steps are
     * on.
     */
    final void closelistener(CompoundButton v,boolean isChecked){
        if (!isChecked){//如果关闭了以后

            if (mSwitchCycle.isChecked()){//如果关闭时循环状态还在,那么立即关闭循环状态
                mSwitchCycle.setChecked(false);
            }
        }
    }

    /**
     * Same rule for the first step: switching it off clears cycle.
     */
    final void openlistener(CompoundButton v,boolean isChecked){
        if (!isChecked){//如果关闭了以后

            if (mSwitchCycle.isChecked()){//如果关闭时循环状态还在,那么立即关闭循环状态
                mSwitchCycle.setChecked(false);
            }
        }
    }

    @OnClick({R.id.back_iv})
    void OnClick(View view){
        switch (view.getId()){
            case R.id.back_iv:
                finish();
                break;
            default:break;
        }
    }

    @OnClick({R.id.iv_transform, R.id.tv1_time, R.id.tv2_time, R.id.tv_title_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_transform:
                // Flipping the order swaps the rows so each step keeps its own time and switch and
                // only changes position.
                isOpen2Close = !isOpen2Close;
                switchView();
                break;

            case R.id.tv1_time:
                showPick1();
                break;
            case R.id.tv2_time:
                showPick2();
                break;
            case R.id.tv_title_right:
                save();
                break;

            default:
                break;
        }
    }

    /**
     * Both rows are read before either is written; otherwise the second copy would read the value
     * just written.
     */
    private void switchView() {
        String mtime1 = mTv1time.getText().toString();
        String mtime2 = mTv2time.getText().toString();

        boolean check1 = mSwitch1.isChecked();
        boolean check2 = mSwitch2.isChecked();

        mTv1time.setText(mtime2);
        mTv2time.setText(mtime1);
        mSwitch1.setChecked(check2);
        mSwitch2.setChecked(check1);

        switchText();
    }

    /**
     * Labels follow the order: the top row describes the first step, the bottom row the second.
     */
    private void switchText() {
        if (isOpen2Close) {
            mTv1Desc.setText(R.string.after_open);
            mTv2status.setText(R.string.open_delay);
            mTv2Desc.setText(R.string.after_close);
        } else {
            mTv1Desc.setText(R.string.after_close);
            mTv2status.setText(R.string.close_delay);
            mTv2Desc.setText(R.string.after_open);
        }
    }

    /**
     * The picker covers 0:00 to 23:59 and starts on the bottom row's current time, or 0:00 when
     * that text is empty. The chosen hour and minute are formatted back into the row.
     */
    private void showPick2() {
        TimePicker picker = new TimePicker(this, 3);

        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setLabel("小时", "分钟");
        picker.setTopHeight(50);//设置上面的高度
        picker.setPressedTextColor(0xffD5D5D5);
        picker.setSubmitTextColor(0xff595C59);
        picker.setCancelTextColor(0xff999999);
        picker.setCycleDisable(false);
        picker.setTextColor(0xff666666, 0xff999999);
        picker.setHeight(TypedValueUtils.dipToPixel(this, 230));

        String time = mTv2time.getText().toString().trim();//现在的值是下面
        int[] timearr = new int[2];
        getHourMin(time, timearr);
        picker.setSelectedItem(timearr[0], timearr[1]);

        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                mTv2time.setText(getString(R.string.hour_and_min, Integer.parseInt(hour), Integer.parseInt(minute)));

            }
        });
        picker.show();
    }

    /**
     * Same as showPick2, but reads and writes the top row.
     */
    private void showPick1() {
        TimePicker picker = new TimePicker(this, 3);

        picker.setTopLineVisible(false);
        picker.setLineVisible(false);
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        picker.setLabel("小时", "分钟");
        picker.setTopHeight(50);//设置上面的高度
        picker.setPressedTextColor(0xffD5D5D5);
        picker.setSubmitTextColor(0xff595C59);
        picker.setCancelTextColor(0xff999999);
        picker.setCycleDisable(false);
        picker.setTextColor(0xff666666, 0xff999999);
        picker.setHeight(TypedValueUtils.dipToPixel(this, 230));

        String time = mTv1time.getText().toString().trim();//现在的值是上面的
        int[] timearr = new int[2];
        getHourMin(time, timearr);
        picker.setSelectedItem(timearr[0], timearr[1]);

        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                mTv1time.setText(getString(R.string.hour_and_min, Integer.parseInt(hour), Integer.parseInt(minute)));
            }
        });
        picker.show();
    }

    /**
     * Maps the rows back to open and close steps by order. A virtual device stores them as JSON; a
     * real device gets each checked step as whole minutes and each unchecked one as "0000".
     */
    private void save() {
        String time1 = mTv1time.getText().toString().trim();
        String time2 = mTv2time.getText().toString().trim();

        boolean check1 = mSwitch1.isChecked();
        boolean check2 = mSwitch2.isChecked();

        if (isVirtual){//虚拟设备直接存入bean类然后写入SP
            DelayBean delayBean = new DelayBean();

            if (isOpen2Close) {
                delayBean.open = time1;
                delayBean.close = time2;
                delayBean.open_delay = check1;
                delayBean.close_delay = check2;
            } else {
                delayBean.open = time2;
                delayBean.close = time1;
                delayBean.open_delay = check2;
                delayBean.close_delay = check1;
            }

            delayBean.order = isOpen2Close ? "1" : "0";
            delayBean.cycle = mSwitchCycle.isChecked();

            String delayString = gson.toJson(delayBean);
            SharedPreferencesUtils.putDelay(this, delayString);

        }else{//真实设备需要下发存储指令

            String timesum1;
            if (check1) {
                int[] timearr = new int[2];
                getHourMin(time1, timearr);
                // Hours times 60 plus minutes, e.g. 1 hour 30 minutes gives "90".
                timesum1 = String.valueOf(timearr[0]*60+timearr[1]);
            } else {
                // Zero stands for a disabled step; setTime1 and setTime2 read a zero back as a
                // switched-off row.
                timesum1 = "0000";
            }

            String timesum2;
            if (check2) {
                int[] timearr = new int[2];
                getHourMin(time2, timearr);
                timesum2 = String.valueOf(timearr[0]*60+timearr[1]);
            } else {
                timesum2 = "0000";
            }

            String openTime;
            String closeTime;
            String order;

            if (isOpen2Close) {
                openTime = timesum1;
                closeTime = timesum2;
                order = "01";
            } else {
                openTime = timesum2;
                closeTime = timesum1;
                order = "00";
            }

            String cycle = mSwitchCycle.isChecked() ? "01" : "00";

            String remain = "000000000000000000";

            // Sent as open time, close time, cycle, order, then the fixed padding string.
            ArrayList<String> params = new ArrayList<>();
            params.add(openTime);
            params.add(closeTime);
            params.add(cycle);
            params.add(order);
            params.add(remain);

            sendCommand("SAVE_DELAY_TIMER",params);

        }

        // The screen closes right after sendMessage returns, without waiting for the send
        // callback.
        finish();
    }

    /**
     * Delivered on the main thread, for a sticky event already during registerEventBus in
     * initView.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEventVirtualScene(VirtualScene virtualScene){
        isVirtual = virtualScene.virtual;
    }

    private DeviceData currentDevice;

    @Override
    public void onMessageReceive(String mac, byte[] message) {

        // Only messages from the current device are handled, and on the main thread, since
        // excuteMessage changes views; the returned mac is dropped.
        if(deviceMac !=null && deviceMac.equals(mac))
            callback2Main(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    excuteMessage(message);
                    return mac;
                }
            });

    }

    /**
     * Decodes the frame into a hex type and hex body and acts on two message types only. Their
     * JSON result gives open and close times in minutes and the cycle and order flags as "1"
     * strings; any failure is ignored.
     */
    public void excuteMessage(byte[] bytes) {

        DeviceUartData deviceUartData = new DeviceUartData(bytes);
        deviceUartData.parseData();
        String msgData = deviceUartData.msgBodyHex;
        String msgType = deviceUartData.msgTypeHex;

        if (("1803".equals(msgType)||"1807".equals(msgType))){

            try{
                JSONObject dataobject = DeviceJsonHelper.getResultDataForGeneralDevice("file:///android_asset/device.json", msgType, msgData);
                if (dataobject != null) {

                    int openTime = dataobject.getInt("openTime");
                    int closeTime = dataobject.getInt("closeTime");
                    String circle =  dataobject.getString("circle");
                    String order =  dataobject.getString("order");

                    // Must come before setTime1 and setTime2, which use the order to choose each
                    // step's row.
                    isOpen2Close =  "1".equals(order);
                    setTime1(openTime);
                    setTime2(closeTime);

                    switchText();

                    // Set after both switches; if either step ended up off, cyclelistener turns
                    // cycle straight back off.
                    mSwitchCycle.setChecked("1".equals(circle));

                }
            }catch (Throwable t){

            }

        }

    }

    /**
     * Writes the open step, in minutes, to whichever row holds it; zero turns that row's switch
     * off. For example 90 shows as 1 hour 30 minutes.
     */
    private void setTime1(int open) {
        if (isOpen2Close) {
            if (open == 0) {
                mSwitch1.setChecked(false);
            } else {
                mSwitch1.setChecked(true);
            }
            mTv1time.setText(getHourandMin(open));
        } else {
            if (open == 0) {
                mSwitch2.setChecked(false);
            } else {
                mSwitch2.setChecked(true);
            }
            mTv2time.setText(getHourandMin(open));
        }
    }

    /**
     * Mirror of setTime1 for the close step, which sits in the top row only when the order is
     * close then open.
     */
    private void setTime2(int close) {
        if (!isOpen2Close) {
            if (close == 0) {
                mSwitch1.setChecked(false);
            } else {
                mSwitch1.setChecked(true);
            }
            mTv1time.setText(getHourandMin(close));
        } else {
            if (close == 0) {
                mSwitch2.setChecked(false);
            } else {
                mSwitch2.setChecked(true);
            }
            mTv2time.setText(getHourandMin(close));
        }
    }

    /**
     * Splits minutes into hours and the remainder, e.g. 1439 gives 23 and 59.
     */
    private String getHourandMin(int mins) {
        int hour = mins / 60;
        int min = mins % 60;
        return getString(R.string.hour_and_min, hour, min);
    }

    //int[]  0--小时 1--分钟
    private int[] getHourMin(String time, int[] timearr) {
        if (!TextUtils.isEmpty(time)) {
            int hourindex = time.indexOf("小时");
            int minindex = time.indexOf("分钟");

            String hour = time.substring(0, hourindex);
            String min = time.substring(hourindex + 2, minindex);

            timearr[0] = Integer.parseInt(hour);
            timearr[1] = Integer.parseInt(min);
        }

        return timearr;
    }

    /**
     * Holds the settings restored for a virtual device; save builds a new bean instead of reusing
     * it.
     */
    private DelayBean delaybean;
    private Gson gson;

    @Override
    protected void onDestroy() {
        // super.onDestroy also unregisters this screen from EventBus; the device callback is
        // dropped here.
        super.onDestroy();
        DeviceManager.unregisterDeviceMessageCallback(this);
    }
}
