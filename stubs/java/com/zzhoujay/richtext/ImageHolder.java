// Stand-in for RichText's ImageHolder (com.zzhoujay.richtext), which no registry serves here.
// Written from the app's use in its ImageFixCallback implementations: one <img> of the rendered
// text, whose box can be set with setSize(width, height) and whose image fills that box as
// setScaleType says (ScaleType.fit_xy, ScaleType.center_inside).
package com.zzhoujay.richtext;

public class ImageHolder {

    public enum ScaleType {
        /** The image keeps its aspect ratio, is shrunk (never enlarged) to fit the box, centred. */
        center_inside,
        /** The image is stretched to fill the box exactly. */
        fit_xy
    }

    /** Size proposal handed to ImageFixCallback.onSizeReady; starts as the image's own size. */
    public static class SizeHolder {
        private int width;
        private int height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        int getWidth() {
            return width;
        }

        int getHeight() {
            return height;
        }
    }

    final String source;
    final int position;
    int width;
    int height;
    ScaleType scaleType;

    ImageHolder(String source, int position, ScaleType scaleType) {
        this.source = source;
        this.position = position;
        this.scaleType = scaleType;
    }

    /** Sets the box the image is drawn in, in pixels. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
