// Stand-in for RichText's RichTextConfig (com.zzhoujay.richtext), which no registry serves here.
// Written from the app's calls: RichText.from(..) / fromHtml(..) return its Builder, used as
// .autoFix(boolean).fix(ImageFixCallback).cache(CacheType).scaleType(ImageHolder.ScaleType)
// .into(TextView); ImageGetter.getDrawable receives the built config.
package com.zzhoujay.richtext;

import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.ImageGetter;

public final class RichTextConfig {
    final String source;
    final boolean isHtml;
    final boolean autoFix;
    final ImageFixCallback imageFixCallback;
    final CacheType cacheType;
    final ImageHolder.ScaleType scaleType;
    final ImageGetter imageGetter;

    private RichTextConfig(Builder b) {
        this.source = b.source;
        this.isHtml = b.isHtml;
        this.autoFix = b.autoFix;
        this.imageFixCallback = b.imageFixCallback;
        this.cacheType = b.cacheType;
        this.scaleType = b.scaleType;
        this.imageGetter = new DefaultImageGetter();
    }

    public static final class Builder {
        private final String source;
        private final boolean isHtml;
        private boolean autoFix = true;
        private ImageFixCallback imageFixCallback;
        private CacheType cacheType = CacheType.none;
        private ImageHolder.ScaleType scaleType = ImageHolder.ScaleType.fit_xy;

        Builder(String source, boolean isHtml) {
            this.source = source == null ? "" : source;
            this.isHtml = isHtml;
        }

        /** When true, an image box wider than the TextView is shrunk to its width, keeping the ratio. */
        public Builder autoFix(boolean autoFix) {
            this.autoFix = autoFix;
            return this;
        }

        public Builder fix(ImageFixCallback callback) {
            this.imageFixCallback = callback;
            return this;
        }

        public Builder cache(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        /** The scale type every image starts with (ImageFixCallback may change it per image). */
        public Builder scaleType(ImageHolder.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        /** Renders the text into the TextView; images are filled in as they load. */
        public RichText into(TextView textView) {
            RichText richText = new RichText(new RichTextConfig(this), textView);
            richText.render();
            return richText;
        }
    }
}
