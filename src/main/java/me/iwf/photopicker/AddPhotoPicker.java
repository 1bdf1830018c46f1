package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stand-in for the fork's entry point to PhotoPickerActivity (upstream's PhotoPicker builder):
 * start(Activity) opens the picker for REQUEST_CODE, and the result carries the chosen file paths
 * in the String ArrayList extra KEY_SELECTED_PHOTOS.
 */
public class AddPhotoPicker {

    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {

        private int photoCount = 9;
        private ArrayList<String> origin = new ArrayList<>();

        /**
         * How many photos may be chosen in all, the origin ones included.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /**
         * This picker lists the gallery only and has no camera cell, so the value is not used.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /**
         * This picker has no full-screen preview, so the value is not used.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        /**
         * Paths shown as already chosen.
         */
        public PhotoPickerBuilder setOrigin(ArrayList<String> origin) {
            this.origin = origin;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, origin);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
