/*
 * Static fields shared by the camera activities: the CameraService instance, the open activities,
 * a photo file and the selected paths.
 */
package com.caldanor.imp.plugin.camera;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// activity之间传递消息的中转类
public class PublicWay {
	public static CameraService photoService;// 获取其ins对象
	public static List<Activity> activityList = new ArrayList<Activity>();// 程序中所有的activity
	public static File file;// 照相文件
	public static ArrayList<String> selectedDataList = new ArrayList<String>();// 已选列表
}
