/*
 * Shows the timers of the current device in a swipeable list and lets the user switch, edit, add
 * or delete them. The sticky VirtualScene event chooses between two modes. In virtual mode, timers
 * live in the local TimerTable store and are read, switched and deleted there. Otherwise each
 * action is sent to the device by its MAC through DeviceManager, and the list changes only when
 * the device's replies arrive in excuteMessage. TimerActivity is started for both add and edit,
 * and a RESULT_OK return reloads the list.
 */
package com.bradavan.szyplug.activitys.device;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.activeandroid.Cache;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIDeviceMessageCallback;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.adapters.TimerAdapter;
import com.bradavan.szyplug.db.TimerTable;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.eventbus.device.VirtualScene;
import com.bradavan.szyplug.jsonhelp.DeviceJsonHelper;
import com.bradavan.szyplug.jsonhelp.DeviceUartData;
import com.bradavan.szyplug.listeners.OnItemClickListener;
import com.bradavan.szyplug.utils.MyUtils;
import com.bradavan.szyplug.utils.ObservalUtils;
import com.bradavan.szyplug.utils.ToastUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Implements DTIDeviceMessageCallback so DeviceManager can deliver raw device frames to
 * onMessageReceive while this activity is registered.
 */
public class TimerListActivity extends BaseActivity implements DTIDeviceMessageCallback {


    @BindView(R.id.title_text)
    TextView mTitleView;

    @BindView(R.id.rv_timer)
    SwipeMenuRecyclerView timeRv;

    @BindView(R.id.tv_tips)
    TextView tipsTv;

    @BindView(R.id.iv_title_right)
    ImageView rightIv;
    /**
     * Built over timerlist in initView; later changes to the rows go through updateDataList,
     * delete, deleteTimer and changeTimer.
     */
    private TimerAdapter timeAdapter;

    /**
     * Shared by the add and edit launches; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_TIMER = 1;

    /**
     * The list handed to TimerAdapter at creation. onCheckChange, onItemClick and the swipe
     * handler index it by adapter position, and the empty-tip checks read its size.
     */
    private List<TimerTable> timerlist = new ArrayList<>();
    /**
     * Extras key under which an existing TimerTable is passed to TimerActivity for editing; the
     * add button sends no extra.
     */
    public static final String TIMER_ = "alarm_id";

    private DeviceData currentDevice;
    private Typeface typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_timerlist;
    }

    /**
     * Set only by onEventVirtualScene; it stays false, which selects device mode, until a
     * VirtualScene event arrives.
     */
    private boolean isVirtual;
    /**
     * Left null when App has no current device. Every device send and every incoming-frame match
     * requires it to be non-null.
     */
    private String deviceMac;

    @Override
    public void initView() {
        super.initView();
        // If registerEventBus registers with EventBus, an already posted sticky VirtualScene is
        // delivered here, before getTimers picks its source.
        registerEventBus();

        currentDevice = App.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            deviceMac = currentDevice.getMac();
        }
        // Loaded once from the assets and handed to TimerAdapter.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/newbold.ttf");
        mTitleView.setText(R.string.timer_list);
        rightIv.setImageResource(R.drawable.selector_add);
        rightIv.setVisibility(View.VISIBLE);
        timeRv.setLayoutManager(new LinearLayoutManager(this));
        timeRv.setHasFixedSize(true);
        timeRv.setItemAnimator(new DefaultItemAnimator());
        // Transparent dividers, sized by timer_item_divider, only add space between the rows.
        timeRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.timer_item_divider)
                .color(android.R.color.transparent)
                .build());
        timeRv.setSwipeMenuCreator(swipeMenuCreator);
        timeRv.setSwipeMenuItemClickListener(menuItemClickListener);
        timeAdapter = new TimerAdapter(timerlist, typeFace);
        timeRv.setAdapter(timeAdapter);
        // Adapter row taps and switch toggles are routed back to this activity's own onItemClick
        // and onCheckChange, which look the row up in timerlist.
        timeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                TimerListActivity.this.onItemClick(position);
            }
        });
        timeAdapter.setOnCheckListener(new TimerAdapter.onCheckChangeListener() {
            @Override
            public void onCheck(int position, boolean isChecked) {
                TimerListActivity.this.onCheckChange(position, isChecked);
            }
        });
        // Registered before getTimers sends GET_TIMER so the reply frame can reach
        // onMessageReceive; undone in onDestroy.
        DeviceManager.registerDeviceMessageCallback(this);
        getTimers();
    }

    /**
     * Virtual mode reads all stored timers through TimerTable.getAllTimers inside an Observable
     * kept in the subscriptions. A non-empty result is recorded on App and shown; an empty one
     * hides the list and shows the tip instead of updating the adapter. Device mode only sends
     * GET_TIMER with no parameters; the rows arrive later as a 1808 frame.
     */
    private void getTimers() {
        if (isVirtual) {
            addSubscription(Observable.fromCallable(new Callable<List<TimerTable>>() {
                @Override
                public List<TimerTable> call() throws Exception {
                    return TimerTable.getAllTimers();
                }
            })
                    .compose(ObservalUtils.<List<TimerTable>>applySchedulers(false))
                    .subscribe(new Consumer<List<TimerTable>>() {
                        @Override
                        public void accept(List<TimerTable> timerTables) throws Exception {
                            if (timerTables.size() > 0) {
                                // The same App.setmCurrentTimerList call is made with the parsed
                                // rows in the 1808 path.
                                App.getInstance().setmCurrentTimerList(timerTables);
                                showNoTimer(false);
                                timeAdapter.updateDataList(timerTables);
                            } else {
                                showNoTimer(true);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                           // Read failures are only logged, and the view is left as it was.
                           Timber.e(throwable.toString());
                        }
                    }));

        } else {
            sendCommand("GET_TIMER", new ArrayList<String>());
        }
    }

    /**
     * Builds the frame for cmd and its params from the device.json asset template via
     * DeviceJsonHelper and sends its bytes to deviceMac. With no MAC, nothing is sent. Success is
     * silent, and failure shows a toast of the callback's object.
     */
    private void sendCommand(String cmd, ArrayList<String> cmdParams) {
        if (deviceMac != null) {
            String uartdata = DeviceJsonHelper.
                    getCmdDataForGeneralDevice("file:///android_asset/device.json", cmd, cmdParams);
            DeviceManager.sendMessage(deviceMac, uartdata.getBytes(), new DTIOperateCallback() {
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
     * In virtual mode, the new state is stored on the TimerTable row as "1" or "0" and saved. In
     * device mode, the whole timer is resent with the new state: fixed header fields, then the
     * timer's switch, day byte, time, id and "01" or "00", followed by padding. The row in
     * timerlist itself is not changed on this path.
     */
    final void onCheckChange(int position, boolean isChecked) {

        TimerTable timerTable = timerlist.get(position);
        if (isVirtual) {
            timerTable.setMainSwitch(isChecked ? "1" : "0");
            timerTable.save();

        } else {
            if (deviceMac != null) {
                StringBuilder sb = new StringBuilder();
                String sw = isChecked ? "01" : "00";
                // getTimer_id must parse as an int, or Integer.parseInt throws
                // NumberFormatException before anything is sent.
                sb.append("AA").append("20")
                        .append("0001").append("000000000000000010050000")
                        .append(MyUtils.formatValue(timerTable.getSwitchX())).append(MyUtils.getByteFromWeek(timerTable.getDay()))
                        .append(MyUtils.getTimeFromint(timerTable.getTime())).append(MyUtils.int2HexString(Integer.parseInt(timerTable.getTimer_id())))
                        .append(sw).append("000000000000000000");
                // The assembled hex text is passed through MyUtils.getSumCheck and upper-cased;
                // sendMessage receives the bytes of those characters, as String.getBytes gives
                // them.
                String uartdata = MyUtils.getSumCheck(sb).toString().toUpperCase();
                DeviceManager.sendMessage(deviceMac, uartdata.getBytes(), new DTIOperateCallback() {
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

    }

    /**
     * Opens TimerActivity with the tapped timer as a Parcelable under TIMER_; a RESULT_OK return
     * triggers getTimers.
     */
    final void onItemClick(int position) {

        TimerTable timerTable = timerlist.get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable(TIMER_, timerTable);
        Intent intent = new Intent(this, TimerActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_TIMER);
    }

    /**
     * Bound through TimerListActivity_ViewBinding. The add button starts TimerActivity with no
     * timer extra, using the same request code as edit.
     */
    @OnClick({R.id.back_iv, R.id.iv_title_right})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_title_right:
                Intent intent = new Intent(this, TimerActivity.class);
                startActivityForResult(intent, REQUEST_TIMER);
                break;
        }

    }

    /**
     * Adds a single delete item to the right-side menu of every row, so that item is always
     * right-side menu position 0. Its height fills the row, and its width comes from a dimension
     * resource.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.recycleview_item_width);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(Cache.getContext())
                    .setBackground(R.drawable.icon_delete)
                    .setWidth(width) // 菜单大小、宽
                    .setHeight(height);  // 菜单大小、高
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * Closes the menu first, then acts only for the right-side item at position 0. Virtual mode
     * deletes the stored row by timer id, then removes the adapter row at the captured position
     * and shows the tip if timerlist is now empty. Device mode sends DELETE_TIMER with the id and
     * a zero-filled parameter, and the row is removed only when the device's 1806 frame arrives.
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            final int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            int direction = menuBridge.getDirection();

            // Read before the direction check, so the adapter position must be a valid index for
            // any menu click.
            final TimerTable timerTable = timerlist.get(adapterPosition);
            // item of the right-side swipe menu (delete)
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {

                if (isVirtual) {
                    addSubscription(Observable.fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            TimerTable.deleteTimer(timerTable.getTimer_id());
                            return true;
                        }
                    })
                            .compose(ObservalUtils.<Boolean>applySchedulers(true))
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    timeAdapter.delete(adapterPosition);
                                    if (timerlist.size() == 0) {
                                        showNoTimer(true);
                                    }
                                }
                            }));
                } else {
                    ArrayList<String> cmdParams = new ArrayList<>();
                    cmdParams.add(timerTable.getTimer_id());
                    cmdParams.add("0000000000000000000000000000");
                    sendCommand("DELETE_TIMER", cmdParams);
                }


            }
        }
    };

    /**
     * Switches between the empty-list tip and the list; exactly one of the two is visible
     * afterwards.
     */
    private void showNoTimer(boolean isShow) {

        if (isShow) {
            tipsTv.setVisibility(View.VISIBLE);
            timeRv.setVisibility(View.GONE);
        } else {
            tipsTv.setVisibility(View.GONE);
            timeRv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the list as it is.
        if (requestCode == REQUEST_TIMER && resultCode == RESULT_OK) {
            getTimers();
        }
    }


    /**
     * As a sticky subscriber, it also receives the latest VirtualScene posted before registration,
     * so the mode can be known even if the event came earlier.
     */
    @SuppressWarnings("unused")
    @Subscribe(sticky = true)
    public void onEventVirtualScene(VirtualScene virtualScene) {
        isVirtual = virtualScene.virtual;
    }


    @Override
    public void onMessageReceive(final String mac, final byte[] data) {
        // Frames from other devices, and any frame while deviceMac is null, are ignored. Matching
        // frames are handed to callback2Main, whose Callable runs excuteMessage and returns the
        // mac.
        if (deviceMac != null && deviceMac.equals(mac)) {

            callback2Main(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    excuteMessage(data);
                    return mac;

                }
            });
        }
    }

    /**
     * Dispatches on the frame's message type hex. 1808 replaces the whole list, 1806 removes one
     * timer by id, and 1805 passes one decoded timer to changeTimer. Any other type is ignored.
     */
    public void excuteMessage(byte[] uartdata) {
        DeviceUartData deviceUartData = new DeviceUartData(uartdata);
        deviceUartData.parseData();
        String body = deviceUartData.msgBodyHex;
        String msgType = deviceUartData.msgTypeHex;
        if ("1808".equals(msgType)) {

            List<TimerTable> timerTables = new ArrayList<>();

            // The body is a two-character count followed by 12-character records. For example, a
            // 26-character body gives available = (26 - 2) / 12 = 2, so even a count field of 5 is
            // capped at 2. A body shorter than two characters gives a count of 0, and Java's
            // truncating division keeps available at 0 too.
            int count = body.length() >= 2 ? MyUtils.string2int(body.substring(0, 2)) : 0;
            int available = Math.max(0, (body.length() - 2) / 12);
            if (count > available) {
                count = available;
            }

            // Record i spans characters 2 + 12i to 14 + 12i and is read as six two-character
            // fields: switch, day byte, hour, minute, timer id and main switch. For i = 1, that is
            // characters 14 to 26, with the hour and minute joined into setTime.
            for (int i = 0; i < count; i++) {
                TimerTable timerTable = new TimerTable();
                timerTable.setSwitchX(MyUtils.str2int2str(body.substring(2 + i * 12, 4 + i * 12)));
                timerTable.setDay(MyUtils.getWeekFromByte(body.substring(4 + i * 12, 6 + i * 12)));
                timerTable.setTime(MyUtils.formatTime(body.substring(6 + i * 12, 8 + i * 12)) + MyUtils.formatTime(body.substring(8 + i * 12, 10 + i * 12)));
                timerTable.setTimer_id(MyUtils.str2int2str(body.substring(10 + i * 12, 12 + i * 12)));
                timerTable.setMainSwitch(MyUtils.str2int2str(body.substring(12 + i * 12, 14 + i * 12)));
                timerTables.add(timerTable);


            }
            // A frame with no records hides the list and shows the tip without touching the
            // adapter.
            if (timerTables.size() > 0) {

                App.getInstance().setmCurrentTimerList(timerTables);
                showNoTimer(false);
                timeAdapter.updateDataList(timerTables);
            } else {
                showNoTimer(true);
            }


        } else if ("1806".equals(msgType)) {
            // The body needs at least the two-character timer id; shorter bodies are dropped.
            if (body.length() < 2) {
                return;
            }
            String timer_id = MyUtils.str2int2str(body.substring(0, 2));

            timeAdapter.deleteTimer(timer_id);
            if (timerlist.size() == 0) {
                showNoTimer(true);
            }


        } else if ("1805".equals(msgType)) {
            // Decoded through the device.json template. A missing key or any other failure inside
            // the try is caught, and the frame is dropped without changing the list.
            try {
                JSONObject dataobject = DeviceJsonHelper.
                        getResultDataForGeneralDevice("file:///android_asset/device.json", deviceUartData.msgTypeHex, deviceUartData.msgBodyHex);

                if (dataobject != null) {
                    TimerTable timerTable = new TimerTable();
                    String sw = dataobject.getString("switch");
                    int day = dataobject.getInt("day");
                    String hours = dataobject.getString("hour");
                    String min = dataobject.getString("min");
                    String timeid = dataobject.getString("timeId");
                    String mainSwitch = dataobject.getString("mainSwitch");
                    timerTable.setSwitchX(sw);
                    // The integer day is turned back into a hex string so getWeekFromByte reads it
                    // the same way as the 1808 records.
                    timerTable.setDay(MyUtils.getWeekFromByte(MyUtils.int2HexString(day)));
                    timerTable.setTime(MyUtils.formatValue(hours) + MyUtils.formatValue(min));
                    timerTable.setTimer_id(timeid);
                    timerTable.setMainSwitch(mainSwitch);


                    timeAdapter.changeTimer(timeid, timerTable);


                    // Only turns the list back on; a 1805 frame never shows the empty tip.
                    if (timerlist.size() > 0) {
                        showNoTimer(false);
                    }
                }
            } catch (Throwable throwable) {

            }


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so DeviceManager stops delivering frames to this
        // activity once it is destroyed.
        DeviceManager.unregisterDeviceMessageCallback(this);
    }

}
