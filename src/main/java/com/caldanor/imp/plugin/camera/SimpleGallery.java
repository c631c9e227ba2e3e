/*
 * Horizontal Gallery for previewing selected photos; its two-argument constructor lets it be
 * inflated from layout XML.
 */
package com.caldanor.imp.plugin.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 预览已选照片的横向画廊
 */
public class SimpleGallery extends Gallery {
	public SimpleGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
