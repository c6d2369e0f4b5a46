/*
 * A provisioning manipulator exposed as one shared instance; it adds nothing to LinkManipulator.
 */
package com.bradavan.dtcloud.device.link.mwr;

import com.bradavan.dtcloud.device.link.LinkManipulator;

public class MwrLink extends LinkManipulator {
    private static final MwrLink INSTANCE = new MwrLink();

    public static MwrLink getInstance() {
        return INSTANCE;
    }
}
