/*
 * Switches off fading edges, self-drawing and the drawing cache for one view.
 */
package com.caldanor.imp.util;

import android.view.View;

public class WindowUtil {
    
    public static void viewBaseSetting(View v){
        //不绘制 不使用绘图缓存
        v.setFadingEdgeLength(0);
        v.setWillNotDraw(true);
        v.setWillNotCacheDrawing(true);
    }

}
