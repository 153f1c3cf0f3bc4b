/*
 * Draws a progress gauge: a grey 270-degree ring that starts at the lower left, with a green arc
 * over it whose sweep is the progress share of those 270 degrees, the percentage in the middle and
 * a caption near the bottom. Each setter stores its value and calls invalidate, so onDraw repaints
 * with the new state. The stroke width set on arcPaint also sets how far the ring is inset from
 * the view's edges.
 */
package com.galnetia;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring filled to the progress, with the percentage in its middle and a text below.
 */
public class ArcProgress extends View {

    private static final float START_ANGLE = 135;
    private static final float ARC_ANGLE = 270;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String bottomText = "";
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(20);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.rgb(0x4D, 0x53, 0x55));
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    /**
     * Percent, from 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        arcPaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke is inset because a stroke is centred on the oval's edge, so this keeps
        // the thick ring inside the view. A width of 20 starts the oval 10 px in.
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The bounds are a square whose side is the shorter view edge, centred across and aligned
        // to the top. For a 300x200 view with stroke 20, size is 200 and the oval runs from 60 to
        // 240 across and from 10 to 190 down.
        arcBounds.set((getWidth() - size) / 2 + inset, inset, (getWidth() + size) / 2 - inset, size - inset);

        arcPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.rgb(0x7E, 0xA2, 0x00));
        // The sweep scales linearly with progress: 70 gives 270 * 70 / 100 = 189 degrees.
        // ARC_ANGLE is a float, so the product is never cut to an integer.
        canvas.drawArc(arcBounds, START_ANGLE, ARC_ANGLE * progress / 100, false, arcPaint);

        textPaint.setTextSize(size / 4);
        // Text sizes and offsets are fractions of size, so the gauge scales with the view. Adding
        // size/12 lowers the baseline so the digits sit near the ring's centre.
        canvas.drawText(progress + "%", arcBounds.centerX(), arcBounds.centerY() + size / 12, textPaint);
        textPaint.setTextSize(size / 9);
        canvas.drawText(bottomText, arcBounds.centerX(), arcBounds.bottom - size / 30, textPaint);
    }
}
