/*
 * Lists the property items of one order document and lets the user view their pictures or upload
 * more files. initViews unpacks the "data" HashMap extra, and initListeners calls loadDoc, which
 * picks a query endpoint by product name. onResultReceived hands the matching reply to
 * bindDocJson, which fills the list shared with PropItemAdapter. Tapping a row's image opens
 * LookPicturesActivity with that row's files, and the upload view opens AllFileUpdataActivity for
 * a result. A successful upload reloads the list, sets this screen's result to OK and posts a
 * "refresh" MessageEvent on the default EventBus.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.PropItemAdapter;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PropertyDataActivity extends BaseActivity
        implements View.OnClickListener, OnSubItemClickListener {

    /**
     * The adapter is built on this very list, so updates must clear and refill it in place rather
     * than assign a new list.
     */
    private ArrayList<IDBookObj_V1_1.PropitemsBean> propItems = new ArrayList<>();
    private IDBookObj_V1_1 propertyDoc;
    /**
     * Request code for the upload page; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_CODE_FILE = 99911;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private TextView uploadButton;
    private String docId;
    private String userId;
    private String orderNo;
    private String product;
    private ShareAction mShareAction;
    private PropItemAdapter adapter;
    private String tid;
    private String docName;
    private String docCode;
    private int uploadFlag;
    private int docFlag;
    private int extraFlag;


    public PropertyDataActivity() {
        super(R.layout.act_property);
    }

    @Override
    protected void initViews() {
        // A missing "data" extra, or a value of another type under any key read below, makes this
        // method throw.
        HashMap<String, Object> paraseParams = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        docId = (String) paraseParams.get("docId");
        userId = (String) paraseParams.get("userId");
        orderNo = (String) paraseParams.get("orderNo");
        tid = (String) paraseParams.get("tid");
        docName = (String) paraseParams.get("docName");
        docCode = (String) paraseParams.get("doccode");
        product = (String) paraseParams.get("product");
        // Unboxed to int, so a missing "docFlag" entry throws a NullPointerException.
        docFlag = (Integer) paraseParams.get("docFlag");
        // "flag" is read only for the six listed products. Any other product leaves uploadFlag at 0,
        // which hides the upload button.
        switch (product) {
            case "星速贷":
                uploadFlag = (int) paraseParams.get("flag");
                break;
            case "赎楼宝":
                uploadFlag = (int) paraseParams.get("flag");
                break;
            case "抵押贷":
                uploadFlag = (int) paraseParams.get("flag");
                break;
            case "车位分期":
                uploadFlag = (int) paraseParams.get("flag");
                break;
            case "代办业务":
                uploadFlag = (int) paraseParams.get("flag");
                break;
            case "融易贷":
                uploadFlag = (int) paraseParams.get("flag");
                break;
        }
    }

    @Override
    protected void initData() {
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        titleText.setText("产权情况表");
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        uploadButton = (TextView) findViewById(R.id.tv_upload_file);
        uploadButton.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PropertyDataActivity.this);
        // The adapter keeps propItems, and this activity receives its inner clicks through
        // onSubItemClick.
        adapter = new PropItemAdapter(propItems, PropertyDataActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setInnerItemClickListener(this);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Called only from onActivityResult, after an upload returns RESULT_OK.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new MessageEvent("refresh"));
    }

    @Override
    protected void initListeners() {
        // Only sends the query; the list fills later, when the reply reaches onResultReceived.
        loadDoc();
        // uploadFlag is also 0 when "flag" itself held 0.
        if (uploadFlag == 0) {
            uploadButton.setVisibility(View.GONE);
        }
    }

    /**
     * 按产品类型加载资料
     */
    private void loadDoc() {
        // The branches differ only in the endpoint path their loader uses; a product outside these
        // six sends no request, so the list stays empty.
        if (product.equals("星速贷")) {
            loadSpdOrderDoc();
        } else if (product.equals("赎楼宝")) {
            loadRedeemOrderDoc();
        } else if (product.equals("抵押贷")) {
            loadDydOrderDoc();
        } else if (product.equals("车位分期")) {
            loadCwfqOrderDoc();
        } else if (product.equals("代办业务")) {
            loadInsteadOrderDoc();
        } else if (product.equals("融易贷")) {
            loadEasyOrderDoc();
        }
    }

    @Override
    public void onResultReceived(String result, String apiAPath) {
        // These six paths must match the loaders' paths character for character, including the
        // leading slash on the easyOrder path; any other path is ignored.
        switch (apiAPath) {
            case "zs/spdOrder/v1_1/querySpdOrderDoc":
            case "zs/redeemOrder/v1_2/querySpdOrderDoc":
            case "zs/dydOrder/v1_3/queryDydOrderDoc":
            case "zs/cwfqOrder/v1_7/queryCwfqOrderDoc":
            case "zs/insteadOrder/queryInsteadOrderDoc":
            case "/zs/easyOrder/v1_3/queryEasyOrderDoc":
                bindDocJson(result);
                break;
        }

    }

    private void bindDocJson(String data) {
        // The whole parsed document is kept because onSubItemClick reads rows from it rather than
        // from propItems.
        propertyDoc = new Gson().fromJson(data, IDBookObj_V1_1.class);
        // Only a null item list shows the empty layout, and it leaves the current rows untouched;
        // a non-null list, even an empty one, replaces the rows and hides the empty layout.
        if (propertyDoc.getPropitems() == null) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            propItems.clear();
            propItems.addAll(propertyDoc.getPropitems());
            adapter.notifyDataSetChanged();
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSubItemClick(View view, int position, int subPosition) {
        switch (view.getId()) {
            case R.id.ll_img:
                ArrayList<LookPicturesVo> lookPicturesVos = new ArrayList<>();
                // position indexes propertyDoc's item list, which lines up with the adapter's rows
                // because bindDocJson copies that list into propItems.
                List<IDBookObj_V1_1.PropitemsBean.FileListBean> fileList = propertyDoc.getPropitems().get(position).getFileList();
                for (int i = 0; i < fileList.size(); i++) {
                    LookPicturesVo vo = new LookPicturesVo();
                    // The URL joins ApiEndpoints.getPortalBaseUrl(3) with the file's relative
                    // dataUrl.
                    vo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + fileList.get(i).getDataUrl());
                    vo.setDateType(6);
                    // toSafeString turns a null or "null" date or name into an empty string.
                    vo.setCreateDate(toSafeString(fileList.get(i).getCreateDate()));
                    vo.setCreateByName(toSafeString(fileList.get(i).getCreateByName()));

                    lookPicturesVos.add(vo);
                }

                // A row with no files opens nothing.
                if (lookPicturesVos.size() > 0) {
                    Intent intent = new Intent(this, LookPicturesActivity.class);
                    // subPosition from the adapter is passed under the key "postion".
                    intent.putExtra("postion", subPosition);
                    intent.putExtra("picUrl", lookPicturesVos);
                    startActivity(intent);
                }
                break;
        }
    }

    //星速贷
    private void loadSpdOrderDoc() {
        // Every loader sends the same three parameters: userId, docId and orderNo.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        // The reply comes back to onResultReceived under this path.
        ApiRequest.sendRequestWithToken(this,
                "zs/spdOrder/v1_1/querySpdOrderDoc",
                map,
                true);
    }

    //赎楼宝
    private void loadRedeemOrderDoc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this,
                "zs/redeemOrder/v1_2/querySpdOrderDoc",
                map,
                true);
    }

    //抵押贷
    private void loadDydOrderDoc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this,
                "zs/dydOrder/v1_3/queryDydOrderDoc",
                map,
                true);
    }

    //车位分期
    private void loadCwfqOrderDoc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this,
                "zs/cwfqOrder/v1_7/queryCwfqOrderDoc",
                map,
                true);
    }

    //代办业务
    private void loadInsteadOrderDoc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this,
                "zs/insteadOrder/queryInsteadOrderDoc",
                map,
                true);
    }

    //融易贷
    private void loadEasyOrderDoc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        // This path alone starts with a slash, and onResultReceived's case repeats it exactly.
        ApiRequest.sendRequestWithToken(this,
                "/zs/easyOrder/v1_3/queryEasyOrderDoc",
                map,
                true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_file:
                // Uses the same keys that initViews reads from its own "data" extra.
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("docId", docId);
                extras.put("userId", userId);
                extras.put("orderNo", orderNo);
                extras.put("tid", tid);
                extras.put("docName", docName);
                extras.put("doccode", docCode);
                extras.put("product", product);
                extras.put("flag", uploadFlag);
                extras.put("docFlag", docFlag);
                // Passes the same extras on to the upload page, including uploadFlag and docFlag. Its
                // result returns under REQUEST_CODE_FILE.
                openActivityForResult(AllFileUpdataActivity.class, extras, REQUEST_CODE_FILE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled upload or any other request code leaves the list and this screen's result
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_FILE) {
            // Reloads the list, reports RESULT_OK to the activity that started this screen, then
            // posts the refresh event.
            loadDoc();
            setResult(RESULT_OK);
            postRefreshEvent();
        }
    }


    /**
     * 以下情况返回空字符串：
     * 1.对象为null
     * 2.对象的字符串为空
     * 3.对象为"null"
     */
    public String toSafeString(Object object) {
        if (object == null) {
            return "";
        }
        // object + "" is never null, so this catches objects whose text form is empty.
        if (TextUtils.isEmpty(object + "")) {
            return "";
        }
        // Compares the object itself, so this matches when the object is the String "null".
        if (object.equals("null")) {
            return "";
        }
        return object + "";
    }

}
