// Stand-in for GalleryFinal's picker screens (cn.finalteam.galleryfinal.PhotoSelectActivity), built in code.
// Pick modes list the image files found under external storage and in its pictures folder, newest first: in
// single mode a tap picks, in multi mode the ticked files are picked with the button. Crop mode shows the given
// photo and the button confirms it. The picked files go to GalleryFinal's callback.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Builds its screen in code from the mode and path in the intent that GalleryFinal.open starts it
 * with. Every pick ends in deliver, which wraps each file's absolute path in a PhotoInfo, reads
 * the request code and callback that GalleryFinal keeps in static fields, clears the callback so
 * an opening answers at most once, and finishes. Multi mode delivers the ticked files in list
 * order, newest first; confirming with none ticked still reaches the callback, with an empty list.
 * Crop mode delivers the given file unchanged.
 */
public class PhotoSelectActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String EXTRA_PATH = "path";
    static final int MODE_SINGLE = 0;
    static final int MODE_MULTI = 1;
    static final int MODE_CROP = 2;

    private final List<File> photos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int mode = getIntent().getIntExtra(EXTRA_MODE, MODE_SINGLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(this);
        confirm.setText("确定");

        if (mode == MODE_CROP) {
            final String path = getIntent().getStringExtra(EXTRA_PATH);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setImageBitmap(decode(path));
            root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliver(Collections.singletonList(new File(path)));
                }
            });
        } else {
            File storage = Environment.getExternalStorageDirectory();
            collect(storage);
            // the pictures folder the app saves its photos to, where it lies outside that directory
            File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!pictures.getAbsolutePath().startsWith(storage.getAbsolutePath() + File.separator)) collect(pictures);
            Collections.sort(photos, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            List<String> names = new ArrayList<>();
            for (File photo : photos) names.add(photo.getName());
            final ListView list = new ListView(this);
            final boolean multi = mode == MODE_MULTI;
            list.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
            list.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                    : android.R.layout.simple_list_item_1, names));
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setPadding(40, 40, 40, 40);
            root.addView(empty);
            list.setEmptyView(empty);
            root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            if (multi) {
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<File> picked = new ArrayList<>();
                        SparseBooleanArray checked = list.getCheckedItemPositions();
                        for (int i = 0; i < photos.size(); i++) {
                            if (checked.get(i)) picked.add(photos.get(i));
                        }
                        deliver(picked);
                    }
                });
            } else {
                confirm.setVisibility(View.GONE);
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        deliver(Collections.singletonList(photos.get(position)));
                    }
                });
            }
        }
        root.addView(confirm);
        setContentView(root);
    }

    private void collect(File folder) {
        File[] files = folder == null ? null : folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.getName().startsWith(".")) continue;
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|webp|bmp|gif)")) {
                photos.add(file);
            }
        }
    }

    /** Decodes the photo at about screen size. */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int screen = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) options.inSampleSize *= 2;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private void deliver(List<File> picked) {
        List<PhotoInfo> result = new ArrayList<>();
        for (File file : picked) {
            PhotoInfo info = new PhotoInfo();
            info.setPhotoPath(file.getAbsolutePath());
            result.add(info);
        }
        GalleryFinal.OnHanlderResultCallback callback = GalleryFinal.callback;
        GalleryFinal.callback = null;
        if (callback != null) callback.onHanlderSuccess(GalleryFinal.requestCode, result);
        finish();
    }
}
