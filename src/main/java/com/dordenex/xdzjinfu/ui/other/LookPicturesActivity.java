/*
 * Shows a list of pictures full screen in a BannerPager2 that cannot be swiped, starting at the
 * position passed in the intent. A caption with uploader and date follows the selected page.
 * Tapping a picture records its index and opens a bottom sheet offering save, share or cancel.
 * Saving downloads the image with Glide on an AsyncTask, copies it into a public Pictures
 * subfolder and asks the media scanner to index it; sharing opens an Umeng share board listing
 * WeChat and QQ. selectedIndex is the shared state that both the save and share paths read to pick
 * the picture.
 */
package com.dordenex.xdzjinfu.ui.other;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.list.LookPicturesPagerAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.util.FileUtils;
import com.dordenex.xdzjinfu.widget.BannerPager2;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 查看大图
 */

public class LookPicturesActivity extends BaseActivity implements View.OnClickListener, LookPicturesPagerAdapter.OnItemClickListener{
    /**
     * 全部图片
     */
    private ArrayList<LookPicturesVo> pictures;
    private BannerPager2 bannerPager;
    /**
     * Read from the "postion" extra, with a default of 0. It must be a valid index into pictures,
     * because initData indexes the list with it directly.
     */
    public int startPosition;
    private LookPicturesPagerAdapter adapter;
    /**
     * 上传人，上传日期
     */
    public LinearLayout infoLayout;
    public TextView infoText;
    /**
     * Set to the selected page in onPageSelected, right before adapter.notifyDataSetChanged() is
     * called.
     */
    public int currentPosition;
    /**
     * Index of the last tapped picture, set in onItemClick. saveSelectedPicture and the share
     * board callback both use it to find the entry in pictures.
     */
    private int selectedIndex;
    /**
     * Created anew each time openShareBoard runs. The share board callback then uses it to send
     * the share to the chosen platform.
     */
    private ShareAction shareAction;

    public LookPicturesActivity() {
        super(R.layout.act_lookpic, false);
    }

    @Override
    protected void initViews() {
        //获取当前点击的位置
        startPosition = getIntent().getIntExtra("postion", 0);
        //图片列表
        pictures = (ArrayList<LookPicturesVo>) getIntent().getSerializableExtra("picUrl");
    }

    @Override
    protected void initData() {
        immersionBar.reset().transparentNavigationBar().init();
        bannerPager = (BannerPager2) findViewById(R.id.bp_Pic);
        adapter = new LookPicturesPagerAdapter(pictures, this);
        bannerPager.setAdapter(adapter);
        //禁止滑动
        bannerPager.setCanScroll(false);
        bannerPager.init(this);
        // The page-change listener is only added further down, so this jump does not reach
        // onPageSelected. That is why the caption for the first picture is filled in by hand
        // below.
        bannerPager.setCurrentItem(startPosition);
        // 注册
        adapter.setListener(this);
        //上传人，上传日期
        infoLayout = (LinearLayout) findViewById(R.id.ll_msg);
        infoText = (TextView) findViewById(R.id.tv_msg);
        // The caption shows only when both uploader name and date are non-null and non-empty;
        // otherwise the whole info row is hidden.
        if (pictures.get(startPosition).getCreateByName() != null&&pictures.get(startPosition).getCreateDate()!=null&&
                !pictures.get(startPosition).getCreateByName().equals("")&& !pictures.get(startPosition).getCreateDate().equals("")) {
            infoText.setText(pictures.get(startPosition).getCreateByName() + "上传于" +pictures.get(startPosition).getCreateDate());
        }else{
            infoLayout.setVisibility(View.GONE);
        }

        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int postion, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int postion) {
                if (pictures.get(postion).getCreateByName() != null&&pictures.get(postion).getCreateDate()!=null&&
                        !pictures.get(postion).getCreateByName().equals("")&& !pictures.get(postion).getCreateDate().equals("")) {
                    infoText.setText(pictures.get(postion).getCreateByName() + "上传于" + pictures.get(postion).getCreateDate());
                    // Visibility is restored explicitly, because an earlier page without uploader
                    // data may have hidden the row.
                    infoLayout.setVisibility(View.VISIBLE);
                }else{
                    infoLayout.setVisibility(View.GONE);
                }
                currentPosition = postion;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(View v, int position) {
        selectedIndex = position;
        // The sheet is not shown while the activity is finishing, since adding a window for a
        // closing activity can throw a BadTokenException.
        if (!this.isFinishing()){
            showSaveShareDialog();
        }
    }


    // 保存/分享图片弹框
    protected void showSaveShareDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        // As with other custom dialogs here, show() runs before setContentView so that
        // dia_savephoto replaces the default content. Touching outside dismisses this sheet.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置显示在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dia_savephoto);
        View view = window.getDecorView();
        LinearLayout saveImage = (LinearLayout) view.findViewById(R.id.ll_save);
        LinearLayout shareImage = (LinearLayout) view.findViewById(R.id.ll_share);
        LinearLayout canle = (LinearLayout) view.findViewById(R.id.ll_canle);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before saving starts, so the loading dialog from
                // saveSelectedPicture appears on its own.
                dialog.dismiss();
                try {
                    saveSelectedPicture();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // openShareBoard creates shareAction before the board can call back into
                // shareBoardListener.
                openShareBoard();
                dialog.dismiss();
            }
        });
        canle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    private void saveSelectedPicture() throws ExecutionException, InterruptedException {
        // The loading dialog stays up until onSaveResult dismisses it after the background copy,
        // or until the early return below.
        LoadingDialog.show(this);
        String fileName = System.currentTimeMillis() + "xfzjf_pic.png";
        String filepath = AppConstants.IMAGE_DIR + fileName;
        String url =null;
        // Only the entry at selectedIndex is used. Its URL is forwarded to saveImage when it
        // contains ApiEndpoints.getPortalBaseUrl(3).
        for (int i = 0; i < pictures.size(); i++) {
            if (selectedIndex == i) {
                if(!pictures.get(i).getUrl().contains(ApiEndpoints.getPortalBaseUrl(3))){
                    showToast("保存成功"+pictures.get(i).getUrl());
                    LoadingDialog.dismiss();
                    return;
                }
                url = pictures.get(i).getUrl();
            }
        }
          // saveImage returns immediately; the outcome arrives later in onSaveResult on the main
          // thread.
          saveImage(url);
    }

    public void saveImage(final String url) {
        // Takes no input, reports Integer progress and returns a File. onPostExecute and
        // onProgressUpdate forward to the helper methods below, which run on the main thread.
        new AsyncTask<Void,Integer,File>(){
            @Override
            protected void onPostExecute(File file) {
                onSaveResult(file);
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                reportProgress(values);
            }

            @Override
            protected File doInBackground(Void... params) {
                File result = null;
                File saved = null;
                try {
                    // Integer.MIN_VALUE is Glide's SIZE_ORIGINAL value, so the image is fetched at
                    // full size. get() blocks, which is acceptable only because doInBackground
                    // runs off the main thread.
                    result = Glide.with(LookPicturesActivity.this)
                            .load(url)
                            .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .get();
                    File save = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    //获取保存的地址
                    File filePath = new File(save, "xfzjf");
                    // The xfzjf folder under the public Pictures directory is created on the first
                    // save.
                    if (!filePath.exists()) {
                        filePath.mkdirs();
                    }
                    // The file name is the current time in milliseconds; for example, a save at
                    // 1700000000123 ms writes xfzjf/1700000000123.jpg.
                    String saveFileName = System.currentTimeMillis() + ".jpg";
                    File target = new File(filePath, saveFileName);
                    // 拷贝文件至目标位置
                    FileUtils.copyFile(result, target);
                    // Assigned only after copyFile returns without throwing. The scanner broadcast
                    // comes later, so an exception there still returns the copied file.
                    saved = target;
                    // 保存成功后通知系统扫描该文件
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(target.getPath()))));
                } catch (Exception e) {
                    // Every exception from download, folder creation, copy or broadcast ends up
                    // here and is logged by its message only.
                    LogUtils.error(e.getMessage());
                }
                // This returns the copy, so the toast shows the saved path, or nothing if the
                // save failed.
                return saved;
            }
            protected void onSaveResult(File file) {
                // Dismisses the loading dialog whether or not a file was saved; the toast appears
                // only for a non-null file.
                LoadingDialog.dismiss();
                if (file != null) {
                    showToast("保存到了:" + file.getAbsolutePath());
                }
            }
            protected void reportProgress(Integer... progress) {
                super.onProgressUpdate(progress);
            }
        }.execute();
    }


    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // The app logo is the thumbnail. The second compressStyle assignment overrides the
            // first, so QUALITY compression with PNG format is what takes effect.
            UMImage thumb =  new UMImage(LookPicturesActivity.this, R.mipmap.ic_logo);
            thumb.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩
            thumb.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩
            thumb.compressFormat = Bitmap.CompressFormat.PNG;
            UMImage   umImage =null;
            // For the entry at selectedIndex, a URL containing the portal base is shared as a
            // remote image, and anything else is treated as a local file path. selectedIndex must
            // lie within the list, or umImage stays null.
            for (int i = 0; i < pictures.size(); i++) {
                if (selectedIndex == i) {
                    if(pictures.get(i).getUrl().contains(ApiEndpoints.getPortalBaseUrl(3))){
                         umImage = new UMImage(LookPicturesActivity.this, pictures.get(i).getUrl());
                     }else{
                         umImage = new UMImage(LookPicturesActivity.this, new File(pictures.get(i).getUrl()));
                     }
                }
            }
            umImage.setThumb(thumb);
            // shareAction is created in openShareBoard before the board opens, so it is
            // set by the time a platform is clicked.
            shareAction.setPlatform(share_media).setCallback(umShareListener).withMedia(umImage).share();
        }
    };
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功!");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The error's message is both shown as a toast and logged; onStart and onCancel do
            // nothing.
            showToast(throwable.getMessage());
            LogUtils.error("Tag","失败:"+throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    // 分享
    private void openShareBoard() {
        // A fresh ShareAction is built for each board opening. WEIXIN and QQ are the only
        // platforms listed, and the tapped one reaches shareBoardListener.onclick.
        shareAction = new ShareAction(LookPicturesActivity.this);
        shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).setShareboardclickCallback(shareBoardListener).open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResultReceived(String result, String url) {

    }
}
