/*
 * Clips the drawn image to the largest circle centred in the view, then strokes a dark-grey ring
 * inside that circle when the border width is above 0.
 */
package com.FenteTec.Pokemon.CustomClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image shown in a circle, with a border of the given width around it (none at 0).
 */
public class CircularImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private int borderWidth = 0;

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        // Forces a redraw so the new width shows without waiting for another change.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The smaller side sets the radius: a 200x100 view gives radius 50 around the centre (100,
        // 50).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore keep the circular clip to the image alone, so the ring drawn afterwards
        // is not clipped by it.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the whole ring inside the circle: width 8 on radius 50 strokes at 46, covering 42 to
            // 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
        }
    }
}
