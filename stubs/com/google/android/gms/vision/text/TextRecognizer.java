/*
 * Stand-in for Google Play services' vision TextRecognizer, which no registry here serves. Own
 * code, with only the members this app calls. It does the real work through tess4j over the
 * machine's tesseract: a frame's luminance plane becomes a gray image, and tesseract's text
 * blocks come back with their text and bounding boxes. The folder of tesseract's language data is
 * the system property tessdata.path, Debian's by default.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.Word;

public class TextRecognizer extends Detector<TextBlock> {
    private static final String LANGUAGE = "eng";
    private final String dataPath = System.getProperty("tessdata.path", "/usr/share/tesseract-ocr/5/tessdata");
    private final Tesseract tesseract = new Tesseract();

    private TextRecognizer() {
        tesseract.setDatapath(dataPath);
        tesseract.setLanguage(LANGUAGE);
    }

    /**
     * Whether tesseract's library loads and its English data is there.
     */
    @Override
    public boolean isOperational() {
        try {
            return new File(dataPath, LANGUAGE + ".traineddata").isFile() && TessAPI.INSTANCE.TessVersion() != null;
        } catch (UnsatisfiedLinkError | NoClassDefFoundError e) {
            return false;
        }
    }

    @Override
    public SparseArray<TextBlock> detect(Frame frame) {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        byte[] luminance = new byte[width * height];
        frame.getGrayscaleImageData().duplicate().get(luminance);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
        image.getRaster().setDataElements(0, 0, width, height, luminance);

        SparseArray<TextBlock> blocks = new SparseArray<>();
        for (Word block : tesseract.getWords(image, ITessAPI.TessPageIteratorLevel.RIL_BLOCK)) {
            Rectangle box = block.getBoundingBox();
            blocks.append(blocks.size(), new TextBlock(block.getText().trim(),
                    new Rect(box.x, box.y, box.x + box.width, box.y + box.height)));
        }
        return blocks;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
