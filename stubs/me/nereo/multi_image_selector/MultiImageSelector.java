/*
 * Stand-in for multi-image-selector (me.nereo.multi_image_selector, not served by any registry):
 * only the members this app calls. A builder that starts MultiImageSelectorActivity, which lists
 * the device's images from MediaStore and returns the chosen file paths as a String list under
 * the extra "select_result" (MultiImageSelectorActivity.EXTRA_RESULT) with RESULT_OK.
 */
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class MultiImageSelector {

    private boolean showCamera = true;
    private int count = 9;
    private boolean multi = true;
    private ArrayList<String> origin;

    private MultiImageSelector() {
    }

    public static MultiImageSelector create() {
        return new MultiImageSelector();
    }

    /** Whether the grid starts with a tile that takes a photo with the camera app. */
    public MultiImageSelector showCamera(boolean show) {
        showCamera = show;
        return this;
    }

    /** Most images that may be chosen. */
    public MultiImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Several images may be chosen; the done button returns them. */
    public MultiImageSelector multi() {
        multi = true;
        return this;
    }

    /** Paths shown as already chosen (they are returned again unless unticked). */
    public MultiImageSelector origin(ArrayList<String> images) {
        origin = images;
        return this;
    }

    /** Opens the picker; the result comes to the fragment's onActivityResult with that request code. */
    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, count);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE,
                multi ? MultiImageSelectorActivity.MODE_MULTI : MultiImageSelectorActivity.MODE_SINGLE);
        if (origin != null) {
            intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST,
                    new ArrayList<>(origin));
        }
        fragment.startActivityForResult(intent, requestCode);
    }
}
