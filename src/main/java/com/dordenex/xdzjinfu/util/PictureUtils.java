/*
 * Starts camera, gallery, crop and ID card scan screens from small choice dialogs, and reports the
 * outcome through the calling activity's onActivityResult by request code, except GalleryFinal
 * picks, which go to a callback. Camera shots are written to a timestamp-named file under
 * IMAGE_DIR, and the timestamp is kept in the static photoName or photoFileName so the result
 * handler can rebuild the path. Several methods are other names that delegate to one
 * implementation. It also maps a picture Uri to a file path and tells whether external storage is
 * mounted.
 */
package com.dordenex.xdzjinfu.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.config.AppConstants;

import java.io.File;
import java.util.ArrayList;

import cn.finalteam.galleryfinal.GalleryFinal;

/**
 * Picture helpers: take a photo (request code 1, saved as IMAGE_DIR/photoName_pic.png), pick one
 * from the gallery (request code 2) and crop it to a small square (request code 3, the bitmap in
 * the "data" extra).
 */
public class PictureUtils {

    /** Name of the last photo taken, without the "_pic.png" suffix. */
    public static String photoName;

    /** Name of the last photo taken from showGalleryDialog, without the "_pic.png" suffix. */
    public static String photoFileName;

    /**
     * True only when external storage is mounted read-write; a read-only mount reports a different
     * state and so gives false.
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Asks for camera or gallery; the result comes to the activity's onActivityResult. */
    public static void selectPicture(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // The current millis become the name, e.g. a value T gives T_pic.png;
                            // the static is overwritten by every shot, so the result handler must
                            // read it before another shot starts.
                            photoName = String.valueOf(System.currentTimeMillis());
                            File dir = new File(AppConstants.IMAGE_DIR);
                            // Creates IMAGE_DIR and any missing parents; an existing folder is
                            // left as it is.
                            dir.mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // With EXTRA_OUTPUT the camera writes the full picture to this file,
                            // so the picture is read from the file afterwards, not from the result
                            // intent.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoName + "_pic.png")));
                            activity.startActivityForResult(intent, 1);
                        } else {
                            // Any gallery app that can pick from the shared image store may
                            // answer; the chosen item's content Uri comes back in the result data.
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, 2);
                        }
                    }
                }).show();
    }

    /** Same camera (1) / gallery (2) choice; the callers crop the picture themselves. */
    public static void selectPicture(Activity activity, boolean crop, boolean compress, int type, ArrayList<String> photos, int position) {
        // Delegates to the one-argument form, so the result still arrives under request codes 1
        // and 2.
        selectPicture(activity);
    }

    public static void showPicturePickerDialog(Activity activity, boolean crop, boolean compress, int type, ArrayList<String> photos, int position) {
        selectPicture(activity);
    }

    public static void showPickDialog(Activity activity, boolean crop, boolean compress, int type, ArrayList<String> photos, int position) {
        selectPicture(activity);
    }

    public static void showPhotoOptionsDialog(Activity activity, boolean crop, boolean compress, int type, ArrayList<String> photos, int position) {
        selectPicture(activity);
    }

    /**
     * Asks for camera or gallery: the photo (request code 1, saved as IMAGE_DIR/photoFileName_pic.png)
     * comes to the activity's onActivityResult, the gallery pick (several when multi) to the callback.
     */
    public static void showGalleryDialog(final Activity activity, String title, final GalleryFinal.OnHanlderResultCallback callback, final boolean multi, String tag) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Kept apart from photoName, so a handler for this dialog must read
                            // photoFileName; the two statics are not interchangeable.
                            photoFileName = String.valueOf(System.currentTimeMillis());
                            File dir = new File(AppConstants.IMAGE_DIR);
                            dir.mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoFileName + "_pic.png")));
                            activity.startActivityForResult(intent, 1);
                        } else if (multi) {
                            GalleryFinal.openGalleryMuti(2, MyApplication.galleryConfig, callback);
                        } else {
                            GalleryFinal.openGallerySingle(2, MyApplication.galleryConfig, callback);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /** Opens the system crop screen for a 1:1, 200 x 200 picture returned as a bitmap. */
    public static void cropImage(Activity activity, Uri uri) {
        // This action is not part of the public SDK, so whether a crop screen opens depends on the
        // apps installed.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        // return-data asks for the cropped 200 x 200 bitmap in the result's "data" extra, small
        // enough to travel inside an intent.
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 3);
    }

    public static boolean isSdCardMounted() {
        return hasSdcard();
    }

    public static boolean hasSdCard() {
        return hasSdcard();
    }

    public static boolean hasExternalStorage() {
        return hasSdcard();
    }

    /** The file path behind a file:// or media content:// Uri; "" when there is no local file. */
    public static String getRealPathFromUri(Activity activity, Uri uri) {
        // A null Uri gives "" rather than an exception, the same answer as a Uri with no local
        // file.
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = "";
        // For other Uris the media store's DATA column is queried; an empty cursor or a null value
        // in the first row leaves path as "".
        android.database.Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                path = cursor.getString(0);
            }
            // Closed on both branches once a cursor exists.
            cursor.close();
        }
        return path;
    }

    public static String getRealPath(Activity activity, Uri uri) {
        return getRealPathFromUri(activity, uri);
    }

    public static String getPath(Activity activity, Uri uri) {
        return getRealPathFromUri(activity, uri);
    }

    public static String getPathFromUri(Activity activity, Uri uri) {
        return getRealPathFromUri(activity, uri);
    }

    /**
     * ID card picture of one side (0 front, 1 back): scan it (10002/10003), take a photo
     * (10086/10087, saved as IMAGE_DIR/photoName_pic.png) or pick one from the gallery (7/88).
     * The result comes to the activity's onActivityResult.
     */
    public static AlertDialog showPreviewDialog(final Activity activity, final int side, ArrayList<String> photos, int position) {
        // Any side other than 0 is treated as the back.
        String title = side == 0 ? "身份证正面" : "身份证反面";
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(new String[]{"扫描", "拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Intent intent = new Intent(activity, exocr.idcard.CaptureActivity.class);
                            activity.startActivityForResult(intent, side == 0 ? 10002 : 10003);
                        } else if (which == 1) {
                            // Shares photoName with selectPicture, so a shot from either dialog
                            // overwrites the name the other set.
                            photoName = String.valueOf(System.currentTimeMillis());
                            File dir = new File(AppConstants.IMAGE_DIR);
                            dir.mkdirs();
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(dir, photoName + "_pic.png")));
                            // The side lives only in the request code, so onActivityResult tells
                            // front from back by the code it gets.
                            activity.startActivityForResult(intent, side == 0 ? 10086 : 10087);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            activity.startActivityForResult(intent, side == 0 ? 7 : 88);
                        }
                    }
                }).show();
    }

    public static AlertDialog showPictureDialog(Activity activity, int side, ArrayList<String> photos, int position) {
        return showPreviewDialog(activity, side, photos, position);
    }

    public static AlertDialog showIdCardDialog(Activity activity, int side, ArrayList<String> photos, int position) {
        return showPreviewDialog(activity, side, photos, position);
    }

    public static AlertDialog showIdCardPickerDialog(Activity activity, int side, ArrayList<String> photos, int position) {
        return showPreviewDialog(activity, side, photos, position);
    }

    /** Tells that the scan of one side (1 front, 2 back) gave no picture. */
    public static void showScanFailDialog(Activity activity, int side) {
        // Unlike showPreviewDialog, here 1 means the front and any other value the back.
        new AlertDialog.Builder(activity)
                .setMessage((side == 1 ? "身份证正面" : "身份证反面") + "扫描失败，请重新扫描或拍照上传")
                .setPositiveButton("确定", null)
                .show();
    }

    public static void showScanFailedDialog(Activity activity, int side) {
        showScanFailDialog(activity, side);
    }

    public static void handleMissingScanImage(Activity activity, int side) {
        showScanFailDialog(activity, side);
    }
}
