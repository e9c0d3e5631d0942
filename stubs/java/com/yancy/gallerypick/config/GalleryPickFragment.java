// Part of the GalleryPick stand-in (com.yancy.gallerypick), which no registry serves here: the
// headless, retained fragment GalleryPick.open adds to the activity. It starts the system image
// picker (ACTION_GET_CONTENT, else ACTION_PICK), receives its result, turns the picked images into
// files in the config's filePath folder (copied, or centre-cropped and scaled when crop is on) and
// reports them to the IHandlerCallBack; then it removes itself.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.yancy.gallerypick.inter.IHandlerCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GalleryPickFragment extends Fragment {
    static final String TAG = "GalleryPickFragment";
    private static final int REQUEST_PICK = 0x6A11;

    private GalleryConfig config;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        config = GalleryPick.getInstance().getGalleryConfig();
        if (config == null) {
            // Restored after the process died: nobody is waiting for a result any more.
            removeSelf();
            return;
        }
        if (savedInstanceState == null) {
            launchPicker();
        }
    }

    private void launchPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.isMultiSelect()) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_PICK);
            return;
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no ACTION_GET_CONTENT handler, trying ACTION_PICK", e);
        }
        try {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no image picker on this device", e);
            IHandlerCallBack cb = config.getIHandlerCallBack();
            if (cb != null) {
                cb.onError();
                cb.onFinish();
            }
            removeSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        final IHandlerCallBack cb = config.getIHandlerCallBack();
        final List<Uri> uris = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        if (uris.isEmpty()) {
            if (cb != null) {
                cb.onCancel();
                cb.onFinish();
            }
            removeSelf();
            return;
        }
        final Context app = getActivity().getApplicationContext();
        final GalleryConfig cfg = config;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> result = null;
                try {
                    result = resolve(app, cfg, uris);
                } catch (IOException | RuntimeException e) {
                    Log.e(TAG, "could not read the picked images", e);
                }
                final List<String> paths = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cb != null) {
                            if (paths != null) {
                                cb.onSuccess(paths);
                            } else {
                                cb.onError();
                            }
                            cb.onFinish();
                        }
                        removeSelf();
                    }
                });
            }
        }, "GalleryPick").start();
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /** Paths for the picked images; with multiSelect the earlier selection comes first. */
    private static List<String> resolve(Context context, GalleryConfig cfg, List<Uri> uris) throws IOException {
        List<String> paths = new ArrayList<>();
        int max = cfg.isMultiSelect() ? Math.max(1, cfg.getMaxSize()) : 1;
        // The earlier paths are always kept at the head and cannot be dropped here. GalleryPick's
        // gallery shows them ticked, so the user can untick them.
        if (cfg.isMultiSelect()) {
            for (String p : cfg.getPathList()) {
                if (p != null && !paths.contains(p) && paths.size() < max) {
                    paths.add(p);
                }
            }
        }
        File dir = targetDir(context, cfg.getFilePath());
        for (Uri uri : uris) {
            // The system picker does not stop at maxSize, unlike GalleryPick's gallery, which
            // blocks further ticks in its own screen. Extra picks beyond max are silently dropped
            // here.
            if (paths.size() >= max) {
                break;
            }
            String path = cfg.isCrop() ? crop(context, cfg, uri, dir) : toFile(context, uri, dir);
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static File targetDir(Context context, String filePath) throws IOException {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, filePath == null ? "" : filePath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    /** A file:// image is used where it is; other images are copied into dir under their own name. */
    private static String toFile(Context context, Uri uri, File dir) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        // A content image is copied into dir and the copy's path is returned. GalleryPick instead
        // returns the picked image's own file path and uses filePath only for camera shots and
        // crops.
        File out = new File(dir, displayName(context, uri));
        InputStream in = open(context, uri);
        try {
            OutputStream os = new FileOutputStream(out);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            } finally {
                os.close();
            }
        } finally {
            in.close();
        }
        return out.getAbsolutePath();
    }

    /** Centre-crops to the configured aspect ratio, scales to the output size and saves a JPEG. */
    private static String crop(Context context, GalleryConfig cfg, Uri uri, File dir) throws IOException {
        // Nothing is shown to the user at this step: the largest centred region with the
        // configured ratio is cut out and scaled. GalleryPick crops interactively instead.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + uri);
        }
        int outW = Math.max(1, cfg.getMaxWidth());
        int outH = Math.max(1, cfg.getMaxHeight());
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= outW && bounds.outHeight / (sample * 2) >= outH) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        Bitmap source;
        in = open(context, uri);
        try {
            source = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        if (source == null) {
            throw new IOException("cannot decode " + uri);
        }
        float ratio = Math.max(1, cfg.getAspectRatioX()) / (float) Math.max(1, cfg.getAspectRatioY());
        int cw = source.getWidth();
        int ch = Math.round(cw / ratio);
        if (ch > source.getHeight()) {
            ch = source.getHeight();
            cw = Math.round(ch * ratio);
        }
        int left = (source.getWidth() - cw) / 2;
        int top = (source.getHeight() - ch) / 2;
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, new Rect(left, top, left + cw, top + ch), new Rect(0, 0, outW, outH),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        source.recycle();
        File file = new File(dir, "CROP_" + System.currentTimeMillis() + ".jpg");
        OutputStream os = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } finally {
            os.close();
            out.recycle();
        }
        return file.getAbsolutePath();
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    /** The image's display name, with an extension from its MIME type when it has none. */
    private static String displayName(Context context, Uri uri) {
        String name = null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (c != null && c.moveToFirst() && !c.isNull(0)) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no display name for " + uri, e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (name == null || name.trim().isEmpty()) {
            name = uri.getLastPathSegment() != null ? uri.getLastPathSegment() : "IMG_" + System.currentTimeMillis();
        }
        name = name.replace('/', '_');
        if (name.lastIndexOf('.') <= 0) {
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
            name = name + "." + (ext != null ? ext : "jpg");
        }
        return name;
    }
}
