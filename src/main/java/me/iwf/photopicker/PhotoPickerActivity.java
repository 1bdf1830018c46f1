/*
 * Lets the user choose up to maxCount image files from the device gallery and returns their paths
 * to the caller. onCreate reads the limit and any preselected paths from the launching Intent and
 * routes the toolbar's back and done actions through ToolbarHelper's static listener. The grid is
 * then filled by loadPhotos once storage reading is allowed, either at once or after the
 * permission answer. The selected list is shared by the check boxes, the title counter and the
 * result Intent, and each change to it is followed by a grid refresh and a title update.
 */
package me.iwf.photopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.utils.ToolbarHelper;
import me.iwf.photopicker.utils.ToolbarListener;

/**
 * Stand-in for PhotoPicker's picker screen, kept small: the gallery's images (MediaStore, newest
 * first) in a grid; a tap chooses or unchooses one, up to EXTRA_MAX_COUNT; "完成" returns RESULT_OK
 * with the chosen file paths in KEY_SELECTED_PHOTOS. Started by AddPhotoPicker.
 */
public class PhotoPickerActivity extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int CODE_READ_STORAGE = 1;

    /**
     * Stays at 9 when the launching Intent has no limit extra.
     */
    private int maxCount = 9;
    private ArrayList<String> selected = new ArrayList<>();
    private final ArrayList<String> photos = new ArrayList<>();
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.__picker_activity_photo_picker);

        Intent intent = getIntent();
        maxCount = intent.getIntExtra(AddPhotoPicker.EXTRA_MAX_COUNT, maxCount);
        ArrayList<String> origin = intent.getStringArrayListExtra(AddPhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        // Preselected paths count toward maxCount and go back in the result even if the gallery
        // does not list them.
        if (origin != null) {
            selected.addAll(origin);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarHelper.setMiddleTitle(this, toolbar, "", false, R.drawable.ic_left, -1, -1, "完成");
        // ToolbarHelper holds one static listener, so the latest screen to set it receives the
        // toolbar clicks.
        ToolbarHelper.toolbarListener = new ToolbarListener() {
            @Override
            public void leftBtnClicked() {
                finish();
            }

            @Override
            public void rightTxtClicked() {
                Intent data = new Intent();
                // Returns the whole selected list: preselected paths first, then the ones chosen
                // here in the order they were tapped.
                data.putStringArrayListExtra(AddPhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        };
        updateTitleDoneItem();

        GridView grid = findViewById(R.id.photo_grid);
        adapter = new PhotoGridAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = photos.get(position);
                // Unchoosing is always allowed; choosing is refused at the limit. With maxCount 3
                // and three already chosen, a fourth tap only shows the toast and leaves the grid
                // and title as they were.
                if (selected.contains(path)) {
                    selected.remove(path);
                } else if (selected.size() >= maxCount) {
                    Toast.makeText(PhotoPickerActivity.this, "最多只能选择" + maxCount + "张照片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    selected.add(path);
                }
                adapter.notifyDataSetChanged();
                updateTitleDoneItem();
            }
        });

        // Without the grant, the grid stays empty until onRequestPermissionsResult loads it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, CODE_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_READ_STORAGE) {
            // An empty grantResults, as when the request is interrupted, counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadPhotos();
            } else {
                Toast.makeText(this, "没有读取照片的权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows how many photos are chosen out of the allowed number.
     */
    public void updateTitleDoneItem() {
        // With 2 of 9 chosen, the title reads 选择照片 2/9.
        ToolbarHelper.updateMiddleTitle("选择照片 " + selected.size() + "/" + maxCount);
    }

    private void loadPhotos() {
        photos.clear();
        // Reads only the DATA column, the file path, which cursor.getString(0) refers to.
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips rows without a path or whose file no longer exists, so every grid cell
                    // has a file to load.
                    if (path != null && new File(path).exists()) {
                        photos.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // On a query failure, the photos read before it stay, and the grid is still refreshed
            // below.
            Toast.makeText(this, "无法读取照片", Toast.LENGTH_SHORT).show();
        }
        // Refreshes after success, failure and a null cursor alike.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ToolbarHelper keeps this screen's toolbar views and listener in statics, which would
        // keep the closed screen alive: dropped here.
        ToolbarHelper.toolbarListener = null;
        ToolbarHelper.textView = null;
        ToolbarHelper.leftBtnView = null;
        ToolbarHelper.rightBtnView = null;
        ToolbarHelper.rightBtnView2 = null;
        ToolbarHelper.rightTxtView = null;
    }

    private class PhotoGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PhotoPickerActivity.this).inflate(R.layout.__picker_item_photo, parent, false);
            }
            ImageView ivPhoto = convertView.findViewById(R.id.iv_photo);
            CheckBox checkBox = convertView.findViewById(R.id.v_selected);
            String path = photos.get(position);
            // Reloads the image on every bind; Glide, tied to this activity, drops the load the
            // recycled view had before.
            Glide.with(PhotoPickerActivity.this).load(new File(path)).centerCrop().into(ivPhoto);
            // Sets the box from selected on every bind, so a recycled view does not carry over the
            // check of another path.
            checkBox.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
