package com.zz.microanswer.core.user.viewpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A path kept as its points, so that ViewPathEvaluator can animate along it.
 */
public class ViewPath {
    private List<ViewPoint> points = new ArrayList<>();

    public void moveTo(float x, float y) {
        add(x, y, 0);
    }

    public void lineTo(float x, float y) {
        add(x, y, 1);
    }

    private void add(float x, float y, int operation) {
        ViewPoint point = new ViewPoint(x, y);
        point.operation = operation;
        points.add(point);
    }

    public List<ViewPoint> getPoints() {
        return points;
    }
}
