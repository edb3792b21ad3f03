/*
 * Shows two notification switches. The SMS switch mirrors the profile's beNotice value, and the
 * system switch depends on whether NetworkUtil reports a network. initViews fetches the profile.
 * The reply stores it in the user field, sets both switches and only then attaches the change
 * listener, so loading sends nothing. After that, flipping the SMS switch sends a beNotice update,
 * or sends the user to bind a phone first, and turning the system switch on opens the device
 * settings.
 */
package com.dordenex.xdzjinfu.ui.myinfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.UserVo;
import com.dordenex.xdzjinfu.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private SwitchButton switchNotice;
	private SwitchButton switchSystem;
	private TextView tvMessage1;
	private TextView tvMessage2;
	/**
	 * Null until the profile reply arrives; onResume and the SMS switch handler do nothing with it
	 * while it is null.
	 */
	private UserVo user;
	private TextView tvOpen;

	public SettingActivity() {
		super(R.layout.activity_setting);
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
	 * Fetches the user's profile; the reply fills the switches in showUserInfo.
	 */
	private void requestUserInfo() {
		String urlSuffix = "zs/v1/user/getUserInfo";

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserData().getTid());
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, false);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void initData() {
		titleText.setText("设置");

		switchNotice = (SwitchButton) findViewById(R.id.switch_button1);
		switchSystem = (SwitchButton) findViewById(R.id.switch_button2);
		tvOpen = (TextView) findViewById(R.id.tv_open);
		tvMessage1 = (TextView) findViewById(R.id.tv_msg1);
		tvMessage2 = (TextView) findViewById(R.id.tv_msg2);

	}

	@Override
	public void onResultReceived(String result, String serverApi) {

		switch (serverApi) {
		case "zs/v1/user/getUserInfo":
			user = new Gson().fromJson(result, UserVo.class);
			saveUser(user);
			showUserInfo(user);
			break;
		case "zs/v1/user/updateUserInfo":
			// Replacing user means later phone checks use the server's latest profile.
			user = new Gson().fromJson(result, UserVo.class);
			saveUser(user);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no network the system switch shows unchecked; with a network it is hidden, checked,
		// and replaced by tvOpen.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			tvOpen.setVisibility(View.GONE);
			switchSystem.setVisibility(View.VISIBLE);
			switchSystem.setChecked(false);
			tvMessage2.setText("开启系统通知,订单状态发生变化时将发送系统消息.");
		} else {
			tvOpen.setVisibility(View.VISIBLE);
			switchSystem.setVisibility(View.GONE);
			switchSystem.setOnCheckedChangeListener(null);
			switchSystem.setChecked(true);
			if (user != null) {
				// Attached here only once the profile has loaded, because before that showUserInfo
				// attaches it.
				switchSystem.setOnCheckedChangeListener(this);
			}
			tvMessage2.setText("关闭后,订单状态发生变动时,将不进行短信提醒,如需关闭，请在系统设置中进行操作.");
		}
	}

	private void showUserInfo(UserVo userInfo) {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			tvOpen.setVisibility(View.GONE);
			switchSystem.setVisibility(View.VISIBLE);
			switchSystem.setChecked(false);
			tvMessage2.setText("开启系统通知,订单状态发生变化时将发送系统消息.");
		} else {
			tvOpen.setVisibility(View.VISIBLE);
			switchSystem.setVisibility(View.GONE);
			switchSystem.setChecked(true);
			tvMessage2.setText("关闭后,订单状态发生变动时,将不进行短信提醒,如需关闭，请在系统设置中进行操作.");
		}
		// Only "0" and "1" set the switch; a missing or other value leaves it as the layout set
		// it.
		if (!TextUtils.isEmpty(userInfo.getBeNotice())) {
			switch (userInfo.getBeNotice()) {
			case "0":
				switchNotice.setChecked(false);
				tvMessage1.setText("短信通知开启后,订单状态发生变动时,将及时发送短信提醒.");

				break;
			case "1":
				switchNotice.setChecked(true);
				tvMessage1.setText("关闭后,订单状态发生变动时,将不进行短信提醒.");
				break;

			default:
				break;
			}
		}

		// Listeners are attached only after the initial setChecked calls, so loading does not send
		// an update. onResume detaches switchSystem's listener around its setChecked(true), so that
		// call does not reach onCheckedChanged.
		switchNotice.setOnCheckedChangeListener(this);
		switchSystem.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.switch_button1:
			if (user != null) {
				// Without a bound phone, turning SMS on is undone and the phone-binding screen
				// opens; the setChecked(false) call re-enters here unchecked and does nothing.
				if (!TextUtils.isEmpty(user.getTelphone())) {
					if (switchNotice.isChecked()) {
						// The label text describes what turning the switch off would do.
						updateNotice("1");
						tvMessage1.setText("关闭后,订单状态发生变动时,将不进行短信提醒.");
					} else {
						updateNotice("0");
						tvMessage1.setText("短信通知开启后,订单状态发生变动时,将及时发送短信提醒.");
					}
				} else {
					if (switchNotice.isChecked()) {
						switchNotice.setChecked(false);
						openActivity(BoundPhoneActivity.class);
					}
				}
			}
			break;
		case R.id.switch_button2:

			// Only switching on opens settings; switching off does nothing.
			if (switchSystem.isChecked()) {
				openSystemSettings();
			}
			break;
		}
	}

	/**
	 * The reply is handled in onResultReceived, which saves it into user.
	 */
	private void updateNotice(String beNotice) {
		String urlSuffix = "zs/v1/user/updateUserInfo";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tid", getUserData().getTid());
		params.put("beNotice", beNotice);
		ApiRequest.sendRequestWithToken(this, urlSuffix, params, true);
	}

	/**
	 * 打开系统设置
	 */
	private void openSystemSettings() {
		// BASE is API level 1, so the first test holds on every device; both branches open the
		// same settings screen.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE){
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			return;
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			startActivity(new Intent(Settings.ACTION_SETTINGS));
			return;
		}
	}
}
