/*
 * Stand-in for the Android-Image-Cropper library (com.theartofdev.edmodo.cropper), which no
 * registry here serves: the options its callers pass to CropImage.activity(). The crop here is
 * not an interactive window, so guidelines and shape change nothing in the saved image (the
 * library saves a rectangular image for an oval shape too).
 */
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /**
     * The library has more values.
     */
    public enum Guidelines {ON}

    public enum CropShape {OVAL}
}
