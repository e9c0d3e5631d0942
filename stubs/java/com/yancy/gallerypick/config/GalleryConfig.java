// Stand-in for GalleryPick's GalleryConfig (com.yancy.gallerypick.config), which no registry serves
// here. Written from the app's calls: new GalleryConfig.Builder().imageLoader(..).iHandlerCallBack(..)
// .provider(..).multiSelect(..).pathList(..).maxSize(..).crop(..).crop(..,..,..,..,..)
// .isShowCamera(..).filePath(..).build(), and galleryConfig.getBuilder().pathList(..).build(),
// which changes the existing config (a config reads its settings through its builder).
package com.yancy.gallerypick.config;

import com.yancy.gallerypick.inter.IHandlerCallBack;
import com.yancy.gallerypick.inter.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryConfig {
    private final Builder builder;

    private GalleryConfig(Builder builder) {
        this.builder = builder;
    }

    public Builder getBuilder() {
        return builder;
    }

    IHandlerCallBack getIHandlerCallBack() {
        return builder.iHandlerCallBack;
    }

    boolean isMultiSelect() {
        return builder.multiSelect;
    }

    List<String> getPathList() {
        return builder.pathList;
    }

    int getMaxSize() {
        return builder.maxSize;
    }

    boolean isCrop() {
        return builder.crop;
    }

    int getAspectRatioX() {
        return builder.aspectRatioX;
    }

    int getAspectRatioY() {
        return builder.aspectRatioY;
    }

    int getMaxWidth() {
        return builder.maxWidth;
    }

    int getMaxHeight() {
        return builder.maxHeight;
    }

    String getFilePath() {
        return builder.filePath;
    }

    public static class Builder {
        // The system picker draws its own thumbnails and has no camera entry, so imageLoader,
        // provider (the FileProvider authority for camera shots) and isShowCamera are only kept.
        private ImageLoader imageLoader;
        private IHandlerCallBack iHandlerCallBack;
        private String provider;
        private boolean multiSelect;
        private List<String> pathList = new ArrayList<>();
        private int maxSize = 9;
        private boolean crop;
        private int aspectRatioX = 1;
        private int aspectRatioY = 1;
        private int maxWidth = 500;
        private int maxHeight = 500;
        private boolean isShowCamera;
        private String filePath = "/Gallery/Pictures";

        public Builder imageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder iHandlerCallBack(IHandlerCallBack iHandlerCallBack) {
            this.iHandlerCallBack = iHandlerCallBack;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        /** Paths already chosen; with multiSelect they are kept at the head of the next result. */
        public Builder pathList(List<String> pathList) {
            this.pathList = pathList == null ? new ArrayList<String>() : pathList;
            return this;
        }

        /** Most images one multi-select result may hold. */
        public Builder maxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder crop(boolean crop) {
            this.crop = crop;
            return this;
        }

        /** Crop to the aspect ratio x:y (centred), then scale to maxWidth x maxHeight. */
        public Builder crop(boolean crop, int aspectRatioX, int aspectRatioY, int maxWidth, int maxHeight) {
            // The crop here is automatic and centred, with no crop screen. GalleryPick instead
            // opens a crop step where the user places the frame.
            this.crop = crop;
            this.aspectRatioX = aspectRatioX;
            this.aspectRatioY = aspectRatioY;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder isShowCamera(boolean isShowCamera) {
            this.isShowCamera = isShowCamera;
            return this;
        }

        /** Folder (under the app's external files dir) that picked and cropped images are copied to. */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(this);
        }
    }
}
