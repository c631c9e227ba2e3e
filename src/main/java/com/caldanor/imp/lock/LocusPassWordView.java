/*
 * Gesture pad of nine points on a 3x3 grid. onSizeChanged lays out the points and scales the
 * images, so nothing is drawn and touches are ignored until the view has a size. During a touch,
 * each point the finger enters is marked once, in order, and on release the listener receives
 * their indices as a string. markError shows the error style and schedules LocusResetTask to clear
 * it. The stored gesture itself is read and written through the static prefs helpers.
 */
package com.caldanor.imp.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.caldanor.imp.api.Res;
import com.caldanor.imp.util.LockUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 九宫格手势密码, 密码为依次划过的点的序号("0125"), 保存在应用的 SharedPreferences 中
 */
public class LocusPassWordView extends View {
	/** 出错样式显示的时间(毫秒) */
	private static final long ERROR_TIME = 1000;

	/**
	 * Filled in onSizeChanged; the entries stay null until the first layout.
	 */
	private Point[] points = new Point[9];
	/** 依次选中的点 */
	private List<Point> selected = new ArrayList<Point>();
	/** 点的半径 */
	private float r;
	/**
	 * Last touch position, used as the loose end of the line while the finger moves.
	 */
	private float moveX, moveY;
	private boolean moving = false;
	private boolean isTouch = true;
	private Bitmap original, click, error, link, linkError;
	private Timer timer;
	private LocusResetTask resetTask;
	private OnCompleteListener mCompleteListener;

	public LocusPassWordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnCompleteListener {
		void onComplete(String password);
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mCompleteListener = listener;
	}

	/** 按视图大小排列九个点, 图片缩放到点的大小 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: w=600 and h=900 give side 600, cell 200, left 0, top 150 and r 50, so point 4,
		// the center, sits at (300, 450).
		float side = Math.min(w, h);
		if (side <= 0) {
			return;
		}
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		r = cell / 4;
		for (int i = 0; i < 9; i++) {
			// Index i maps to column i % 3 and row i / 3, read left to right and top to bottom.
			points[i] = new Point(left + cell * (i % 3 + 0.5f), top + cell * (i / 3 + 0.5f), i);
		}
		original = circle("imp_lock_cricle_original");
		click = circle("imp_lock_cricle_click");
		error = circle("imp_lock_cricle_error");
		link = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("imp_lock_link"));
		linkError = BitmapFactory.decodeResource(getResources(), Res.getDrawableID("imp_lock_link_error"));
	}

	private Bitmap circle(String name) {
		Bitmap b = BitmapFactory.decodeResource(getResources(), Res.getDrawableID(name));
		// Scales the image so its width equals the diameter 2r, for example 100 pixels when r is
		// 50.
		return LockUtil.zoom(b, 2 * r / b.getWidth());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (points[0] == null) {
			return;
		}
		List<Point> line = selected;
		for (int i = 1; i < line.size(); i++) {
			drawLink(canvas, line.get(i - 1), line.get(i));
		}
		if (moving && !line.isEmpty()) {
			// Draws a line from the last selected point to the finger while it is still down.
			drawLink(canvas, line.get(line.size() - 1), new Point(moveX, moveY, -1));
		}
		for (Point p : points) {
			Bitmap b = p.state == Point.STATE_CHECK ? click : p.state == Point.STATE_CHECK_ERROR ? error : original;
			canvas.drawBitmap(b, p.x - r, p.y - r, null);
		}
	}

	/** 两点间的连线: 连线图片按距离拉长, 按角度旋转 */
	private void drawLink(Canvas canvas, Point a, Point b) {
		Bitmap bitmap = a.state == Point.STATE_CHECK_ERROR ? linkError : link;
		float length = (float) LockUtil.distance(a.x, a.y, b.x, b.y);
		// Skips links shorter than one pixel, where the stretch factor would be close to zero.
		if (length < 1) {
			return;
		}
		canvas.save();
		// Rotates about a, so the image drawn rightward from a, centered vertically on the line,
		// ends at b.
		canvas.rotate(LockUtil.getDegrees(a, b), a.x, a.y);
		canvas.drawBitmap(LockUtil.zoom(bitmap, length / bitmap.getWidth(), 1), a.x, a.y - bitmap.getHeight() / 2f, null);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isTouch || points[0] == null) {
			return false;
		}
		moveX = event.getX();
		moveY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch starts a fresh gesture and cancels any pending error reset.
			reset();
			select();
			moving = true;
			break;
		case MotionEvent.ACTION_MOVE:
			select();
			break;
		case MotionEvent.ACTION_UP:
			select();
			moving = false;
			// A release that touched no point reports nothing.
			if (!selected.isEmpty() && mCompleteListener != null) {
				mCompleteListener.onComplete(toPassword());
			}
			break;
		}
		invalidate();
		return true;
	}

	/** 手指所在的点未选中时选中它 */
	private void select() {
		for (Point p : points) {
			// Only STATE_NORMAL points qualify, so each point is added at most once per gesture.
			if (p.state == Point.STATE_NORMAL && LockUtil.checkInRound(p.x, p.y, r, moveX, moveY)) {
				p.state = Point.STATE_CHECK;
				selected.add(p);
			}
		}
	}

	private String toPassword() {
		StringBuilder sb = new StringBuilder();
		// Example: selecting points 0, 1, 2 and then 5 gives "0125".
		for (Point p : selected) {
			sb.append(p.index);
		}
		return sb.toString();
	}

	/** 保存手势密码的键 */
	static final String KEY = "imp_lock";

	static SharedPreferences prefs(Context context) {
		// Mode 0 is Context.MODE_PRIVATE.
		return context.getSharedPreferences("imp_config", 0);
	}

	/** 保存的手势密码, 未设置时为"" */
	public static String getPassword(Context context) {
		return prefs(context).getString(KEY, "");
	}

	public boolean verifyPassword(String password) {
		return password.equals(getPassword(getContext()));
	}

	/** 保存密码 */
	public void resetPassWord(String password) {
		prefs(getContext()).edit().putString(KEY, password).commit();
	}

	/** 清除画出的手势 */
	public void clearPassword() {
		reset();
		invalidate();
	}

	/** 显示出错样式, 稍后由 LocusResetTask 清除 */
	public void markError() {
		for (Point p : selected) {
			p.state = Point.STATE_CHECK_ERROR;
		}
		invalidate();
		// The timer is created on first use and reused; each call schedules its own task to run
		// after ERROR_TIME.
		if (timer == null) {
			timer = new Timer();
		}
		resetTask = new LocusResetTask(this);
		timer.schedule(resetTask, ERROR_TIME);
	}

	/** 回到未选中状态, 也在 LocusResetTask 的线程上调用 */
	public void reset() {
		if (resetTask != null) {
			// Cancels a scheduled clear, so it cannot wipe a newer gesture.
			resetTask.cancel();
		}
		for (Point p : points) {
			if (p != null) {
				p.state = Point.STATE_NORMAL;
			}
		}
		selected = new ArrayList<Point>();
	}

	public void disableTouch() {
		isTouch = false;
	}

	public void enableTouch() {
		isTouch = true;
	}
}
