/*
 * Serves as an animator TypeEvaluator that moves a point along a quadratic Bézier curve from the
 * start PointF to the end PointF, pulled toward one fixed control point; each call builds a new
 * PointF.
 */
package com.alvalia.kt.ktandroid.music.d;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {
    private PointF controlPoint;

    public BezierEvaluator(PointF point)
    {
        this.controlPoint = point;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return evaluateBezier(fraction, (PointF) startValue, (PointF) endValue);
    }

    public PointF evaluateBezier(float t, PointF p0, PointF p2) {
        PointF _p = new PointF();
        float _t = 1 - t;
        // At t=0.5 from (0,0) via control (100,0) to (100,100), x = 0 + 50 + 25 = 75 and y = 0 + 0
        // + 25 = 25.
        _p.x = _t * _t * p0.x + 2 * t * _t * controlPoint.x + t * t * p2.x;
        _p.y = _t * _t * p0.y + 2 * t * _t * controlPoint.y
                + t * t * p2.y;
        return _p;
    }
}
