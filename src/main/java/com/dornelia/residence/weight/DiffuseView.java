package com.dornelia.residence.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Ripple shown while searching or while a device runs: rings grow from the centre and fade out,
 * a new ring starting every time the last one has grown by a quarter of the radius. start() and
 * stop() switch the animation; stopped, only the centre dot is drawn.
 */
public class DiffuseView extends View {
    /**
     * Delay between frames in ms; a ring grows 0.02 per frame, so it lives about 50 frames, at
     * least 1.5 s.
     */
    private static final long FRAME = 30;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Radii of the rings on show, as fractions of the full radius (0..1). */
    private final List<Float> rings = new ArrayList<>();
    private boolean running;

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF3F9BFF"));
    }

    public void start() {
        if (!running) {
            running = true;
            rings.clear();
            rings.add(0f);
            invalidate();
        }
    }

    public void stop() {
        running = false;
        rings.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float max = Math.min(cx, cy);
        for (Float r : rings) {
            paint.setAlpha((int) (255 * (1 - r)));
            canvas.drawCircle(cx, cy, max * r, paint);
        }
        paint.setAlpha(255);
        canvas.drawCircle(cx, cy, max / 5, paint);
        // Each onDraw while running advances the rings, so extra redraws speed the animation up.
        if (running) {
            for (int i = 0; i < rings.size(); i++) {
                rings.set(i, rings.get(i) + 0.02f);
            }
            // Only the oldest ring can reach 1, as rings are added at the end about 0.25 apart.
            if (!rings.isEmpty() && rings.get(0) >= 1f) {
                rings.remove(0);
            }
            // 12 steps give 0.24, so a new ring starts every 13th frame, with about 4 on show at
            // once.
            if (rings.isEmpty() || rings.get(rings.size() - 1) >= 0.25f) {
                rings.add(0f);
            }
            postInvalidateDelayed(FRAME);
        }
    }
}
