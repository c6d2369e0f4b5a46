/*
 * Device settings screen with two actions: opening user management and a two-step firmware update.
 * A tap on the update card first asks DeviceManager whether a new version exists for the current
 * device and user. If one does, a dialog offers the install, which is a second firmwareUpgrade
 * call. The card is disabled on tap and re-enabled when the check answers. Callback results become
 * toasts through callback2Main.
 */
package com.bradavan.szyplug.activitys.device;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTFirmwareUpgradeResult;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.szyplug.App;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.activitys.base.BaseActivity;
import com.bradavan.szyplug.db.UserTable;
import com.bradavan.szyplug.eventbus.device.DeviceData;
import com.bradavan.szyplug.utils.ToastUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * 设备设置页
 */

public class DeviceSettingActivity extends BaseActivity {

  @BindView(R.id.card_update)
  CardView mCardUpdate;

  @BindView(R.id.title_text)
  TextView mTitleView;
  private String deviceMac;
  /**
   * Read once in initView from App; only that value is used by this screen.
   */
  private DeviceData currentDevice;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_device_setting;
  }

  @Override
  public void initView() {
    super.initView();
    currentDevice = App.getInstance().getCurrentDevice();
    // With no current device, deviceMac stays null and firmwareUpdate only re-enables the card.
    if (currentDevice != null) {
      deviceMac = currentDevice.getMac();
    }
    mTitleView.setText(R.string.device_setting);
    // throttleFirst passes the first tap and drops the others for one second, so taps at 0 ms, 400
    // ms and 1200 ms give checks at 0 ms and 1200 ms. Disabling the card then blocks further taps
    // until the check replies.
    RxView.clicks(mCardUpdate)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe(o -> {
          // 防止按钮多次点击
          mCardUpdate.setEnabled(false);
          firmwareUpdate();
        });
  }


  @OnClick({R.id.back_iv, R.id.card_manage})
  void OnClick(View view) {
    switch (view.getId()) {
      case R.id.card_manage:
        start(UserManagerActivity.class);
        break;
      case R.id.back_iv:
        finish();
        break;
    }
  }

  /**
   * 查询版本更新 固件版本 1 查询有无需要更新的版本，2 一键安装更新
   */
  private void firmwareUpdate() {
    if (!TextUtils.isEmpty(deviceMac)) {
      // The current user supplies the uid for both the check and any later install.
      UserTable currentUser = App.getInstance().getCurrentUser();
      // TYPE_CHECK_VERSION only asks whether an upgrade exists. TYPE_UPGRADE, the install, runs
      // only after the user confirms the dialog.
      DeviceManager.firmwareUpgrade(deviceMac, currentUser.getUid(), DTFirmwareUpgradeResult.TYPE_CHECK_VERSION, new DTIOperateCallback<DTFirmwareUpgradeResult>() {
        @Override
        public void onSuccess(final DTFirmwareUpgradeResult dtFirmwareUpgradeResult, int args) {
          callback2Main(new Callable<String>() {
            @Override
            public String call() throws Exception {
              // Re-enabled first so the card works again whatever the result.
              mCardUpdate.setEnabled(true);
              // A result other than these two shows nothing.
              if (dtFirmwareUpgradeResult.getResult() == DTFirmwareUpgradeResult.RESULT_NO_NEW_VERSION) {
                ToastUtils.showToast(R.string.no_has_new_version);
              } else if (dtFirmwareUpgradeResult.getResult() == DTFirmwareUpgradeResult.RESULT_HAS_NEW_VERSION) {
                // The same mac and uid are passed on so the install targets the device that was
                // checked.
                showDownLoadDialog(deviceMac, currentUser.getUid());
              }
              return deviceMac;
            }
          });
        }

        @Override
        public void onFail(final Object o, int i, String s) {
          callback2Main(new Callable<String>() {
            @Override
            public String call() throws Exception {
              mCardUpdate.setEnabled(true);
              // Shows the failure object's text and re-enables the card so the user can retry.
              ToastUtils.showToast(o.toString());
              return o.toString();
            }
          });
        }
      });
    } else {
      // With no mac, for example when no device is current, no request is made and only the card
      // is re-enabled.
      mCardUpdate.setEnabled(true);
    }
  }

  /**
   * deviceMac here is the parameter, which shadows the field of the same name.
   */
  private void showDownLoadDialog(String deviceMac, String uid) {
    new AlertDialog.Builder(this)
        .setMessage(R.string.have_new_version)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.dismiss();
            // The card is not disabled here, so it stays tappable during the install.
            DeviceManager.firmwareUpgrade(deviceMac, uid, DTFirmwareUpgradeResult.TYPE_UPGRADE, new DTIOperateCallback<DTFirmwareUpgradeResult>() {
              @Override
              public void onSuccess(DTFirmwareUpgradeResult dtFirmwareUpgradeResult, int args) {
                callback2Main(new Callable<String>() {
                  @Override
                  public String call() throws Exception {
                    // A successful install call is reported with a fixed string; the result object
                    // is not inspected.
                    ToastUtils.showToast(R.string.firm_update_success);
                    return getString(R.string.firm_update_success);
                  }
                });
              }

              @Override
              public void onFail(final Object o, int i, String s) {
                callback2Main(new Callable<String>() {
                  @Override
                  public String call() throws Exception {
                    ToastUtils.showToast(o.toString());
                    return o.toString();
                  }
                });
              }
            });
          }
        })
        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Cancel only dismisses the dialog: no install starts, and the card was already
            // re-enabled by the check.
            dialogInterface.dismiss();
          }
        }).show();
  }


}
