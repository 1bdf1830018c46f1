/*
 * Centre-crops a Glide bitmap to the requested size. It then paints the result through an
 * anti-aliased rounded-rectangle path into a new pooled ARGB_8888 bitmap. Each corner switched off
 * by setNeedCorner stays square, and each one switched on is cut with the same radius. The radius
 * and corner flags feed the drawing, the disk cache key, equals and hashCode alike, so Glide does
 * not reuse a cached result drawn with other corners. Call setNeedCorner before the request is
 * built, because the keys are taken from the flags as they are then.
 */
package com.jalmevan.sport.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that centre-crops the image to the target size and rounds the corners
 * chosen with setNeedCorner (radius in px). It replaces a centerCrop() set earlier on the same
 * request, so it crops itself.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.jalmevan.sport.widget.RoundedCornersTransform";
    private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

    private final float radius;
    private boolean leftTop = true;
    private boolean rightTop = true;
    private boolean leftBottom = true;
    private boolean rightBottom = true;

    public RoundedCornersTransform(Context context, float radius) {
        this.radius = radius;
    }

    public void setNeedCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop leaves source at outWidth x outHeight. When scaling was needed, source is a new
        // bitmap from the pool and is released at the end; when the input already fits, source is
        // toTransform itself.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels onto whatever the path covers, so drawing the path alone
        // copies the image inside the rounded outline and leaves the cut corners unpainted.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        float lt = leftTop ? radius : 0f;
        float rt = rightTop ? radius : 0f;
        float rb = rightBottom ? radius : 0f;
        float lb = leftBottom ? radius : 0f;
        // addRoundRect reads the radii as x,y pairs clockwise from top-left: top-left, top-right,
        // bottom-right, bottom-left. With radius 20 and setNeedCorner(true, true, false, false)
        // the array is {20,20,20,20,0,0,0,0}, giving a rounded top and a square bottom.
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, width, height),
                new float[]{lt, lt, rt, rt, rb, rb, lb, lb}, Path.Direction.CW);

        Canvas canvas = new Canvas(result);
        canvas.drawPath(path, paint);
        // Detaches result from the canvas before the bitmap is handed back to Glide.
        canvas.setBitmap(null);

        // Only a bitmap that centerCrop made here goes back to the pool; toTransform belongs to
        // Glide and is released by it.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the radius as its four float bytes, big-endian (ByteBuffer's default), then one
        // byte per corner in leftTop, rightTop, leftBottom, rightBottom order.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
        messageDigest.update(new byte[]{
                (byte) (leftTop ? 1 : 0), (byte) (rightTop ? 1 : 0),
                (byte) (leftBottom ? 1 : 0), (byte) (rightBottom ? 1 : 0)});
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        return radius == other.radius
                && leftTop == other.leftTop && rightTop == other.rightTop
                && leftBottom == other.leftBottom && rightBottom == other.rightBottom;
    }

    @Override
    public int hashCode() {
        int hash = ID.hashCode();
        hash = 31 * hash + Float.floatToIntBits(radius);
        // Packs the corners into four bits: only the two top corners give 8 + 4 = 12.
        hash = 31 * hash + (leftTop ? 8 : 0) + (rightTop ? 4 : 0) + (leftBottom ? 2 : 0) + (rightBottom ? 1 : 0);
        return hash;
    }
}
