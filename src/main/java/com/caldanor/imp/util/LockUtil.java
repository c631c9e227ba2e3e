/*
 * Geometry helpers for touch points: a point-in-circle test, plane distance, the angle of one
 * point around another, and bitmap scaling. getDegrees splits the plane into axes and quadrants
 * and adds an atan2 angle of the absolute coordinate differences to a base angle.
 */
package com.caldanor.imp.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.caldanor.imp.lock.Point;

public class LockUtil {

    /**
     * 
     * @param cx
     *            圆心的x坐标
     * @param cy
     *            圆心的y坐标
     * @param r
     *            半径
     * @param cpx
     *            任意点的x坐标
     * @param cpy
     *            任意点的y坐标
     * @return 点是否在圆内
     */
    public static boolean checkInRound(float cx, float cy, float r, float cpx, float cpy) {
        boolean isIn = false;
        double distance = Math.sqrt((cpx - cx) * (cpx - cx) + (cpy - cy) * (cpy - cy));
        // The test is strict, so a point exactly on the circle is outside: centre (0,0), r 5 and
        // point (3,4) give distance 5 and so false.
        isIn = distance < r;
        return isIn;
    }

    /**
     * 求出两点间的距离
     * 
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
    }

    /** 根据x,y坐标得到角度 */
    public static float getDegrees(Point cp, Point mp) {
        // Angles run from 0 up to below 360, starting at the positive x axis and growing toward
        // positive y; identical points return 0.
        float degree = 0.f;
        float cx = cp.x;
        float cy = cp.y;
        float mx = mp.x;
        float my = mp.y;

        if (mx == cx) {
            if (my > cy) {
                degree = 90.f;
            } else if (my < cy) {
                degree = 270.f;
            }
        } else if (my == cy) {
            if (mx > cx) {
                degree = 0.f;
            } else if (mx < cx) {
                degree = 180.f;
            }
        } else if (mx > cx) {
            if (my > cy) {
                degree = 0.f + switchDegrees(Math.abs(my - cy), Math.abs(mx - cx));
            } else if (my < cy) {
                degree = 360.f - switchDegrees(Math.abs(my - cy), Math.abs(mx - cx));
            }
        } else if (mx < cx) {
            if (my > cy) {
                degree = 90.f + switchDegrees(Math.abs(mx - cx), Math.abs(my - cy));
            } else if (my < cy) {
                degree = 270.f - switchDegrees(Math.abs(mx - cx), Math.abs(my - cy));

            }

        }
        return degree;
    }

    /** 根据math中的三角函数求Degrees ,锐角三角和的角度之前有一个基础角度（90或0或180或270） */
    private static float switchDegrees(float dy, float dx) {
        // With both arguments non-negative, atan2 stays between 0 and 90 degrees; the first
        // argument is the side opposite the angle.
        float deg = (float) pointTotoDegrees(dy, dx);
        return deg;
    }

    /** 由坐标差求角度 */
    public static double pointTotoDegrees(double dy, double dx) {
        return Math.toDegrees(Math.atan2(dy, dx));
    }

    /** 放大缩小图片 */
    public static Bitmap zoom(Bitmap bitmap, float scale) {
        // Builds the scaled bitmap with filtering through the matrix: a 100x50 bitmap at 0.5 gives
        // about 50x25.
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap zoomBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return zoomBitmap;

    }

    public static Bitmap zoom(Bitmap bitmap, float scalex, float scaley) {
        // Scales width and height independently; for example, scalex 2 and scaley 1 doubles only
        // the width.
        Matrix matrix = new Matrix();
        matrix.postScale(scalex, scaley);
        Bitmap zoomBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return zoomBitmap;

    }
}
