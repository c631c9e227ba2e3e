/*
 * Process-wide singleton for sizes derived from the display; defaultBounceHeight stays 0 until
 * init has run.
 */
package com.caldanor.imp.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 设备信息
 */
public class DeviceInfo {

    private static DeviceInfo instance = new DeviceInfo();
    //下拉刷新头部高度(像素)
    public int defaultBounceHeight;

    public static DeviceInfo getInstance() {
        return instance;
    }

    public void init(Context context, DisplayMetrics dm) {
        // Converts 60 density-independent pixels to pixels: density 2.0 gives 120, and 1.5 gives
        // 90.
        defaultBounceHeight = (int) (60 * dm.density);
    }
}
