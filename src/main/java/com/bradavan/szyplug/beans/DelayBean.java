package com.bradavan.szyplug.beans;

/**
 * 虚拟设备的延时设置，以JSON保存。The field names are the JSON keys.
 */
public class DelayBean {
    public String open; //"<h>小时<m>分钟"
    public String close;
    public boolean open_delay;
    public boolean close_delay;
    public boolean cycle;
    public String order; //"1"先开后关 "0"先关后开
}
