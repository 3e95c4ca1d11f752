/*
 * Holds a list of graphics guarded by a lock and redraws all of them on every onDraw.
 * setCameraInfo records the preview size and facing. onDraw turns the preview size into widthScale
 * and heightScale, which the Graphic helpers multiply by and which translateX also uses for
 * mirroring. add, clear and setCameraInfo each take the lock, then call postInvalidate.
 */
package com.galrenor.dict.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws graphics over the camera preview. Graphics place themselves in preview coordinates, which
 * scaleX, scaleY, translateX and translateY turn into this view's; a front camera's image is
 * mirrored. Graphics may be added and cleared from any thread.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    /**
     * Guards the list, the preview size and the facing. onDraw holds it while drawing, so the list
     * cannot change during iteration.
     */
    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<>();
    private int previewWidth;
    private int previewHeight;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Both scales stay at 1 until a nonzero preview size is set.
     */
    private float widthScale = 1.0f;
    private float heightScale = 1.0f;

    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float scaleX(float horizontal) {
            return horizontal * overlay.widthScale;
        }

        public float scaleY(float vertical) {
            return vertical * overlay.heightScale;
        }

        public float translateX(float x) {
            if (overlay.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // Mirrors the scaled x across the view's width. On a 1080-wide view with scale 1,
                // x=100 becomes 980.
                return overlay.getWidth() - scaleX(x);
            }
            return scaleX(x);
        }

        public float translateY(float y) {
            return scaleY(y);
        }

        public void postInvalidate() {
            // Uses View.postInvalidate, which may be called from any thread.
            overlay.postInvalidate();
        }
    }

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
        synchronized (lock) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            this.facing = facing;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // Skipped while either dimension is zero, so the previous scales are kept. For a
            // 1080x1920 view and a 768x1024 preview, widthScale is 1.40625 and heightScale is
            // 1.875.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScale = (float) getWidth() / previewWidth;
                heightScale = (float) getHeight() / previewHeight;
            }
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }
}
