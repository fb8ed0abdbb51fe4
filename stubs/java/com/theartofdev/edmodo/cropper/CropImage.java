/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), which no
 * registry here serves: CropImage.activity() builds the request that starts CropImageActivity
 * under request code 203; getActivityResult reads the cropped image's Uri from its result.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    static final String EXTRA_ASPECT_X = "com.theartofdev.edmodo.cropper.ASPECT_X";
    static final String EXTRA_ASPECT_Y = "com.theartofdev.edmodo.cropper.ASPECT_Y";
    static final String EXTRA_RESULT_URI = "com.theartofdev.edmodo.cropper.RESULT_URI";

    private CropImage() {
    }

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The result of CropImageActivity, or null when the data is not such a result. */
    public static ActivityResult getActivityResult(Intent data) {
        Uri uri = data == null ? null : data.getParcelableExtra(EXTRA_RESULT_URI);
        return uri == null ? null : new ActivityResult(uri);
    }

    public static final class ActivityBuilder {
        private int aspectX;
        private int aspectY;

        ActivityBuilder() {
        }

        /**
         * The argument is ignored here, while the library draws guidelines over its crop window.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /**
         * Ignored here, unlike the library, which shows its crop window in this shape.
         */
        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            return this;
        }

        /** The crop window is not interactive here: it is always the largest of the aspect ratio. */
        public ActivityBuilder setMinCropWindowSize(int minCropWindowWidth, int minCropWindowHeight) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            aspectX = aspectRatioX;
            aspectY = aspectRatioY;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Context context, Fragment fragment) {
            fragment.startActivityForResult(getIntent(context), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        private Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(EXTRA_ASPECT_X, aspectX)
                    .putExtra(EXTRA_ASPECT_Y, aspectY);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image, a JPEG in the app's cache folder. */
        public Uri getUri() {
            return uri;
        }
    }
}
