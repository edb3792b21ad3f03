/*
 * Shows the signed-in user's profile and sends each edit back to the server. initViews asks for
 * the profile, and onResultReceived routes every reply by its URL suffix: a profile reply is saved
 * and displayed, an upload reply shows the new head image and then stores its path, and an update
 * reply is only saved. Sex and birthday edits set the label at once and then send one
 * updateUserInfo field. A head photo travels from picking to cropping to onActivityResult code 3,
 * which writes a PNG, checks its size and uploads it. Phone and username edits happen in other
 * screens and only change the labels here.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.util.DateDialog1;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.WeakHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends BaseActivity implements OnClickListener {

	private LinearLayout llHeadPhoto;
	private LinearLayout llUserName;
	private LinearLayout llPhoneNumber;
	private LinearLayout llSex;
	private LinearLayout llBirthday;
	private TextView tvUserName;
	private TextView tvName;
	private TextView tvPhoneNumber;
	private TextView tvSex;
	private TextView tvBirthday;
	private ImageView ivHead;
	private TextView tvRole;
	private TextView tvDepartment;
	/**
	 * Passed to the date dialog on every birthday click; nothing in this class changes it.
	 */
	private int birthYear = 1900;
	/**
	 * Set from the profile reply or a dialog choice; it preselects the dialog row and is the value
	 * updateSex sends.
	 */
	private int sex = -1; // -1=未选择,1=男,2=女
	/**
	 * These differ from codes 1 to 3, which onActivityResult treats as the picture steps.
	 */
	private static final int REQUEST_CODE_PHONE = 10001;
	private static final int REQUEST_CODE_USERNAME = 10002;
	/**
	 * Set only when a cropped image is written in onActivityResult code 3.
	 */
	private String tempFileName;
	private File tempFile;
	/**
	 * Given to the date dialog, which posts the chosen date back as message what 1.
	 */
	private BirthdayHandler birthdayHandler = new BirthdayHandler(this);

	public MyInfoActivity() {
		super(R.layout.activity_my_info);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		requestUserInfo();
	}

	/**
	 * Fetches the current user's profile; the reply is handled under the same suffix in
	 * onResultReceived.
	 */
	private void requestUserInfo() {
		String urlSuffix = "zs/v1/user/getUserInfo";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserData().getTid());
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, true);
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
		titleText.setText("个人信息");

		llHeadPhoto = (LinearLayout) findViewById(R.id.ll_head_photo);
		ivHead = (ImageView) findViewById(R.id.iv_head);
		llHeadPhoto.setOnClickListener(this);

		llUserName = (LinearLayout) findViewById(R.id.ll_user_name);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		llUserName.setOnClickListener(this);

		tvName = (TextView) findViewById(R.id.user_name);

		llPhoneNumber = (LinearLayout) findViewById(R.id.ll_phonenumber);
		tvPhoneNumber = (TextView) findViewById(R.id.tv_phonenumber);
		llPhoneNumber.setOnClickListener(this);

		llSex = (LinearLayout) findViewById(R.id.ll_sex);
		tvSex = (TextView) findViewById(R.id.tv_sex);
		llSex.setOnClickListener(this);

		llBirthday = (LinearLayout) findViewById(R.id.ll_birthday);
		tvBirthday = (TextView) findViewById(R.id.tv_birthday);
		llBirthday.setOnClickListener(this);

		tvRole = (TextView) findViewById(R.id.tv_role);
		tvDepartment = (TextView) findViewById(R.id.tv_department);
	}

	@Override
	public void onResultReceived(String result, String serverApi) {

		// The case strings must match the suffixes sent in this class exactly, or the reply is
		// dropped.
		switch (serverApi) {
        case "zs/v1/user/getUserInfo":
            UserVo vo = new Gson().fromJson(result, UserVo.class);
            saveUser(vo);
            showUserInfo(vo);
        break;
        case "zs/v1/bizCustomer/uploadFile":
            // The reply body is the stored path: it is joined to the base URL for display and also
            // sent unchanged as headPhoto.
            loadHeadImage(ApiEndpoints.getPortalBaseUrl( 3) + result);
            updateHeadPhoto(result);
        break;
        case "zs/v1/user/updateUserInfo":
            UserVo updatedUser = new Gson().fromJson(result, UserVo.class);
            // Only saved, not shown again, because the label was already changed before the
            // request went out.
            saveUser(updatedUser);
        break;
		}
	}

	private void showUserInfo(UserVo vo) {
		// 显示用户的头像
		if (getUserData().getHeadPhoto() != null) {
			loadHeadImage(ApiEndpoints.getPortalBaseUrl( 3) + vo.getHeadPhoto());
		}

		tvUserName.setText(vo.getUserid());
		tvName.setText(vo.getUsername());

		// 检查是否绑定手机号
		if (TextUtils.isEmpty(vo.getTelphone())) {
			tvPhoneNumber.setHint("未绑定");
		} else {
			tvPhoneNumber.setText(vo.getTelphone());
		}

		// Any value other than 1 or 2 leaves the label and the field unchanged, so sex stays -1
		// and the dialog opens with no row selected.
		switch (vo.getSex()) {
		case 1:
			tvSex.setText("男");
			sex = 1;
			break;
		case 2:
			tvSex.setText("女");
			sex = 2;
			break;
		}

		tvBirthday.setText(vo.getBirthday());
		tvRole.setText(vo.getRoleName());
		tvDepartment.setText(vo.getOrgnizationName());
	}

	private void loadHeadImage(String url) {
		// The bitmap is center-cropped, then wrapped in a circular drawable so the head shows as a
		// circle.
		Glide.with(this).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivHead) {
					@Override
					protected void setResource(Bitmap resource) {
						android.support.v4.graphics.drawable.RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
						circularBitmapDrawable.setCircular(true);
						ivHead.setImageDrawable(circularBitmapDrawable);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_head_photo:
			PictureUtils.selectPicture(this);
			break;
		case R.id.ll_user_name:
			openActivityForResult(ModifiyUserNameActivity.class, null, REQUEST_CODE_USERNAME);
			break;
		case R.id.ll_phonenumber:
			openActivityForResult(BoundPhoneActivity.class, null, REQUEST_CODE_PHONE);
			break;
		case R.id.ll_sex:
			showSexDialog(this, sex);
			break;
		case R.id.ll_birthday:
			// The chosen date arrives later in BirthdayHandler, not as a return value.
			DateDialog1.showPastDateDialog(this, 4, birthdayHandler, 1, birthYear, 1);
			break;
		}
	}

	/**
	 * Holds the activity through WeakHandler, so a pending date message does not keep a closed
	 * screen alive.
	 */
	private static class BirthdayHandler extends WeakHandler<MyInfoActivity> {
		public BirthdayHandler(MyInfoActivity w) {
			super(w);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MyInfoActivity activity = weakReference.get();
			switch (msg.what) {
			case 1:
				// Slashes become dashes, so "1990/05/12" is shown as "1990-05-12", and that label
				// text is what updateBirthday sends.
				activity.tvBirthday.setText(String.valueOf(msg.obj).replace("/", "-"));
				activity.updateBirthday(activity.tvBirthday.getText().toString());
				break;

			default:
				break;
			}
		}
	}

	// 显示性别对话框
	public void showSexDialog(Activity activity, int mSex) {

		final AlertDialog dialog = new AlertDialog.Builder(activity,R.style.CustomDialog).create();
		// show() runs before setContentView, so the layout set below replaces the dialog's own
		// content.
		dialog.show();

		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		// 居中显示
		window.setGravity(Gravity.CENTER);
		// 设置宽高
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		window.setContentView(R.layout.sexdialog);
		View decorView = window.getDecorView();
		final LinearLayout ll_1 = (LinearLayout) decorView.findViewById(R.id.ll_1);
		final LinearLayout ll_2 = (LinearLayout) decorView.findViewById(R.id.ll_2);
		TextView cancel = (TextView) decorView.findViewById(R.id.dialog_cancel);
		// Index 0 stands for sex 1 and index 1 for sex 2, which is the mapping updateSexSelection
		// relies on.
		LinearLayout[] layouts = { ll_1, ll_2 };

		// 更新性别选择列表
		updateSexSelection(mSex, layouts);

		ll_1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The field and label change before the request, so the screen shows the new value
				// even if the update fails.
				sex = 1;
				tvSex.setText("男");
				updateSex();
			}
		});

		ll_2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				sex = 2;
				tvSex.setText("女");
				updateSex();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
	}

	/**
	 * Sends the sex update; the label was already changed locally before any reply.
	 */
	private void updateSex() {
		String urlSuffix = "zs/v1/user/updateUserInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", getUserData().getTid());
		params.put("sex",  sex + "");
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, true);
	}

	/**
	 * Sends only the birthday, keyed by the user's tid; the reply comes back under the
	 * updateUserInfo case.
	 */
	private void updateBirthday(String birthday) {
		String urlSuffix = "zs/v1/user/updateUserInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", getUserData().getTid());
		params.put("birthday", birthday);
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, true);
	}

	/**
	 * Called after a successful upload with the path the server returned.
	 */
	private void updateHeadPhoto(String headPhoto) {
		String urlSuffix = "zs/v1/user/updateUserInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", getUserData().getTid());
		params.put("headPhoto", headPhoto);
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, true);
	}

	private void updateSexSelection(int mSex, LinearLayout[] layouts) {
		for (int i = 0; i < layouts.length; i++) {
			// Row i matches sex i + 1; for example, mSex 2 selects layouts[1] and clears
			// layouts[0], and -1 clears both.
			if (mSex == i + 1) {
				layouts[i].setSelected(true);
			} else {
				layouts[i].setSelected(false);
			}
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result ends here for every request code, so nothing changes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1: // 如果是直接从相机获取
                if (PictureUtils.hasSdcard()) {
                    // The camera wrote its shot to this file, and cropping sends the result back
                    // as code 3.
                    PictureUtils.cropImage(MyInfoActivity.this, Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png")));
                } else {
                    showToast("未找到存储卡，无法存储照片！");
                }

                break;
            case 2: // 如果是从一个文件中获取
                // For a gallery pick, the image Uri is in the result intent.
                if (data != null) {
                    PictureUtils.cropImage(MyInfoActivity.this, data.getData());
                }
                break;
            case 3: // 调用剪切功能后返回
                try {
                    // If data is null this throws, and the outer catch shows the failure toast.
                    Bitmap bitmap = data.getParcelableExtra("data");
                    // Runs only when external storage is mounted; otherwise the crop is dropped
                    // with no message.
                    if ("mounted".equals(Environment
                            .getExternalStorageState())) {
                        // sdcard卡名称（加上后缀）
                        tempFileName = System.currentTimeMillis() + "" + "temp_pic.png";
                        tempFile = new File(AppConstants.IMAGE_DIR, tempFileName);
                        // 若SdCard文件夹下存在文件头像文件，则删除
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                        try {
                            FileOutputStream tempOutStream = new FileOutputStream(
                                    tempFile);
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, tempOutStream);
                            tempOutStream.flush();
                            tempOutStream.close();
                            File[] tempFiles = new File[1];
                            tempFiles[0] = new File(tempFile.getAbsolutePath());

                            String urlSuffix = "zs/v1/bizCustomer/uploadFile";

                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("userId", getUserData().getTid());

                            File file = new File(tempFile.getAbsolutePath());
                            FileInputStream fis = new FileInputStream(file);
                            // The division is done in floating point, so any file above
                            // 2 × 1024 × 1024 bytes is rejected.
                            double fileSize = fis.available() / 1024.0 / 1024;
                            fis.close();

                            // Too large a file stops here with a toast, and nothing is sent.
                            if (fileSize > 2) {
                                showToast("图片太大了");
                                return;
                            }

                            // The server's reply comes back in onResultReceived under the
                            // uploadFile case.
                            ApiRequest.sendFileRequestRetry(this, urlSuffix, file,
                                    params, true, -1);

                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("头像上传失败");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("头像上传失败");
                }
                break;
            case REQUEST_CODE_PHONE:
                if (data == null) {
                    return;
                }
                // Only the label changes; the stored user is not refetched.
                String phone = (String) data.getSerializableExtra("phone");
                tvPhoneNumber.setText(phone);
                break;
            case REQUEST_CODE_USERNAME:
                if (data == null) {
                    return;
                }
                // Same as the phone case, the new name is only shown in the label.
                String username = (String) data.getSerializableExtra("username");
                tvUserName.setText(username);
                break;
        }
    }

	/**
	 * Decodes the bundled default head image and uploads it as the head photo.
	 */
	public void uploadDefaultHeadPhoto() {
		// Sends the bundled image down the same upload path, so its reply also sets the head
		// photo.
		Bitmap bitmap = decodeResource(this,
				R.mipmap.my_head_portrait_n_3x);
		uploadBitmap(bitmap);
	}

	public Bitmap decodeResource(Context context, int id) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and keeps no alpha channel, which is enough for an
		// opaque image.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		// 获取资源图片
		InputStream is = context.getResources().openRawResource(id);
		try {
			// The finally block closes the stream even when decoding throws.
			return BitmapFactory.decodeStream(is, null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传bitmap
	 */
	public void uploadBitmap(Bitmap bitmap) {
		// The name is made unique by the current time; the bytes written are JPEG.
		File tpmPath = new File(AppConstants.IMAGE_DIR,
				System.currentTimeMillis() + "" + "_pic.png");
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tpmPath));
			bitmap.compress(CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// When the write fails, nothing is uploaded.
			return;
		}

		String urlSuffix = "zs/v1/bizCustomer/uploadFile";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserData().getTid());

		// Unlike the crop path, this upload runs without the 2 MB check.
		ApiRequest.sendFileRequestRetry(this, urlSuffix, tpmPath,
				params, true, -1);
	}
}
