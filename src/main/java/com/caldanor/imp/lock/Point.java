package com.caldanor.imp.lock;

/**
 * 手势密码中的一个点
 */
public class Point {
	public float x;
	public float y;
}
