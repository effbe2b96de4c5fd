/*
 * Stand-in for multi-image-selector (me.nereo.multi_image_selector, not served by any registry):
 * only what MultiImageSelector.start needs. Lists the device's images from MediaStore
 * (Images.Media.EXTERNAL_CONTENT_URI, newest first, file path from the DATA column) in a 3-column
 * GridView built in code (tag "grid"). Tapping an image ticks or unticks it (no more than the
 * count given); the button tagged "done" returns the ticked paths as a String ArrayList under
 * EXTRA_RESULT ("select_result") with RESULT_OK. Back returns RESULT_CANCELED. With showCamera the
 * first tile takes a photo with the camera app, saves the returned picture under the app's
 * files and returns it together with the ticked ones. ImagePicker's ImageGridActivity extends this
 * class and overrides selectLimit and deliverResult.
 */
package me.nereo.multi_image_selector;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_SELECT_COUNT = "mis_select_count";
    public static final String EXTRA_SELECT_MODE = "mis_select_mode";
    public static final String EXTRA_SHOW_CAMERA = "mis_show_camera";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "mis_origin";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    private static final int REQUEST_PERMISSION = 1;
    private static final int REQUEST_CAMERA = 2;

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private Button done;
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        maxCount = selectLimit();
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false);
        ArrayList<String> origin = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (origin != null) {
            selected = new ArrayList<>(origin);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView title = new TextView(this);
        title.setText("图片");
        title.setTextColor(Color.WHITE);
        title.setPadding(24, 0, 0, 0);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        done = new Button(this);
        done.setTag("done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        GridView grid = new GridView(this);
        grid.setTag("grid");
        grid.setNumColumns(3);
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onTileClick(position);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        updateDone();
        loadImages();
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            loadImages();
        }
    }

    /** Reads every image's file path from MediaStore, newest first. */
    private void loadImages() {
        images.clear();
        Cursor cursor = null;
        try {
            // Queries MediaStore on the main thread and fills one flat grid of all images; the
            // real library loads through a loader in the background and offers a folder list,
            // which this stub lacks.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (dataColumn >= 0 && cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path != null && !path.isEmpty()) {
                        images.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            Toast.makeText(this, "没有读取图片的权限", Toast.LENGTH_SHORT).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void onTileClick(int position) {
        if (showCamera && position == 0) {
            if (mode == MODE_MULTI && selected.size() >= maxCount) {
                Toast.makeText(this, "已达到最大选择数量", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // No EXTRA_OUTPUT is passed, so the camera app returns only a small thumbnail
                // bitmap in the "data" extra; the real library has the camera write the full-size
                // photo to a file.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有相机应用", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String path = (String) adapter.getItem(position);
        if (mode == MODE_SINGLE) {
            selected.clear();
            selected.add(path);
            finishWithResult();
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, "已达到最大选择数量", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        updateDone();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null
                || !(data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap)) {
            return;
        }
        // The JPEG saved here is therefore that thumbnail, not the full photo; a result without a
        // bitmap under "data" adds nothing and leaves the picker open.
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        File dir = new File(getFilesDir(), "images");
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            dir.mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mode == MODE_SINGLE) {
            selected.clear();
        }
        selected.add(file.getAbsolutePath());
        finishWithResult();
    }

    private void updateDone() {
        done.setText(mode == MODE_MULTI ? "完成(" + selected.size() + "/" + maxCount + ")" : "完成");
    }

    private void finishWithResult() {
        deliverResult(new ArrayList<>(selected));
        finish();
    }

    /** Most images that may be ticked: the count given by the caller. */
    protected int selectLimit() {
        return getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
    }

    /** Sets the result the caller gets for the chosen paths (just before finishing). */
    protected void deliverResult(ArrayList<String> paths) {
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return showCamera ? (position == 0 ? null : images.get(position - 1)) : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3
                    : getResources().getDisplayMetrics().widthPixels / 3;
            FrameLayout tile = new FrameLayout(MultiImageSelectorActivity.this);
            tile.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = (String) getItem(position);
            if (path == null) {
                TextView camera = new TextView(MultiImageSelectorActivity.this);
                camera.setText("拍照");
                camera.setGravity(Gravity.CENTER);
                camera.setBackgroundColor(Color.LTGRAY);
                tile.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return tile;
            }
            ImageView image = new ImageView(MultiImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(MultiImageSelectorActivity.this).load(new File(path))
                    .apply(new RequestOptions().centerCrop()).into(image);
            if (selected.contains(path)) {
                TextView mark = new TextView(MultiImageSelectorActivity.this);
                mark.setText("✓");
                mark.setTextColor(Color.WHITE);
                mark.setBackgroundColor(0x8000A000);
                mark.setPadding(12, 4, 12, 4);
                tile.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            return tile;
        }
    }
}
