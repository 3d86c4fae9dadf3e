package com.zz.microanswer.core.user.viewpoint;

/**
 * One step of a ViewPath: operation 0 moves to (x, y), 1 draws a line to (x, y), 2 a quadratic
 * curve through control (x, y) to (x1, y1), 3 a cubic curve through (x, y) and (x1, y1) to (x2, y2).
 */
public class ViewPoint {
    public float x, y, x1, y1, x2, y2;
    public int operation;

    public ViewPoint() {
    }

    public ViewPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
