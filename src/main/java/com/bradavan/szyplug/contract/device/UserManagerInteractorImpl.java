/*
 * Lists the users bound to a device and removes one of them, for a presenter that supplies an
 * OnUserManagerListener. The list comes from the Retrofit service, runs through the ObservalUtils
 * schedulers and is tracked by addSubscription, so onDestory can dispose of it. The delete goes
 * through the SDK callback instead and is not tracked.
 */
package com.bradavan.szyplug.contract.device;

import com.bradavan.dtcloud.DeviceManager;
import com.bradavan.dtcloud.push.DTIOperateCallback;
import com.bradavan.dtcloud.result.BaseResult;
import com.bradavan.szyplug.R;
import com.bradavan.szyplug.beans.DeviceUsersResult;
import com.bradavan.szyplug.contract.BaseInteractorImpl;
import com.bradavan.szyplug.presenter.device.UserManagerInteractor;
import com.bradavan.szyplug.retrofit.ParamsHelper;
import com.bradavan.szyplug.utils.ObservalUtils;
import com.bradavan.szyplug.utils.ToastUtils;

/**
 * Description  user管理Interactor实现类
 */
public class UserManagerInteractorImpl extends BaseInteractorImpl implements UserManagerInteractor {
    @Override
    public void getDeviceBindUser(String did, OnUserManagerListener listener) {
        addSubscription(mAccessRequestService.getDeviceUsers(ParamsHelper.buildGetDeviceUser(did))
                .compose(ObservalUtils.<DeviceUsersResult>applySchedulers())
                .subscribe(deviceUsersResult -> {
                    if (listener != null) {
                        // The swipe layout is hidden whatever the code, and on error too. Data is
                        // delivered only when errcode is 0.
                        listener.goneSwipeLayout();
                        if (deviceUsersResult.errcode == 0) {
                            listener.onGetResult(deviceUsersResult);
                        }
                    }
                }, throwable -> {
                    listener.goneSwipeLayout();
                    ToastUtils.showToast(R.string.net_error);
                }));
    }

    @Override
    public void deleteDeviceUser(String did, final String delUid, OnUserManagerListener listener) {
        DeviceManager.deleteDeviceUsers(did, delUid, new DTIOperateCallback<BaseResult>() {
            @Override
            public void onSuccess(BaseResult baseResult, int i) {
                if (listener != null) {
                    if (baseResult.getErrcode() == 0) {
                        // Only code 0 reports the removal, passing back the uid that was deleted;
                        // other codes end without any message.
                        listener.onDeleteResult(delUid);
                    }
                }
            }

            @Override
            public void onFail(Object o, int i, String s) {
                // An SDK failure shows the failure object's text directly as a toast, not the
                // generic network error.
                ToastUtils.showToast(o.toString());
            }
        });
    }

    @Override
    public void onDestory() {
        unSubscription();
    }
}
