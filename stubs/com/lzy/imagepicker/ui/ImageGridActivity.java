/*
 * Stand-in for ImagePicker (com.lzy.imagepicker, not served by any registry): only what this app
 * uses of ImageGridActivity. The same picker as multi-image-selector's MultiImageSelectorActivity
 * (MediaStore images in a GridView tagged "grid", a button tagged "done"), which it extends: the
 * user may tick up to ImagePicker.getInstance().getSelectLimit() images, and "done" returns them
 * as an ArrayList<ImageItem> (path, and the file name as name) under
 * ImagePicker.EXTRA_RESULT_ITEMS with result code ImagePicker.RESULT_CODE_ITEMS. Back returns
 * RESULT_CANCELED.
 */
package com.lzy.imagepicker.ui;

import android.content.Intent;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ImageGridActivity extends MultiImageSelectorActivity {

    @Override
    protected int selectLimit() {
        return ImagePicker.getInstance().getSelectLimit();
    }

    @Override
    protected void deliverResult(ArrayList<String> paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String path : paths) {
            ImageItem item = new ImageItem();
            item.path = path;
            item.name = new File(path).getName();
            items.add(item);
        }
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
    }
}
