/*
 * Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): only the members
 * this app calls. Holds the picking settings (how many images ImageGridActivity lets the user
 * choose) and the Intent extras and result codes of ImageGridActivity and ImagePreviewDelActivity.
 */
package com.lzy.imagepicker;

public class ImagePicker {

    /** ImageGridActivity's result code when images were chosen; list under EXTRA_RESULT_ITEMS. */
    public static final int RESULT_CODE_ITEMS = 3001;
    /** ImagePreviewDelActivity's result code; the remaining list under EXTRA_IMAGE_ITEMS. */
    public static final int RESULT_CODE_BACK = 3002;

    /** ArrayList of ImageItem returned by ImageGridActivity. */
    public static final String EXTRA_RESULT_ITEMS = "imagepicker.result_items";
    /** ArrayList of ImageItem shown by ImagePreviewDelActivity (and returned without the deleted ones). */
    public static final String EXTRA_IMAGE_ITEMS = "imagepicker.image_items";
    /** int: the item ImagePreviewDelActivity opens at. */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "imagepicker.selected_position";
    /** boolean: the preview list comes from the caller's own items. */
    public static final String EXTRA_FROM_ITEMS = "imagepicker.from_items";

    private static ImagePicker instance;

    private int selectLimit = 9;

    private ImagePicker() {
    }

    public static synchronized ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /** Most images the next ImageGridActivity lets the user choose. */
    public void setSelectLimit(int limit) {
        selectLimit = limit;
    }

    public int getSelectLimit() {
        return selectLimit;
    }
}
