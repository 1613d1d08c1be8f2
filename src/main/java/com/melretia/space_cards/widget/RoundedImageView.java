/*
 * Clips each draw to a rounded rectangle the size of the view, and keeps one arbitrary object that
 * callers set and read back.
 */
package com.melretia.space_cards.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that draws inside rounded corners and carries the item it shows.
 */
public class RoundedImageView extends ImageView {
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private Object data;

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a tenth of the shorter side: a 200 by 100 view gets corners of radius 10.
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside it.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
