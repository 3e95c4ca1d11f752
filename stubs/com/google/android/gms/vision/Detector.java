/*
 * Stand-in for Google Play services' vision Detector, which no registry here serves. Own code,
 * with only the members this app calls: detect(Frame) finds the items in a frame, and receiveFrame
 * hands them on to the Processor set with setProcessor.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private Processor<T> processor;

    public abstract SparseArray<T> detect(Frame frame);

    public abstract boolean isOperational();

    public void setProcessor(Processor<T> processor) {
        this.processor = processor;
    }

    /**
     * Detects the frame's items and delivers them to the processor.
     */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        if (processor != null) {
            processor.receiveDetections(new Detections<>(items));
        }
    }

    public void release() {
        if (processor != null) {
            processor.release();
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
