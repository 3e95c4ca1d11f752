/*
 * Lays its children, the SurfaceView and the overlay, over the whole view and starts a
 * CameraSource on the surface. start records the source and overlay and marks the request, and the
 * surface callback marks the surface as ready. Whichever of the two comes second runs
 * startIfReady, which starts the camera, tells the overlay the preview size and facing, and clears
 * old graphics. stop and release pass straight to the source.
 */
package com.galrenor.dict.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galrenor.dict.helper.Log;

import java.io.IOException;

/**
 * Shows the camera's preview on a SurfaceView, with the graphic overlay laid over it. The camera
 * starts once both start() was called and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {
    private final SurfaceView surfaceView;
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceAvailable = true;
                try {
                    // surfaceCreated cannot throw IOException, so a failed start is only logged.
                    startIfReady();
                } catch (IOException e) {
                    Log.e("Could not start camera source.", e);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // A later start() then waits for the next surfaceCreated before opening the
                // camera.
                surfaceAvailable = false;
            }
        });
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        // Set before startIfReady, so a surface that does not exist yet still starts the camera
        // once it is created.
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Dropping the reference makes later stop or release calls do nothing.
            cameraSource = null;
        }
    }

    /**
     * The overlay is told the preview's size as the screen holds it: width and height swap in
     * portrait, since the camera's frames are landscape.
     */
    private void startIfReady() throws IOException {
        if (!startRequested || !surfaceAvailable) return;
        cameraSource.start(surfaceView.getHolder());
        Camera.Size size = cameraSource.getPreviewSize();
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        // For example, a 1024x768 preview in portrait gives the overlay a width of 768 and a
        // height of 1024.
        overlay.setCameraInfo(portrait ? size.height : size.width, portrait ? size.width : size.height,
                cameraSource.getCameraFacing());
        overlay.clear();
        // Cleared so that a later surfaceCreated does not restart the camera unless start() is
        // called again.
        startRequested = false;
    }

    /**
     * Every child, the surface and the overlay, fills the whole preview.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            // Each child is measured at exactly the view's size before layout, so the surface and
            // overlay share one coordinate space.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            getChildAt(i).layout(0, 0, width, height);
        }
    }
}
