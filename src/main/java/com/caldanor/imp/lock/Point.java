/*
 * Position, grid index and drawing state of one gesture point; LocusPassWordView changes the state
 * as points are selected or marked wrong.
 */
package com.caldanor.imp.lock;

/**
 * 手势密码中的一个点
 */
public class Point {
	public static final int STATE_NORMAL = 0;
	public static final int STATE_CHECK = 1;
	public static final int STATE_CHECK_ERROR = 2;

	public float x;
	public float y;
	/** 在九宫格中的序号 0-8 */
	public int index;
	public int state = STATE_NORMAL;

	public Point(float x, float y, int index) {
		this.x = x;
		this.y = y;
		this.index = index;
	}
}
