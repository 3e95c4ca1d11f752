/*
 * Owns one android.hardware.Camera between start and stop. The Builder records the wanted facing,
 * preview size, fps, flash and focus. start opens the first camera with that facing and picks the
 * supported preview size and fps range nearest the request. It also installs a preview callback
 * that passes frames to a single-thread executor as FrameTasks, each wrapping the bytes in a Frame
 * for the detector. The detecting flag is set by the callback and cleared by the task, so at most
 * one frame is queued or running at a time.
 */
package com.galrenor.dict.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.galrenor.dict.helper.Log;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the camera's preview on a surface and hands each preview frame (NV21) to a detector as a
 * Frame, on a background thread. A frame that comes while the detector is still busy is dropped.
 */
public class CameraSource {
    private final Detector<?> detector;
    /**
     * These defaults apply when the Builder leaves a value unset. A null flash or focus mode
     * leaves the camera's own setting.
     */
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int requestedWidth = 1024;
    private int requestedHeight = 768;
    private float requestedFps = 30.0f;
    private String flashMode;
    private String focusMode;

    /**
     * Null whenever the camera is stopped. start and stop test it, so repeated calls do nothing.
     */
    private Camera camera;
    private Camera.Size previewSize;
    private ExecutorService frameProcessor;
    /**
     * True from the moment a frame is handed to the executor until its FrameTask ends.
     */
    private final AtomicBoolean detecting = new AtomicBoolean();

    private CameraSource(Detector<?> detector) {
        this.detector = detector;
    }

    public static class Builder {
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedWidth = width;
            cameraSource.requestedHeight = height;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setFlashMode(String flashMode) {
            cameraSource.flashMode = flashMode;
            return this;
        }

        public Builder setFocusMode(String focusMode) {
            cameraSource.focusMode = focusMode;
            return this;
        }

        /**
         * Returns the one instance the Builder has been filling, so later setter calls still
         * change it.
         */
        public CameraSource build() {
            return cameraSource;
        }
    }

    /**
     * Opens the camera of the requested facing and starts its preview on the holder's surface.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        if (camera != null) return;
        camera = Camera.open(cameraIdFor(facing));
        Camera.Parameters parameters = camera.getParameters();

        // Uses the first listed size when several sizes are equally near.
        previewSize = nearestSize(parameters.getSupportedPreviewSizes());
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // Null when the camera reports no ranges, and then the camera's own fps range stays.
        int[] fpsRange = nearestFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        // NV21 matches the format FrameTask declares to Frame.Builder.
        parameters.setPreviewFormat(ImageFormat.NV21);
        // isSupported rejects null or unlisted modes, so setParameters is never given a mode the
        // camera did not list.
        if (isSupported(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (isSupported(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        camera.setParameters(parameters);

        // A new executor on each start, because stop shuts the previous one down.
        frameProcessor = Executors.newSingleThreadExecutor();
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Frames that come while detection is busy are dropped. For example, at 30 fps
                // with detection taking 100 ms, about two of every three frames never reach the
                // detector.
                if (detecting.compareAndSet(false, true)) {
                    frameProcessor.execute(new FrameTask(data, previewSize.width, previewSize.height));
                }
            }
        });
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    /**
     * Stops the preview and closes the camera; start may open it again.
     */
    public synchronized void stop() {
        if (camera == null) return;
        // Clearing the callback first means no frame is handed to the executor after it is shut
        // down below.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
        // shutdown lets a queued or running task finish, without waiting for it.
        frameProcessor.shutdown();
    }

    /**
     * Stops the camera and frees the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    /**
     * Used where the camera supports the mode; kept for the next start either way.
     */
    public synchronized void setFlashMode(String flashMode) {
        // Stored before the null check, so a closed camera picks the mode up on its next start.
        this.flashMode = flashMode;
        if (camera == null) return;
        Camera.Parameters parameters = camera.getParameters();
        if (isSupported(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
            camera.setParameters(parameters);
        }
    }

    public Camera.Size getPreviewSize() {
        return previewSize;
    }

    public int getCameraFacing() {
        return facing;
    }

    private static int cameraIdFor(int facing) throws IOException {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The lowest id with the matching facing wins.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, cameraInfo);
            if (cameraInfo.facing == facing) return id;
        }
        throw new IOException("No camera faces " + facing);
    }

    private Camera.Size nearestSize(List<Camera.Size> sizes) {
        Camera.Size nearest = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (sizeDistance(size) < sizeDistance(nearest)) nearest = size;
        }
        return nearest;
    }

    private int sizeDistance(Camera.Size size) {
        // Sums the width and height gaps. For a 1024x768 request, 1280x720 scores 256+48=304 and
        // 800x600 scores 224+168=392, so 1280x720 is chosen.
        return Math.abs(size.width - requestedWidth) + Math.abs(size.height - requestedHeight);
    }

    /**
     * Ranges are in fps * 1000; the nearest is the one whose ends lie closest to the requested fps.
     */
    private int[] nearestFpsRange(List<int[]> ranges) {
        if (ranges == null) return null;
        // 30.0f becomes 30000. The range [15000,30000] scores 15000+0=15000, and [30000,30000]
        // scores 0, so the fixed 30 fps range is chosen.
        int fps = (int) (requestedFps * 1000.0f);
        int[] nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            int distance = Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(fps - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            // Strict comparison, so on a tie the earlier range is kept.
            if (distance < nearestDistance) {
                nearest = range;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static boolean isSupported(List<String> modes, String mode) {
        return mode != null && modes != null && modes.contains(mode);
    }

    private class FrameTask implements Runnable {
        private final byte[] data;
        private final int width;
        private final int height;

        FrameTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            try {
                Frame frame = new Frame.Builder()
                        .setImageData(ByteBuffer.wrap(data), width, height, ImageFormat.NV21)
                        .build();
                detector.receiveFrame(frame);
            } catch (RuntimeException e) {
                // Logging the RuntimeException keeps the executor thread alive and lets finally
                // run.
                Log.e("frame not detected", e);
            } finally {
                // Cleared on every path, so the next preview frame is accepted even after a failed
                // detection. Otherwise no further frames would be sent.
                detecting.set(false);
            }
        }
    }
}
