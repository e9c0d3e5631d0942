// Stand-in for GalleryPick's ImageLoader (com.yancy.gallerypick.inter), which no registry serves
// here. Written from the app's GlideImageLoader, which implements it to display a picked image.
package com.yancy.gallerypick.inter;

import android.app.Activity;
import android.content.Context;

import com.yancy.gallerypick.widget.GalleryImageView;

public interface ImageLoader {

    void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height);

    void clearMemoryCache();
}
