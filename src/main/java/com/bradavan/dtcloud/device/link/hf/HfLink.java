/*
 * A provisioning manipulator with one shared instance; all its behavior comes from
 * LinkManipulator.
 */
package com.bradavan.dtcloud.device.link.hf;

import com.bradavan.dtcloud.device.link.LinkManipulator;

public class HfLink extends LinkManipulator {
    private static final HfLink INSTANCE = new HfLink();

    public static HfLink getInstance() {
        return INSTANCE;
    }
}
