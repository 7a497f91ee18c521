/*
 * Contrast tone filter that maps each value v to (v*contrast - 0.5)*slope + 0.5. With both
 * parameters at 1, values pass through unchanged; with slope 2, 0.75 maps to 1.0 and 0.25 maps to
 * 0.0.
 */
package com.km.photoblocks.filter;

public class ContrastFilter extends ToneFilter {
    private float contrast;
    private float slope;

    public ContrastFilter() {
        this.contrast = 1.0F;
        this.slope = 1.0F;
    }

    @Override
    protected float transform(float value) {
        return (value * this.contrast - 0.5F) * this.slope + 0.5F;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        // Each setter clears the inherited initialized flag, so the base class knows a parameter
        // changed since it last ran.
        this.initialized = false;
    }

    public void setSlope(float slope) {
        this.slope = slope;
        this.initialized = false;
    }

    @Override
    public String toString() {
        return "Colors/Contrast...";
    }


}
