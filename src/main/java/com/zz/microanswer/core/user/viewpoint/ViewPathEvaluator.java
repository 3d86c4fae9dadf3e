/*
 * Computes the point at fraction t between two ViewPoint keyframes, so a ValueAnimator can move
 * along a path made of straight, quadratic and cubic segments. The operation code of endValue
 * picks the kind of segment. The segment starts at the end point of startValue's own segment.
 */
package com.zz.microanswer.core.user.viewpoint;

import android.animation.TypeEvaluator;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {

	@Override
	public ViewPoint evaluate(float t, ViewPoint startValue, ViewPoint endValue) {
		float x = 0;
		float y = 0;
		// The start is (x1,y1) when startValue's operation is 2, (x2,y2) when it is 3, and (x,y)
		// otherwise. It then moves in a straight line to endValue's (x,y); for example, (0,10) to
		// (7,13) at t 0.5 gives (3.5,11.5).
		if (endValue.operation == 1) {
			float x1 = 0;
			float y1 = 0;
			if (startValue.operation == 2) {
				x1 = startValue.x1;
			} else {
				x1 = startValue.x;
			}
			if (startValue.operation == 3) {
				x1 = startValue.x2;
			}
			if (startValue.operation == 2) {
				y1 = startValue.y1;
			} else {
				y1 = startValue.y;
			}
			if (startValue.operation == 3) {
				y1 = startValue.y2;
			}
			x = x1 + (endValue.x - x1) * t;// 参考一次贝塞尔曲线的推导得出的公式,
			y = y1 + (endValue.y - y1) * t;// 前面的决定起始点,后面的决定走势
		}else if (endValue.operation == 3) {
			// Here endValue's (x,y) and (x1,y1) are the two control points and (x2,y2) is the end,
			// with the same start rule as above.
			float startX = 0;
			float startY = 0;
			if (startValue.operation == 2) {
				startX = startValue.x1;
			} else {
				startX = startValue.x;
			}
			if (startValue.operation == 3) {
				startX = startValue.x2;
			}
			if (startValue.operation == 2) {
				startY = startValue.y1;
			} else {
				startY = startValue.y;
			}
			if (startValue.operation == 3) {
				startY = startValue.y2;
			}
			// 参考三次贝塞尔曲线的公式,代入t的四个取值,得到曲线上的任意一点( 起始点 + 控制点 + 终点)
			// B(t) = P0*(1-t)^3 + 3*P1*t*(1-t)^2 + 3*P2*t^2*(1-t) + P3*t^3
			x = (float) (startX * (1 - t) * (1 - t) * (1 - t) + 3 * endValue.x * t * (1 - t) * (1 - t) +
					3 * endValue.x1 * t * t * (1 - t) + endValue.x2 * t * t * t);
			y = (float)(startY * (1 - t) * (1 - t) * (1 - t) + 3 * endValue.y * t * (1 - t)* (1 - t) +
			 				3 * endValue.y1 * t * t* (1 - t) + endValue.y2 * t * t * t);

		} else if (endValue.operation == 0) {
			// Operation 0, and any unknown code in the last branch, jumps straight to endValue's
			// (x,y) for every t.
			x = endValue.x;
			y = endValue.y;
		} else if (endValue.operation == 2) {
			// endValue's (x,y) is the single control point and (x1,y1) is the end.
			float x1 = 0;
			float y1 = 0;
			if (startValue.operation == 3) {
				x1 = startValue.x2;
			} else {
				x1 = startValue.x;
			}
			if (startValue.operation == 2) {
				x1 = startValue.x1;
			}
			if (startValue.operation == 3) {
				y1 = startValue.y2;
			} else {
				y1 = startValue.y;
			}
			if (startValue.operation == 2) {
				y1 = startValue.y1;
			}
			// 参考二次贝塞尔曲线的公式,代入t的三个取值,得到曲线上的任意一点( 起始点 + 控制点 + 终点)
			// B(t) = (1-t)^2 * p0 + 2t(1-t) * p1 + t^2 * p2
			x = (float)((1 - t) * (1 - t) * x1 + 2 * t * (1 - t) * endValue.x + t * t * endValue.x1);
			y = (float)((1 - t) * (1 - t) * y1 + 2 * t * (1 - t) * endValue.y + t * t * endValue.y1);
		} else {
			x = endValue.x;
			y = endValue.y;
		}
		// A new ViewPoint is built for each frame from the coordinates alone.
		return new ViewPoint(x, y);
	}

}
