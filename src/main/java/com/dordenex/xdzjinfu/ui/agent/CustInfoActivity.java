/*
 * In initViews the customer object is taken from the intent's data map, and initData fills the
 * text rows and up to five pictures. The pictures list is state the two steps share. showPicture
 * appends the full URL of each picture that is present and tags its view with that URL's index.
 * onClick then hands the whole list and the tapped index to LookPicturesActivity.
 */
package com.dordenex.xdzjinfu.ui.agent;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.OrderDetailsListObj;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.glideutil.GlideUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One person of a pre-credit order (the customer row YushouxinDetailsActivity passes as
 * "orderDetailsListObj"): relation, name, ID number and phone, and the ID card, household
 * register and bank credit pictures. Tapping a picture opens the pictures full screen.
 */
public class CustInfoActivity extends BaseActivity implements View.OnClickListener {
    private OrderDetailsListObj cust;
    private final ArrayList<String> pictures = new ArrayList<>();

    public CustInfoActivity() {
        super(R.layout.act_custinfo);
    }

    @Override
    protected void initViews() {
        // The extra must be a HashMap. If the extra is missing, map.get throws a
        // NullPointerException, and a value of another type throws a ClassCastException, before
        // any view is filled.
        HashMap<?, ?> map = (HashMap<?, ?>) getIntent().getSerializableExtra("data");
        cust = (OrderDetailsListObj) map.get("orderDetailsListObj");
    }

    @Override
    protected void initData() {
        titleText.setText("客户信息");
        ((TextView) findViewById(R.id.tv_relation)).setText(relation(cust.getReleation()));
        ((TextView) findViewById(R.id.tv_name)).setText(TextInputHelper.toStringOrEmpty(cust.getCustName()));
        ((TextView) findViewById(R.id.tv_idcard)).setText(TextInputHelper.toStringOrEmpty(cust.getIdNum()));
        ((TextView) findViewById(R.id.tv_tell)).setText(TextInputHelper.toStringOrEmpty(cust.getTellPhone()));
        // The call order fixes the viewer order. For example, if the back card is empty, the front
        // gets tag 0 and the register master gets tag 1, so indexes never skip.
        showPicture(R.id.iv_front, cust.getFront());
        showPicture(R.id.iv_back_card, cust.getBack());
        showPicture(R.id.iv_register_master, cust.getHouseRegisterMaster());
        showPicture(R.id.iv_register_personal, cust.getHouseRegisterPersonal());
        showPicture(R.id.iv_bank_credits, cust.getBankCredits());
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onResultReceived(String result, String statusCode) {
    }

    private String relation(String releation) {
        // Known codes map to fixed role labels. Any other code, such as "3", falls through and is
        // shown as its raw value.
        if ("1".equals(releation)) return "主贷人";
        if ("2".equals(releation)) return "主贷人配偶";
        if ("4".equals(releation)) return "共有人";
        if ("7".equals(releation)) return "卖方";
        if ("8".equals(releation)) return "卖方配偶";
        return TextInputHelper.toStringOrEmpty(releation);
    }

    /** An empty path hides the picture; the others are numbered in the order shown. */
    private void showPicture(int id, String path) {
        ImageView view = findViewById(id);
        if (TextInputHelper.toStringOrEmpty(path).equals("")) {
            view.setVisibility(View.GONE);
            return;
        }
        // The tag is read before add, so it equals the index where the URL lands. onClick casts it
        // back with (int), which needs an Integer tag.
        view.setTag(pictures.size());
        pictures.add(ApiEndpoints.getPortalBaseUrl(3) + path);
        // The list keeps the URL without the ?w=200 suffix. The viewer therefore gets the plain
        // path, while the cell loads the suffixed one.
        GlideUtil.loadImage(this, R.mipmap.list_frontidcad_n_3x, ApiEndpoints.getPortalBaseUrl(3) + path + "?w=200", 2, view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The viewer list is rebuilt from pictures on every tap. Hidden views never get a
        // listener, so every tag seen here is a valid index into the list.
        ArrayList<LookPicturesVo> list = new ArrayList<>();
        for (String url : pictures) {
            LookPicturesVo vo = new LookPicturesVo();
            vo.setUrl(url);
            list.add(vo);
        }
        Intent intent = new Intent(this, LookPicturesActivity.class);
        intent.putExtra("postion", (int) v.getTag());
        intent.putExtra("picUrl", list);
        startActivity(intent);
    }
}
