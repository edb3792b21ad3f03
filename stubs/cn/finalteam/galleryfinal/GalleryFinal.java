// Stand-in for GalleryFinal (cn.finalteam.galleryfinal.GalleryFinal): opens PhotoSelectActivity, a plain
// picker over the image files on external storage, and hands the picked files to the callback as PhotoInfo.
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    static int requestCode;
    static OnHanlderResultCallback callback;

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, callback, PhotoSelectActivity.MODE_SINGLE, null);
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        open(requestCode, callback, PhotoSelectActivity.MODE_MULTI, null);
    }

    /** Shows the photo for confirmation; the crop frame is the whole photo, so the photo comes back as it is. */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        if (photoPath == null || !new File(photoPath).isFile()) {
            if (callback != null) callback.onHanlderFailure(requestCode, "图片不存在");
            return;
        }
        open(requestCode, callback, PhotoSelectActivity.MODE_CROP, photoPath);
    }

    private static void open(int requestCode, OnHanlderResultCallback callback, int mode, String photoPath) {
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.callback = callback;
        Context context = application();
        Intent intent = new Intent(context, PhotoSelectActivity.class)
                .putExtra(PhotoSelectActivity.EXTRA_MODE, mode)
                .putExtra(PhotoSelectActivity.EXTRA_PATH, photoPath)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The calls take no Context, so the picker is started from the running application. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no running application", e);
        }
    }
}
