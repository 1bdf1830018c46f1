package com.jalmevan.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: an arc that starts at the top and runs clockwise for index degrees (0 to 360).
 * The caller sets index, color and width (stroke width in px) and then invalidates the view.
 */
public class AnimCircleView extends View {

    public float index = 0f;
    public int color = Color.parseColor("#409EFF");
    public int width;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public AnimCircleView(Context context) {
        this(context, null);
    }

    public AnimCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp unless the caller sets another width
        width = (int) (4 * context.getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        // The stroke is centred on the oval, so half of it is kept inside the view.
        float half = width / 2f;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(rect, -90f, index, false, paint);
    }
}
