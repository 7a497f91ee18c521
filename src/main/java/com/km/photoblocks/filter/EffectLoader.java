package com.km.photoblocks.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.km.photoblocks.effects.EffectCatalog.Effect;

/**
 * Renders the effects of EffectCatalog onto a copy of one source bitmap: colour matrices for the
 * tints, ToneFilters for single tone rules, BezierCurve tables per channel for the curve looks,
 * 3x3 convolutions for Sharpen and Blur, and a row of DX_PARAMS for each DXeffect.
 */
public class EffectLoader {

    /**
     * One row per DXeffect1 to DXeffect39: saturation, red, green and blue gain (all in percent),
     * an offset added to each channel, then a contrast slope in percent around mid grey.
     */
    private static final int[][] DX_PARAMS = {
            {0, 100, 100, 100, 0, 130}, {0, 110, 95, 80, 10, 100}, {0, 85, 95, 115, 0, 110},
            {50, 100, 100, 100, 25, 80}, {150, 100, 100, 100, 0, 120}, {100, 120, 100, 80, 0, 100},
            {100, 80, 100, 120, 0, 100}, {100, 100, 120, 90, 0, 110}, {120, 115, 90, 115, 0, 100},
            {60, 110, 105, 85, 15, 90}, {200, 100, 100, 100, -10, 110}, {30, 100, 100, 110, -20, 140},
            {100, 130, 110, 70, -10, 120}, {100, 70, 105, 130, 10, 90}, {0, 120, 100, 70, -15, 150},
            {80, 100, 85, 110, 20, 85}, {140, 90, 115, 100, 0, 130}, {100, 100, 100, 100, -40, 130},
            {100, 100, 100, 100, 40, 80}, {50, 120, 120, 90, 10, 120}, {0, 100, 120, 100, 0, 120},
            {0, 120, 80, 120, 0, 120}, {170, 120, 95, 95, -10, 100}, {70, 90, 110, 110, 5, 110},
            {130, 110, 110, 80, -20, 140}, {40, 105, 95, 105, 30, 70}, {100, 135, 90, 90, 0, 100},
            {100, 90, 90, 135, 0, 100}, {100, 90, 135, 90, 0, 100}, {90, 100, 110, 120, -10, 125},
            {110, 125, 105, 85, 15, 95}, {20, 95, 105, 120, -5, 135}, {160, 105, 100, 120, 0, 115},
            {0, 105, 100, 90, 30, 75}, {100, 115, 115, 115, -30, 100}, {60, 85, 85, 85, 30, 100},
            {180, 95, 110, 125, -15, 120}, {100, 120, 90, 110, 20, 110}, {80, 110, 120, 130, -25, 145}
    };

    private Bitmap source;

    /**
     * The effects work on the source at its own size, the one the caller scaled it to.
     */
    public EffectLoader(Context context, int mode, int width, int height, Bitmap source) {
        this.source = source;
    }

    /**
     * Returns a new bitmap; the source is left as it was.
     */
    public Bitmap applyEffect(Effect effect, String param) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = render(effect, pixels, w, h);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Renders on a worker thread, then shows the result on the button and hides the bar.
     */
    public void loadEffectThumbnail(final Effect effect, final String param, Context context, final ImageButton button, final ProgressBar progressBar) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return applyEffect(effect, param);
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                button.setImageBitmap(result);
                progressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    private int[] render(Effect effect, int[] px, int w, int h) {
        switch (effect) {
            case Original: break;
            case Sepia: tint(px, 0, 1.1F, 0.9F, 0.65F, 1, 15); break;
            case Sepia2: tint(px, 0.3F, 1.2F, 1, 0.7F, 1, 0); break;
            case Gray: tint(px, 0, 1, 1, 1, 1, 0); break;
            case Invert: tint(px, 1, -1, -1, -1, 1, 255); break;
            case Saturate: tint(px, 2, 1, 1, 1, 1, 0); break;
            case Alpha: tint(px, 1, 1, 1, 1, 0.5F, 0); break;
            case BoostRed: tint(px, 1, 1.4F, 1, 1, 1, 0); break;
            case Greenish: tint(px, 1, 0.8F, 1.25F, 0.8F, 1, 0); break;
            case Bluegreen: tint(px, 1, 0.6F, 1.1F, 1.2F, 1, 0); break;
            case RedScale: tint(px, 0, 1.3F, 0.5F, 0.35F, 1, 0); break;
            case Contrast: contrast(px, 1.5F); break;
            case Gama: case Posterize: case Brighten: case Expose: new ToneRule(effect).apply(px); break;
            case Sharpen: return convolve(px, w, h, 1, 0, -1, 0, -1, 5, -1, 0, -1, 0);
            case Blur: return convolve(px, w, h, 16, 1, 2, 1, 2, 4, 2, 1, 2, 1);
            // Curve looks: four heights (0..255, left to right) for red, then green, then blue.
            case Adjust: curves(px, 0, 60, 200, 255, 0, 60, 200, 255, 0, 60, 200, 255); break;
            case Slumber: curves(px, 40, 90, 170, 220, 30, 85, 160, 210, 50, 95, 165, 215); break;
            case Perpeta: curves(px, 0, 60, 170, 225, 20, 110, 200, 255, 30, 100, 190, 240); break;
            case EarlyBird: curves(px, 30, 110, 190, 255, 20, 95, 170, 235, 10, 70, 140, 200); break;
            case EarlyBird2: curves(px, 0, 80, 200, 255, 10, 80, 180, 240, 20, 60, 150, 210); break;
            case Lomo: curves(px, 0, 40, 220, 255, 0, 50, 215, 255, 30, 80, 170, 220); break;
            case Pop1: curves(px, 0, 30, 230, 255, 0, 40, 210, 255, 0, 60, 190, 255); break;
            case Pop2: curves(px, 0, 70, 180, 255, 0, 20, 240, 255, 0, 90, 200, 230); break;
            case Anna1: curves(px, 20, 80, 180, 230, 25, 90, 190, 240, 50, 120, 210, 255); break;
            case Anna2: curves(px, 10, 100, 210, 255, 0, 60, 170, 230, 20, 110, 200, 255); break;
            case Toster: curves(px, 60, 150, 230, 255, 10, 80, 180, 230, 0, 50, 140, 190); break;
            default:
                int[] row = DX_PARAMS[effect.ordinal() - Effect.DXeffect1.ordinal()];
                tint(px, row[0] / 100F, row[1] / 100F, row[2] / 100F, row[3] / 100F, 1, row[4]);
                contrast(px, row[5] / 100F);
        }
        return px;
    }

    private static int clamp(float value) {
        return value < 0 ? 0 : value > 255 ? 255 : (int) (value + 0.5F);
    }

    /**
     * Saturation first, then a gain per channel and alpha, then the offset on red, green and blue.
     */
    private static void tint(int[] px, float saturation, float r, float g, float b, float a, float offset) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        ColorMatrix gain = new ColorMatrix();
        gain.setScale(r, g, b, a);
        matrix.postConcat(gain);
        float[] m = matrix.getArray();
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            float pa = p >>> 24, pr = (p >> 16) & 255, pg = (p >> 8) & 255, pb = p & 255;
            px[i] = (clamp(m[15] * pr + m[16] * pg + m[17] * pb + m[18] * pa + m[19]) << 24)
                    | (clamp(m[0] * pr + m[1] * pg + m[2] * pb + m[3] * pa + m[4] + offset) << 16)
                    | (clamp(m[5] * pr + m[6] * pg + m[7] * pb + m[8] * pa + m[9] + offset) << 8)
                    | clamp(m[10] * pr + m[11] * pg + m[12] * pb + m[13] * pa + m[14] + offset);
        }
    }

    private static void contrast(int[] px, float slope) {
        ContrastFilter filter = new ContrastFilter();
        filter.setSlope(slope);
        filter.apply(px);
    }

    /**
     * Each channel through its own BezierCurve; the curve's x runs evenly over 0..1023, so channel
     * value v reads entry 4v+2 of the table.
     */
    private static void curves(int[] px, int... y) {
        int[][] lut = new int[3][256];
        for (int c = 0; c < 3; c++) {
            int[] table = new BezierCurve(new PointF(0, y[c * 4] * 4), new PointF(341, y[c * 4 + 1] * 4),
                    new PointF(682, y[c * 4 + 2] * 4), new PointF(1023, y[c * 4 + 3] * 4)).buildTable();
            for (int v = 0; v < 256; v++) {
                lut[c][v] = table[v * 4 + 2] / 4;
            }
        }
        for (int i = 0; i < px.length; i++) {
            int p = px[i];
            px[i] = (p & 0xFF000000) | (lut[0][(p >> 16) & 255] << 16) | (lut[1][(p >> 8) & 255] << 8) | lut[2][p & 255];
        }
    }

    /**
     * The 3x3 kernel k, row by row, divided by divisor; edge pixels repeat outward.
     */
    private static int[] convolve(int[] px, int w, int h, int divisor, int... k) {
        int[] out = new int[px.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int i = 0; i < 9; i++) {
                    int p = px[Math.min(h - 1, Math.max(0, y + i / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + i % 3 - 1))];
                    r += k[i] * ((p >> 16) & 255);
                    g += k[i] * ((p >> 8) & 255);
                    b += k[i] * (p & 255);
                }
                out[y * w + x] = (px[y * w + x] & 0xFF000000) | (clamp(r / divisor) << 16) | (clamp(g / divisor) << 8) | clamp(b / divisor);
            }
        }
        return out;
    }

    /**
     * The single tone rules: Gama lifts the mid tones, Posterize keeps four levels, Brighten adds a
     * fifth, Expose is a film-like exposure curve.
     */
    private static class ToneRule extends ToneFilter {
        private final Effect effect;

        ToneRule(Effect effect) {
            this.effect = effect;
        }

        @Override
        protected float transform(float value) {
            switch (effect) {
                case Gama: return (float) Math.pow(value, 0.55);
                case Posterize: return (float) Math.floor(value * 4) / 3;
                case Brighten: return value + 0.2F;
                default: return (float) ((1 - Math.exp(-2.5 * value)) / (1 - Math.exp(-2.5)));
            }
        }
    }
}
