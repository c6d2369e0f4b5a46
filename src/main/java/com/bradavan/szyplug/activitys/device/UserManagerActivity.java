/*
 * Lists the users bound to the app's current device and lets a row be deleted from a swipe menu.
 * initView wires the views, creates the UserManagerImpl and loads the list. Initial setup,
 * pull-to-refresh and an OK result from the share screen all reload through getDeviceList. Results
 * come back through the UserManagerView callbacks: onDeviceResult reorders the users and hands
 * them to the adapter, onDeleteSuccess drops a row, and goneSwipeLayout stops the spinner.
 * onDestroy releases the presenter so that replies arriving later are ignored.
 */
package com.bradavan.szyplug.activitys.device;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.adapters.UserManagerAdapter;
import com.bradavan.szyplug.beans.DeviceUsersResult;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.views.device.UserManagerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class UserManagerActivity extends BaseActivity implements UserManagerView {

    @BindView(R.id.title_text)
    TextView mTitleView;
    @BindView(R.id.recyclerview)
    SwipeMenuRecyclerView mRecyclerview;
    @BindView(R.id.iv_title_right)
    ImageView mIvTitleRight;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private UserManagerAdapter managerAdapter; //用户列表适配器
    /**
     * Id of the device whose users are shown; it is read once in initView and sent with every load
     * and delete request.
     */
    private String deviceId;
    /**
     * Request code that identifies the ShareActivity result in onActivityResult.
     */
    private static final int REQUEST_SHARE = 0x01;
    /**
     * List handed to the adapter at construction; the swipe-menu listener looks up the tapped row
     * in it by adapter position.
     */
    private List<DeviceUsersResult.DataBean> datalist = new ArrayList<>();
    /**
     * Set in initView, so initView must run before any load or delete goes through getDeviceList
     * or the menu listener.
     */
    private UserManagerImpl userManagerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_manager;
    }

    @Override
    public void initView() {
        super.initView();
        mTitleView.setText(R.string.user_manage);
        mIvTitleRight.setVisibility(View.VISIBLE);
        mIvTitleRight.setImageResource(R.drawable.press_share);
        // The device comes from the app-wide current selection, so this screen always works on
        // whichever device was current when it opened.
        DeviceData deviceData = App.getInstance().getCurrentDevice();
        deviceId = deviceData.getDevice_id();
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary));
        // Pull-to-refresh only reloads; the spinner is hidden later, when the presenter calls
        // goneSwipeLayout.
        swipeRefreshLayout.setOnRefreshListener(this::refreshlistener);

        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .sizeResId(R.dimen.timer_item_divider)
                .colorResId(android.R.color.transparent)
                .build());
        // The menu creator and click listener are field initialisers, so they already exist by the
        // time initView runs.
        mRecyclerview.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerview.setSwipeMenuItemClickListener(menuItemClickListener);
        managerAdapter = new UserManagerAdapter(datalist);
        mRecyclerview.setAdapter(managerAdapter);
        // The presenter must exist before getDeviceList below, which calls it at once.
        userManagerPresenter = new UserManagerImpl(this);

        getDeviceList();
    }

    @OnClick({R.id.back_iv, R.id.iv_title_right})
    void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.iv_title_right:
                Intent intent = new Intent(this, ShareActivity.class);
                startActivityForResult(intent, REQUEST_SHARE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the share screen closes with RESULT_OK; a cancelled share leaves the
        // list as it is.
        if (requestCode == REQUEST_SHARE && resultCode == RESULT_OK) {
            getDeviceList();
        }
    }

    private void refreshlistener() {
        getDeviceList();
    }

    /*获取列表数据*/
    private void getDeviceList() {
        userManagerPresenter.getBindUser(deviceId);
    }

    /**
     * Builds the right-side menu for each row type. Only rows of view type 0 get a red Delete
     * item, as wide as the recycleview_item_width dimension and as tall as the row; other types
     * get no item.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.recycleview_item_width);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;   //设置与row高度一致
        if (viewType == 0) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(this)    //创建菜单
                    .setBackgroundColor(Color.parseColor("#FD5555"))
                    .setText(R.string.delete)
                    .setTextSize(16)
                    .setTextColor(ContextCompat.getColor(this, R.color.white))
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);               //右侧添加一个
        }
    };

    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // Closes the menu first so the row slides back in every case. Only a right-side item
            // sends deleteBindUser with the row's uid, and the row is removed later, when
            // onDeleteSuccess arrives.
            menuBridge.closeMenu();
            int adapterPosition = menuBridge.getAdapterPosition();
            int direction = menuBridge.getDirection();
            DeviceUsersResult.DataBean info = datalist.get(adapterPosition);
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                //右侧菜单
                userManagerPresenter.deleteBindUser(deviceId, info.getUid());
            }
        }
    };

    /**
     * Admin uid from the latest load, passed to the adapter with each new list.
     */
    private String adminUid;
    private DeviceUsersResult.DataBean adminDataBean;

    @Override
    public void onDeleteSuccess(String delUid) {
        managerAdapter.delete(delUid);
    }

    @Override
    public void onDeviceResult(DeviceUsersResult data) {
        // Moves the admin's entry to the end of the list: for uids [A, B, C] with admin B the list
        // becomes [A, C, B]. The field is reset first so that an admin from an earlier load is
        // never reused, and when no uid matches, nothing is appended.
        adminDataBean = null;
        for (DeviceUsersResult.DataBean dataBean : data.getData()) {
            if (dataBean.getUid().equals(data.getAdmin_uid())) {
                adminDataBean = dataBean;
                break;
            }
        }
        data.getData().remove(adminDataBean);
        if (adminDataBean != null) {
            data.getData().add(adminDataBean);
        }
        adminUid = data.getAdmin_uid();
        managerAdapter.setAdminAccount(adminUid);
        managerAdapter.updateDataList(data.getData());
    }

    @Override
    public void goneSwipeLayout() {
        // Stops the spinner only when it is showing, so a load that was not started by a pull
        // leaves it untouched.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this screen from the presenter so that results arriving after destruction are
        // dropped.
        userManagerPresenter.onDestroy();
    }
}
