/*
 * Shows the user's devices under a weather and date header, and sends list actions to other
 * screens and to the presenter. The list loads on every resume and on pull-to-refresh through
 * DevicePresenterImpl, whose callbacks arrive in getAlldevice, delete and goneSwipeLayout. A
 * swipe-menu click records its row in operatePosition, so that a later delete success or a
 * DeviceName event from the edit screen changes that row. Online and offline notices from
 * DeviceManager are moved to the main thread and redraw the list when their MAC is in the App's
 * device map.
 */
package com.bradavan.szyplug.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTDeviceState;
import com.bradavan.dtcloud.push.DTIDeviceStateCallback;
import com.bradavan.dtcloud.result.UserDevicesResult;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.MainActivity;
import com.bradavan.szyplug.activitys.device.AddDeviceActivity;
import com.bradavan.szyplug.activitys.device.EditDeviceActivity;
import com.bradavan.szyplug.activitys.device.SocketControlActivity;
import com.bradavan.szyplug.adapters.DeviceAdapter;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.eventbus.device.DeviceName;
import com.bradavan.szyplug.eventbus.device.EventDeviceMessage;
import com.bradavan.szyplug.result.WeatherResult;
import com.bradavan.szyplug.utils.DateUtils;
import com.bradavan.szyplug.views.device.DeviceFragmentView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class DeviceFragment extends Fragment implements DTIDeviceStateCallback, DeviceFragmentView {

    /**
     * Pattern for the date line: full weekday name, then two-digit month and day with the 月 and 日
     * suffixes.
     */
    public static final String DATE_FORMAT = "EEEE MM月dd日";
    private Unbinder unbinder;
    @BindView(R.id.iv_weather)
    ImageView weatherIv;
    @BindView(R.id.rv_device)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_temp)
    TextView mTvTemp;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.tv_city)
    TextView mTvCity;
    @BindView(R.id.tv_weather)
    TextView mTvWeather;
    @BindView(R.id.tv_date)
    TextView mTvDate;

    private DevicePresenterImpl devicePresenter;
    private List<UserDevicesResult.DataBean> devices = new ArrayList<>();
    /**
     * Adapter position of the row last chosen in the swipe menu. It is -1 until the first menu
     * click and keeps its value afterwards, so delete results and rename events apply to that row.
     */
    private int operatePosition = -1;
    private DeviceAdapter mMenuAdapter;
    private MainActivity mActivity;
    private Context mContext;
    /**
     * Last weather result received, kept so initView can show it when the views are created after
     * the data arrived.
     */
    private WeatherResult.DataBean weatherData;


    /**
     * 创建侧滑菜单(编辑、删除)
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        // Both right-side items share this width and fill the row height. Their add order fixes
        // the menu positions that menuItemClickListener checks: 0 for edit, 1 for delete.
        int width = getResources().getDimensionPixelSize(R.dimen.recycleview_item_width);

        int height = ViewGroup.LayoutParams.MATCH_PARENT;

        SwipeMenuItem editItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.icon_edit)
                .setWidth(width).setHeight(height);
        swipeRightMenu.addMenuItem(editItem);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.icon_delete)
                .setWidth(width).setHeight(height);
        swipeRightMenu.addMenuItem(deleteItem);
    };
    /**
     * 菜单点击事件
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before acting, and the row is stored so the delete or rename
            // result can find it later.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            int direction = menuBridge.getDirection();
            UserDevicesResult.DataBean dataBean = mMenuAdapter.getItemByPosition(adapterPosition);
            operatePosition = adapterPosition;
            // Only right-side menus are created, so clicks from any other direction do nothing.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {

                // Position 0 opens the edit screen. Position 1 asks the presenter to delete by
                // data id and MAC, and the row is removed only when onDeleteSuccess reaches
                // delete().
                if (menuPosition == 0) {// 编辑操作

                    Intent intent = new Intent(mContext, EditDeviceActivity.class);
                    // The current name and data id go to the edit screen. The new name comes back
                    // as a DeviceName event handled by onEventDeviceName.
                    intent.putExtra("device_name", dataBean.getName());
                    intent.putExtra("device_data_id", dataBean.getId());
                    startActivity(intent);

                } else if (menuPosition == 1) {

                    //删除操作
                    devicePresenter.deleteDevice(dataBean.getId(), dataBean.getMac());

                }
            }
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so state notices are received for the whole
        // fragment lifetime, not just while the view exists.
        DeviceManager.registerDeviceStateCallback(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_device, container, false);
        // Binding must come before initView, which uses the bound views. The EventBus registration
        // that follows is undone in onDestroyView together with the unbind.
        unbinder = ButterKnife.bind(this, view);
        initView();

        /**
         * 注册EventBus,接收设备名称修改事件
         */
        EventBus.getDefault().register(this);
        return view;
    }

    private void initView() {

        // Uses mContext, which onAttach sets before onCreateView runs.
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/newbold.ttf");
        mTvTemp.setTypeface(typeFace);

        // A new presenter is made each time the view is created, and it calls back into this
        // fragment through DeviceFragmentView.
        devicePresenter = new DevicePresenterImpl(this);

        //下拉刷新
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.colorPrimary));
        // Pull-to-refresh reloads the list, and goneSwipeLayout stops the spinner when the load
        // finishes.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshlistener());

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The adapter starts with the fragment's list, which is empty until the first load reaches
        // getAlldevice.
        mMenuAdapter = new DeviceAdapter(devices);

        // A row tap passes its position to onItemClick.
        mMenuAdapter.setOnItemClickListener(position -> onItemClick(position));
        mRecyclerView.setAdapter(mMenuAdapter);//设置adapter

        //获取当前系统时间
        long currentTime = System.currentTimeMillis();
        //通过工具类获取当前日期星期几
        String result = DateUtils.getFormatdate(DATE_FORMAT, currentTime);
        // The date is set once per view creation and does not change while the view stays up.
        mTvDate.setText(result);

        // Shows weather that arrived before the views were bound.
        if (weatherData != null) {
            updayeWeatherView(weatherData);
        }
    }

    /**
     * recyclView 的点击事件
     *
     * @param position recyclerView的位置
     */
    final void onItemClick(int position) {
        // Marks the control screen as a real device, not a virtual scene. Because the event is
        // sticky, it stays available to subscribers that register after this post.
        EventDeviceMessage.postStickVirtual(false);

        UserDevicesResult.DataBean dataBean = devices.get(position);
        // The converted device goes both into the intent extra and into App as the current device.
        DeviceData deviceData = DeviceData.DeviceCover(dataBean);
        Intent intent = new Intent(mContext, SocketControlActivity.class);
        intent.putExtra("device_data", deviceData);
        App.getInstance().setCurrentDevice(deviceData);
        startActivity(intent);
    }

    /**
     * SwipeRefreshLayout 刷新事件
     */
    final void refreshlistener() {
        getDeviceList();
    }

    /**
     * 刷新设备列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so a device added or renamed on another screen shows up on
        // return.
        getDeviceList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast requires the host to be MainActivity, and callback2Main uses that activity to
        // hold its subscriptions.
        mActivity = (MainActivity) getActivity();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the DeviceManager registration made in onCreate.
        DeviceManager.unregisterDeviceStateCallback(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Undoes the EventBus registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {

        Intent intent = new Intent(mContext, AddDeviceActivity.class);
        startActivity(intent);
    }

    /**
     * 更新天气界面
     */
    public void updayeWeatherView(WeatherResult.DataBean data) {
        // The answer can come before the views are bound; it is kept and initView shows it.
        weatherData = data;
        if (mTvCity == null) {
            return;
        }
        mTvCity.setText(data.getCity());
        mTvWeather.setText(data.getWeather());
        String url = data.getWeather_img();
        // Loads the icon with the App instance as the Glide context instead of the fragment.
        Glide.with(App.getInstance()).load(url).into(weatherIv);

        // The temperature is shown with a C suffix, so 25 becomes "25C".
        mTvTemp.setText(String.format("%sC", data.getTemperature()));

    }

    @Override
    public void delete() {
        // Removes the row recorded by the last swipe-menu click; if no menu was used, nothing is
        // removed.
        if (operatePosition != -1) {
            mMenuAdapter.delete(operatePosition);
        }
    }

    @Override
    public void edit() {
    }

    @Override
    public void getAlldevice(UserDevicesResult devicesResult) {
        // A null data list leaves the list and the map unchanged. Otherwise the devices are
        // indexed by MAC into the App's device map for push lookups, where a later device with the
        // same MAC replaces an earlier one and errors are only logged. Then the adapter receives
        // the domain and the new list.
        if (devicesResult.getData() != null) {

            //把所有设备按 mac 地址存入Map中,用于push服务推送设备状态使用
            Observable.fromIterable(devicesResult.getData())
                    .toMap(dataBean -> dataBean.getMac())
                    .subscribe(devicemap -> App.getInstance().setDeviceMap(devicemap),
                            throwable -> Timber.e(throwable.toString()));
            mMenuAdapter.setDomain(devicesResult.getDomain());
            mMenuAdapter.updateDeviceList(devicesResult.getData());
        }

    }

    @Override
    public void goneSwipeLayout() {

        // Stops the pull-to-refresh spinner once a load finishes; the presenter calls this from
        // onGetResult, also after the view was destroyed and unbound.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 获取所有设备
     */
    private void getDeviceList() {
        // This only starts the load; results arrive through the presenter's onGetSuccess and
        // onGetResult callbacks.
        devicePresenter.getDevices();
    }


    private void deviceStateChanged(DTDeviceState deviceState) {
        //设备状态改变时调用
        String mac = deviceState.getMac();
        // Only a MAC found in the cached map causes a redraw. The whole list is rebound, because
        // no row index is looked up.
        UserDevicesResult.DataBean deviceInfo = this.getDeviceInfo(mac);
        if (deviceInfo != null) {
            mMenuAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 通过设备 Mac 地址查询缓存中是否有 Device 对象
     *
     * @param mac 设备 MAC
     * @return 设备对象
     */
    public UserDevicesResult.DataBean getDeviceInfo(String mac) {
        // Returns null for an empty MAC, a missing map or an unknown MAC, and also when the lookup
        // throws, in which case the error is printed.
        if (TextUtils.isEmpty(mac)) {
            return null;
        }
        UserDevicesResult.DataBean bean = null;
        Map<String, UserDevicesResult.DataBean> deviceMap = App.getInstance().getDeviceMap();
        if (deviceMap == null) {
            return null;
        }
        try {
            bean = deviceMap.get(mac);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bean;
    }


    @Override
    public void onDeviceOnlineNotice(final DTDeviceState dtDeviceState) {
        // The notice goes through callback2Main so that the adapter is changed on the main thread.
        callback2Main(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                deviceStateChanged(dtDeviceState);
                return dtDeviceState;
            }
        });
    }


    @Override
    public void onDeviceOfflineNotice(final DTDeviceState dtDeviceState) {
        // Handled the same way as the online notice; deviceStateChanged does not tell the two
        // apart.
        callback2Main(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                deviceStateChanged(dtDeviceState);
                return dtDeviceState;
            }
        });

    }

    /**
     * 监听设备名称是否设置,通知更新列表名称
     *
     * @param deviceName 设备名称
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDeviceName(DeviceName deviceName) {

        String editname = deviceName.devicename;
        // Applies the new name to the row chosen for editing. An empty name, or no recorded row,
        // is ignored.
        if (operatePosition != -1 && !TextUtils.isEmpty(editname)) {

            mMenuAdapter.edite(operatePosition, editname);
        }

    }


    /**
     * Execute callback in ui thread.
     *
     * @param callable the callable
     */
    private void callback2Main(final Callable<?> callable) {
        // Subscribing on the main-thread scheduler runs the callable there. This needs mActivity,
        // so it only works while the fragment is attached; the activity holds the subscription.
        // A null result is dropped and what the callable throws is logged.
        mActivity.addSubscription(Completable.fromCallable(callable)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {}, throwable -> Timber.e(throwable)));
    }

}
