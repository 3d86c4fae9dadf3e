/*
 * Draws a two-stroke tick shape that grows along two straight segments after checkChanged is
 * called. Each segment is driven by a ValueAnimator that moves between ViewPoints with
 * ViewPathEvaluator, stores the moving end in cpoint or cpoint1 and invalidates the view. An
 * AnimatorSet plays the first stroke and then the second. onDraw reads the shared flags, so
 * nothing shows before the first checkChanged call or when it was passed false, and the second
 * stroke appears only once the first has reached its end.
 */
package com.zz.microanswer.core.user.viewpoint;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zz.microanswer.utils.DipToPixelsUtils;

public class PathView extends View {
	private ViewPath path,path1;
	private ViewPoint cpoint=new ViewPoint(),cpoint1=new ViewPoint();
	private Paint paint1;
	private AnimatorSet set;
	/**
	 * Turns true once the first stroke's moving end reaches its final x, which lets onDraw start
	 * the second stroke.
	 */
	private boolean canShow=false;
	private boolean flag,canDraw;

	public PathView(Context context) {
		super(context);
		init();
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PathView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		paint1 = new Paint();
		paint1.setColor(0xff00d8c9);
		paint1.setAntiAlias(true);
		paint1.setStrokeWidth(DipToPixelsUtils.dipToPixels(getContext(),1.0f));
		paint1.setStyle(Paint.Style.FILL);
		
		path = new ViewPath();
		path.moveTo(DipToPixelsUtils.dipToPixels(getContext(),0.0f), DipToPixelsUtils.dipToPixels(getContext(),10.0f));
		path.lineTo(DipToPixelsUtils.dipToPixels(getContext(),7.0f), DipToPixelsUtils.dipToPixels(getContext(),13.0f));
		
		ValueAnimator anim =ValueAnimator.ofObject(new ViewPathEvaluator(), path.getPoints().toArray());
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				cpoint=((ViewPoint) animation.getAnimatedValue());
				postInvalidate();
				if(cpoint.x==DipToPixelsUtils.dipToPixels(getContext(),7.0f)){
					canShow=true;
				}
			}
		});
		anim.setDuration(200);
		
		path1 = new ViewPath();
		path1.moveTo(DipToPixelsUtils.dipToPixels(getContext(),6.0f), DipToPixelsUtils.dipToPixels(getContext(),13.0f));
		path1.lineTo(DipToPixelsUtils.dipToPixels(getContext(),20.5f), DipToPixelsUtils.dipToPixels(getContext(),0.0f));

		ValueAnimator anim1 = ValueAnimator.ofObject(new ViewPathEvaluator(), path1.getPoints().toArray());
		anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				cpoint1=((ViewPoint) animation.getAnimatedValue());
				postInvalidate();
			}
		});
		anim1.setDuration(100);
		
		set=new AnimatorSet();
		// AnimatorSet.setDuration applies to each child animation, so both strokes run for 300 ms
		// each, replacing the 200 and 100 ms set on them above.
		set.setDuration(300);
		set.playSequentially(anim,anim1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(canDraw&&flag){
			// Each stroke runs from its path's first point to the current animated point, so it
			// appears to grow as the animator advances.
			canvas.drawLine(path.getPoints().get(0).x, path.getPoints().get(0).y, cpoint.x, cpoint.y, paint1);
			if(canShow){
				canvas.drawLine(path1.getPoints().get(0).x, path1.getPoints().get(0).y, cpoint1.x, cpoint1.y, paint1);
			}
		}
	}
	
	public void checkChanged(boolean flag) {
		
		canDraw=true;
		this.flag=flag;
		set.start();
		// Reset after start so the second stroke stays hidden until the first one has run to its
		// end again.
		canShow=false;
	}
}
