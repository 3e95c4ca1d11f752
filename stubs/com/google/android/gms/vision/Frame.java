/*
 * Stand-in for Google Play services' vision Frame, which no registry here serves. Own code, with
 * only the members this app calls: one camera image, NV21 or another format whose first
 * width * height bytes are the luminance plane.
 */
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private final Metadata metadata = new Metadata();
    private ByteBuffer imageData;

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    /**
     * The luminance plane: the first width * height bytes of the image data.
     */
    public ByteBuffer getGrayscaleImageData() {
        return imageData;
    }

    public static class Metadata {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
