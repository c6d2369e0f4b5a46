/*
 * Single shared instance of a provisioning manipulator; its behavior is LinkManipulator's.
 */
package com.bradavan.dtcloud.device.link.lx;

import com.bradavan.dtcloud.device.link.LinkManipulator;

public class LxLink extends LinkManipulator {
    private static final LxLink INSTANCE = new LxLink();

    public static LxLink getInstance() {
        return INSTANCE;
    }
}
