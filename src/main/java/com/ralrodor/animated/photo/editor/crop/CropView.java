/*
 * Draws a bitmap scaled to fit and centred in the view, dims everything outside a crop rectangle
 * and outlines that rectangle. Touches are mapped back to bitmap coordinates, with fit recomputing
 * the scale and offsets each time. Dragging near an edge resizes, and dragging inside moves. crop
 * is kept in bitmap pixels, within the bitmap and no smaller than the grab reach, so
 * getCroppedBitmap can cut it out directly. setImageBitmap must be called before the view draws or
 * receives touches.
 */
package com.ralrodor.animated.photo.editor.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted to the view under a crop rectangle, which starts on the whole bitmap. A
 * drag that starts near an edge or corner moves those edges; one that starts inside moves the
 * rectangle.
 */
public class CropView extends View {

    /** How near an edge a touch must land to grab it, in view pixels. */
    private static final float edgeReach = 40;

    /**
     * A semi-transparent black laid over the parts of the bitmap outside the crop.
     */
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    /** The crop rectangle, in bitmap pixels. */
    private final RectF crop = new RectF();
    /**
     * The mapping from bitmap to view: viewX = offsetX + bitmapX × scale. It is refreshed by fit
     * before each draw and each touch, so a resize of the view needs no extra handling.
     */
    private float scale, offsetX, offsetY;
    /**
     * The edges picked on ACTION_DOWN. Up to two can be set at once, one horizontal and one
     * vertical, which gives corner drags; moving is set only when no edge is set.
     */
    private boolean grabLeft, grabTop, grabRight, grabBottom, moving;
    /**
     * The previous touch in bitmap pixels. It is updated on every event, including the down, so
     * the first move measures its delta from the touch-down point.
     */
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Resets the crop to the whole new bitmap, so any earlier selection is lost.
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedBitmap() {
        Rect area = new Rect();
        crop.round(area);
        // round turns the float rectangle into whole pixels. The clamps in onTouchEvent keep it
        // inside the bitmap, which createBitmap needs.
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }

    /** Fits the bitmap into the view, centred, as the mapping from bitmap to view pixels. */
    private void fit() {
        // The smaller ratio wins so that the whole bitmap fits. For a 1000 × 500 view and a 2500 ×
        // 1200 bitmap, scale = min(0.4, 0.4167) = 0.4, offsetX = 0 and offsetY = (500 − 480) / 2 =
        // 10.
        scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        offsetX = (getWidth() - bitmap.getWidth() * scale) / 2;
        offsetY = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fit();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        canvas.translate(offsetX, offsetY);
        // After this transform everything below is drawn in bitmap coordinates, so crop can be
        // used as it is.
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        // Four strips (above, below, left and right of the crop) cover the outside exactly once
        // and never overlap the crop.
        canvas.drawRect(0, 0, width, crop.top, dimPaint);
        canvas.drawRect(0, crop.bottom, width, height, dimPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, width, crop.bottom, dimPaint);
        // Divided by scale so that the outline is about 3 view pixels wide whatever the zoom.
        framePaint.setStrokeWidth(3 / scale);
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fit();
        // Turns the touch into bitmap pixels. With the 0.4 scale and offsetY 10 above, a touch at
        // view (400, 210) becomes bitmap (1000, 500).
        float x = (event.getX() - offsetX) / scale, y = (event.getY() - offsetY) / scale;
        // The 40-pixel reach in bitmap pixels: 100 at a scale of 0.4. It also serves as the
        // smallest crop width and height.
        float reach = edgeReach / scale;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // An edge can be grabbed only within the rectangle's span, plus the reach, along that
            // edge, so a touch far off to the side does not catch it.
            boolean alongX = x > crop.left - reach && x < crop.right + reach;
            boolean alongY = y > crop.top - reach && y < crop.bottom + reach;
            grabLeft = alongY && Math.abs(x - crop.left) < reach;
            // On a crop narrower than twice the reach, both edges can be in range; left takes
            // precedence and right is then skipped. Top and bottom are handled the same way.
            grabRight = alongY && !grabLeft && Math.abs(x - crop.right) < reach;
            grabTop = alongX && Math.abs(y - crop.top) < reach;
            grabBottom = alongX && !grabTop && Math.abs(y - crop.bottom) < reach;
            // A touch outside the crop and beyond every edge's reach sets nothing, so the drag
            // that follows does nothing.
            moving = !(grabLeft || grabRight || grabTop || grabBottom) && crop.contains(x, y);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = x - lastX, dy = y - lastY;
            if (moving) {
                // The offset is limited so that the rectangle stops at the bitmap border without
                // changing its size. For example, with left = 30 a drag of −50 moves it by only
                // −30.
                crop.offset(clamp(dx, -crop.left, bitmap.getWidth() - crop.right),
                        clamp(dy, -crop.top, bitmap.getHeight() - crop.bottom));
            }
            // Each edge stays inside the bitmap and at least the reach away from the opposite
            // edge, so the crop can never become empty or turn inside out.
            if (grabLeft) crop.left = clamp(crop.left + dx, 0, crop.right - reach);
            if (grabRight) crop.right = clamp(crop.right + dx, crop.left + reach, bitmap.getWidth());
            if (grabTop) crop.top = clamp(crop.top + dy, 0, crop.bottom - reach);
            if (grabBottom) crop.bottom = clamp(crop.bottom + dy, crop.top + reach, bitmap.getHeight());
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Assumes min ≤ max. The size limits above keep that true for every call.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
