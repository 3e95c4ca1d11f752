/*
 * Receives each batch of text blocks found by a vision detector, draws them on a camera overlay
 * and passes them on. For every batch the overlay is emptied, and each block becomes an OcrGraphic
 * on it. Non-null block text goes to the shared DetectedTextListener. A local broadcast then
 * announces how many entries that listener's word mapping holds. release only empties the overlay.
 */
package com.galrenor.dict;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.galrenor.dict.camera.GraphicOverlay;
import com.galrenor.dict.detectors.DetectedTextListener;

/**
 * A very simple Processor which gets detected TextBlocks and adds them to the overlay
 * as OcrGraphics.
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {
    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    private Context context;
    private DetectedTextListener detectedTextListener;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay, Context context, DetectedTextListener detectedTextListener) {
        mGraphicOverlay = ocrGraphicOverlay;
        this.context = context;
        this.detectedTextListener = detectedTextListener;
    }

    /**
     * Called by the detector to deliver detection results.
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        // Clearing first keeps only the current batch's blocks on screen.
        mGraphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            if (item != null && item.getValue() != null) {
                detectedTextListener.addSentence(item.getValue());
            }
            OcrGraphic graphic = new OcrGraphic(mGraphicOverlay, item);
            mGraphicOverlay.add(graphic);
        }


        // The count is sent as a String under TAG_WORD_COUNT. Receivers registered with
        // LocalBroadcastManager for TAG_WORDS get it once per batch, even when the batch is empty.
        Intent wordCount = new Intent(Constants.TAG_WORDS);
        wordCount.putExtra(Constants.TAG_WORD_COUNT, String.valueOf(detectedTextListener.getWordMapping().size()));

        LocalBroadcastManager.getInstance(context).sendBroadcast(wordCount);

    }

    public DetectedTextListener getDetectedTextListener() {
        return detectedTextListener;
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    @Override
    public void release() {
        mGraphicOverlay.clear();
    }
}
