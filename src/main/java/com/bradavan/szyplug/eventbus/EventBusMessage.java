/*
 * Static helpers around the default EventBus for posting user data and clearing sticky events.
 */
package com.bradavan.szyplug.eventbus;

import com.bradavan.szyplug.result.UserData;

import org.greenrobot.eventbus.EventBus;

public class EventBusMessage {

    public static void postUserInfo(UserData userData) {
        EventBus.getDefault().post(userData);
    }

    public static void removeAllSticky() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    public static void removeSticky(Class<?> eventType) {
        // Removes the current sticky event of eventType if one exists; otherwise does nothing.
        Object object = EventBus.getDefault().getStickyEvent(eventType);
        if (object != null) {
            EventBus.getDefault().removeStickyEvent(object);
        }
    }
}
