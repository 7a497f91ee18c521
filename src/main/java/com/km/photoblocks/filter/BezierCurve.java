/*
 * Builds a 1024-entry lookup table from a cubic Bezier curve, usable as a tone curve. buildTable
 * samples the curve parameter at 1024 evenly spaced steps, pointAt evaluates x and y with the
 * cubic weights, and plot writes the rounded y at the index given by the rounded x.
 */
package com.km.photoblocks.filter;

import android.graphics.PointF;

public class BezierCurve {
    private PointF start;
    private PointF control1;
    private PointF control2;
    private PointF end;

    private int tableSize;

    public BezierCurve(PointF start, PointF control1, PointF control2, PointF end) {
        this.start = start;
        this.control1 = control1;
        this.control2 = control2;
        this.end = end;
        this.tableSize = 1024;
    }

    public int[] buildTable() {
        int[] table = new int[tableSize];

        // The parameter runs from 0 to 1023/1024, so the sample nearest the start point lands
        // close to it but never exactly on it.
        for (int i = 0; i < tableSize; ++i) {
            this.plot(i, table);
        }

        return table;
    }

    private void plot(float t, int[] table) {
        PointF point = this.pointAt(t / tableSize);
        // Every sampled x must round into 0..1023 or this throws; indices no sample reaches stay
        // 0, and a later sample overwrites an earlier one that rounds to the same x.
        table[Math.round(point.x)] = Math.round(point.y);
    }

    private PointF pointAt(float t) {
        float x = this.xAt(t);
        float y = this.yAt(t);

        PointF point = new PointF();
        point.x = x;
        point.y = y;

        return point;
    }

    private float xAt(float t) {
        return (start.x * this.startWeight(t)) + (control1.x * this.control1Weight(t)) + (control2.x * this.control2Weight(t)) + (end.x * this.endWeight(t));
    }

    private float yAt(float t) {
        return (start.y * this.startWeight(t)) + (control1.y * this.control1Weight(t)) + (control2.y * this.control2Weight(t)) + (end.y * this.endWeight(t));
    }

    /**
     * The weights are mirrored from the usual form, so t=0 yields the end point and t near 1 the
     * start point; the traced curve is the same.
     */
    private float startWeight(float t) {
        return t * t * t;
    }

    private float control1Weight(float t) {
        return 3.0F * t * t * (1.0F - t);
    }

    private float control2Weight(float t) {
        return 3.0F * t * (1.0F - t) * (1.0F - t);
    }

    private float endWeight(float t) {
        return (1.0F - t) * (1.0F - t) * (1.0F - t);
    }
}
