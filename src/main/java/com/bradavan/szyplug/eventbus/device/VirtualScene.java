/*
 * Holds the virtual-scene flag posted as a sticky EventBus event.
 */
package com.bradavan.szyplug.eventbus.device;

public class VirtualScene {
    public boolean virtual;

    public VirtualScene(boolean virtual) {
        this.virtual = virtual;
    }
}
