// Stand-in for GalleryPick (com.yancy.gallerypick.config), which no registry serves here. Written
// from the app's call GalleryPick.getInstance().setGalleryConfig(config).open(activity): opens the
// system image picker; a headless fragment added to the activity receives the result and hands the
// picked images' paths to the config's IHandlerCallBack.
package com.yancy.gallerypick.config;

import android.app.Activity;
import android.app.FragmentManager;

import com.yancy.gallerypick.inter.IHandlerCallBack;

public class GalleryPick {
    private static final GalleryPick INSTANCE = new GalleryPick();
    private GalleryConfig galleryConfig;

    private GalleryPick() {
    }

    public static GalleryPick getInstance() {
        return INSTANCE;
    }

    public GalleryPick setGalleryConfig(GalleryConfig galleryConfig) {
        this.galleryConfig = galleryConfig;
        return this;
    }

    GalleryConfig getGalleryConfig() {
        return galleryConfig;
    }

    /**
     * Unlike GalleryPick, which starts its own gallery activity with thumbnails and a camera
     * entry, this adds a headless fragment that opens the system picker. The imageLoader, provider
     * and isShowCamera settings are therefore never used.
     */
    public void open(Activity activity) {
        GalleryConfig config = galleryConfig;
        if (config == null || activity == null || activity.isFinishing()) {
            return;
        }
        IHandlerCallBack callBack = config.getIHandlerCallBack();
        if (callBack != null) {
            callBack.onStart();
        }
        FragmentManager fm = activity.getFragmentManager();
        android.app.Fragment old = fm.findFragmentByTag(GalleryPickFragment.TAG);
        android.app.FragmentTransaction tx = fm.beginTransaction();
        if (old != null) {
            tx.remove(old);
        }
        tx.add(new GalleryPickFragment(), GalleryPickFragment.TAG).commitAllowingStateLoss();
    }
}
