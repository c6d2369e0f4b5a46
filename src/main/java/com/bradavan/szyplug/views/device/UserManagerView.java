/*
 * Callbacks for the bound-user screen: a removal, a loaded list and closing a swipe row.
 */
package com.bradavan.szyplug.views.device;

import com.bradavan.szyplug.beans.DeviceUsersResult;

public interface UserManagerView {
    void onDeleteSuccess(String delUid);

    void onDeviceResult(DeviceUsersResult data);

    void goneSwipeLayout();
}
