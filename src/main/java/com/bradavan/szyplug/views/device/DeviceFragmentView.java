/*
 * Callbacks the device list screen gets for loading, deleting, renaming and closing a swipe row.
 */
package com.bradavan.szyplug.views.device;

import com.bradavan.dtcloud.result.UserDevicesResult;

public interface DeviceFragmentView {
    void getAlldevice(UserDevicesResult devicesResult);

    void delete();

    void edit();

    void goneSwipeLayout();
}
