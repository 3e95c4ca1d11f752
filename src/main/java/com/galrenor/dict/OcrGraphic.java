/*
 * Turns one text block from the detector into a drawing on the camera overlay. The constructor
 * sets up a stroked box paint and a text paint in the same colour, then asks the overlay to
 * redraw. The overlay later calls draw, which maps the block's box from preview coordinates into
 * its own through translateX and translateY, then draws the box and the text.
 */
package com.galrenor.dict;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.galrenor.dict.camera.GraphicOverlay;
import com.google.android.gms.vision.text.TextBlock;

/**
 * Draws one detected text block on the overlay: its box, and its text along the box's bottom. A
 * null block draws nothing.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {
    private static final int BOX_COLOR = Color.WHITE;
    private final Paint rectPaint = new Paint();
    private final Paint textPaint = new Paint();
    /**
     * May be null, so draw checks it on every call.
     */
    private final TextBlock textBlock;

    public OcrGraphic(GraphicOverlay<OcrGraphic> overlay, TextBlock textBlock) {
        super(overlay);
        this.textBlock = textBlock;

        rectPaint.setColor(BOX_COLOR);
        rectPaint.setStyle(Paint.Style.STROKE);
        rectPaint.setStrokeWidth(4.0f);

        textPaint.setColor(BOX_COLOR);
        textPaint.setTextSize(54.0f);

        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (textBlock == null) return;

        // The integer box is copied into a RectF so each edge can hold a translated float. With a
        // front camera, translateX mirrors x, so the mapped left edge lands to the right of the
        // mapped right edge.
        RectF rect = new RectF(textBlock.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, rectPaint);
        // drawText draws a single line, so line breaks become spaces. The text starts at the box's
        // left edge, with its baseline on the bottom edge.
        canvas.drawText(textBlock.getValue().replace('\n', ' '), rect.left, rect.bottom, textPaint);
    }
}
