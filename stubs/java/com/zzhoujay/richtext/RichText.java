// Stand-in for RichText (com.zzhoujay.richtext), which no registry serves here. Written from the
// app's calls: RichText.from(String) / fromHtml(String) ... into(TextView), initCacheDir(Context),
// clear(Object) and recycle(). Renders HTML into the TextView with android.text.Html (plain text
// given to from() is shown as it is), loads <img> images in the background and shows them once
// ImageFixCallback has had its say about their size.
package com.zzhoujay.richtext;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageLoadNotify;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class RichText {
    private static final Pattern HTML_TAG = Pattern.compile("<\\s*/?\\s*[a-zA-Z][^>]*>|&[a-zA-Z#0-9]+;");
    /** Renderings that still have images loading; clear() and recycle() stop them. */
    private static final List<RichText> ACTIVE = new ArrayList<>();
    private static ExecutorService executor;
    private static File cacheDir;

    private final RichTextConfig config;
    private final WeakReference<TextView> textViewRef;
    private int pendingImages;
    private boolean cancelled;

    RichText(RichTextConfig config, TextView textView) {
        this.config = config;
        this.textViewRef = new WeakReference<>(textView);
    }

    /** Text that contains tags or entities is rendered as HTML, anything else as plain text. */
    public static RichTextConfig.Builder from(String source) {
        return new RichTextConfig.Builder(source, source != null && HTML_TAG.matcher(source).find());
    }

    public static RichTextConfig.Builder fromHtml(String source) {
        return new RichTextConfig.Builder(source, true);
    }

    /** Prepares the directory RichText may keep files in (nothing is kept with CacheType.none). */
    public static void initCacheDir(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "richText");
        if (dir.isDirectory() || dir.mkdirs()) {
            cacheDir = dir;
        }
    }

    /**
     * Stops the image loads of the renderings tied to tag: a Context (the TextView's) or the
     * TextView itself.
     */
    public static void clear(Object tag) {
        List<RichText> toCancel = new ArrayList<>();
        synchronized (ACTIVE) {
            for (RichText rt : ACTIVE) {
                TextView tv = rt.textViewRef.get();
                if (tv == null || tv == tag || hasContext(tv.getContext(), tag)) {
                    toCancel.add(rt);
                }
            }
            ACTIVE.removeAll(toCancel);
        }
        for (RichText rt : toCancel) {
            rt.cancel();
        }
    }

    /** True if context is tag or wraps it (a themed wrapper around the activity, say). */
    private static boolean hasContext(Context context, Object tag) {
        while (context != null) {
            if (context == tag) {
                return true;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return false;
    }

    /** Stops every pending image load and releases the loader threads. */
    public static void recycle() {
        List<RichText> all;
        synchronized (ACTIVE) {
            all = new ArrayList<>(ACTIVE);
            ACTIVE.clear();
        }
        for (RichText rt : all) {
            rt.cancel();
        }
        synchronized (RichText.class) {
            if (executor != null) {
                executor.shutdownNow();
                executor = null;
            }
        }
    }

    static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }
        return executor;
    }

    void render() {
        final TextView textView = textViewRef.get();
        if (textView == null) {
            return;
        }
        if (!config.isHtml) {
            textView.setText(config.source);
            return;
        }
        config.imageGetter.registerImageLoadNotify(new ImageLoadNotify() {
            @Override
            public void done(Object from) {
                onImageDone();
            }
        });
        Html.ImageGetter htmlImageGetter = new Html.ImageGetter() {
            private int position;

            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder(source, position++, config.scaleType);
                if (config.imageFixCallback != null) {
                    config.imageFixCallback.onInit(holder);
                }
                pendingImages++;
                return config.imageGetter.getDrawable(holder, config, textView);
            }
        };
        Spanned spanned;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(config.source, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
        } else {
            spanned = Html.fromHtml(config.source, htmlImageGetter, null);
        }
        textView.setText(spanned);
        // Links in the text open when tapped.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (pendingImages > 0) {
            synchronized (ACTIVE) {
                ACTIVE.add(this);
            }
        }
    }

    /** An image got its final size (or failed): lay the text out again so its box is used. */
    private void onImageDone() {
        if (cancelled) {
            return;
        }
        TextView textView = textViewRef.get();
        if (textView != null) {
            textView.setText(textView.getText());
            textView.invalidate();
        }
        if (--pendingImages <= 0) {
            synchronized (ACTIVE) {
                ACTIVE.remove(this);
            }
        }
    }

    private void cancel() {
        cancelled = true;
        config.imageGetter.recycle();
    }

    /** Runs action once the view has a width (at once if it already has one). */
    static void whenLaidOut(final View view, final Runnable action) {
        if (view.getWidth() > 0) {
            action.run();
            return;
        }
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                if (v.getWidth() > 0) {
                    v.removeOnLayoutChangeListener(this);
                    action.run();
                }
            }
        });
    }
}
