package com.dordenex.xdzjinfu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordenex.xdzjinfu.ui.home.HomeActivity;
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity;
import com.dordenex.xdzjinfu.util.PreferenceUtils;

import java.util.HashMap;

/**
 * The launcher. A user stored under "loansapp_user" (as BaseActivity.saveUser keeps it) goes to
 * HomeActivity on its first tab; anyone else goes to LoginActivity.
 */
public class LoadingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        if (PreferenceUtils.getObject(this, "loansapp_user") != null) {
            intent = new Intent(this, HomeActivity.class);
            HashMap<String, Object> map = new HashMap<>();
            map.put("flag", "0");
            intent.putExtra("data", map);
        } else {
            intent = new Intent(this, LoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
