/*
 * One shared instance of a provisioning manipulator; LinkManipulator supplies all its behavior.
 */
package com.bradavan.dtcloud.device.link.qk;

import com.bradavan.dtcloud.device.link.LinkManipulator;

public class QkLink extends LinkManipulator {
    private static final QkLink INSTANCE = new QkLink();

    public static QkLink getInstance() {
        return INSTANCE;
    }
}
