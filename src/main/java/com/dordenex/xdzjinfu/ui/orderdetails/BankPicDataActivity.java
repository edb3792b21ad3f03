/*
 * Lets the user view and edit the bank-card details (bank name, card number, account name, expiry
 * date) and card pictures for one loan order document. The launching intent's "data" map supplies
 * the ids and a product name, which picks one of six query endpoints. The query result fills the
 * form and builds imageList, which the BankPicAdapter shows. A picked or captured picture is
 * uploaded, its returned value is stored as the entry's md5, and that value is sent for bank-card
 * OCR to pre-fill the form. Submitting sends the form fields and the comma-joined md5s of all
 * entries with a non-empty dataUrl to the save endpoint, then refreshes listeners and closes.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.doc.BankPicAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.net.HttpHelper;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.DateDialog1;
import com.dordenex.xdzjinfu.util.DateUtils;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.WeakHandler;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;
import com.dordenex.xdzjinfu.widget.DividerItemDecoration;
import com.dordenex.xdzjinfu.widget.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 银行卡信息页面
 **/
public class BankPicDataActivity extends BaseActivity implements View.OnClickListener,
        OnSubItemClickListener {
    /**
     * These ids and the product name are copied from the intent's "data" map in initViews and are
     * sent with every request this screen makes.
     */
    public String orderState;
    public String orderNo;
    public String product;
    public String prdCode;
    public String userId;
    private TextView titleView;
    public int docFlag;
    /**
     * Set only for the six known products; 1 means editable, any other value means read-only.
     */
    public int editFlag;
    public String tid;
    public String docId;
    public String docName;
    private ContainsEmojiEditText bankNameEdit;
    private ContainsEmojiEditText bankNoEdit;
    private ContainsEmojiEditText accountNameEdit;
    /**
     * Parsed server response for this document; it is null until the query result arrives, so
     * showBankInfo must only run after parseDocInfo.
     */
    private IDBookObj_V1_1 docInfo;
    private BankPicAdapter imageAdapter;
    private InputMethodManager inputMethodManager;
    private TextView submitButton;
    /**
     * Entries with imgType 2 came from the server; entries with imgType 1 were picked locally. In
     * edit mode the last entry may be the empty-url placeholder that opens the picture picker.
     */
    private List<IDBookObj_V1_1.SpdDocInfoVosBeanX> imageList;
    // 视图
    private RecyclerView picRecyclerView;
    private ImageView cameraIcon;
    private LinearLayout expiryDateLayout;
    private TextView expiryDateView;

    private HashMap<String, String> cache = new HashMap<>();
    private RecyclerView bottomRecyclerView;
    /**
     * Collects server-side dataIds of removed pictures, each followed by a comma.
     */
    private StringBuilder deletedIds;

    /**
     * Adapter row of the latest sub-item click, reused by addImageItemAt to refresh that row after
     * a picture is added.
     */
    private int clickedPosition;

    /**
     * Receives the date chosen in the expiry-date dialog opened from onClick.
     */
    private ExpiryDateHandler dateHandler = new ExpiryDateHandler(this);

    public BankPicDataActivity() {
        super(R.layout.act_bankdata);
    }

    /**
     * Holds the activity through WeakHandler and writes the chosen expiry date into expiryDateView
     * when the message code is 1.
     */
    private static class ExpiryDateHandler extends WeakHandler<BankPicDataActivity> {
        public ExpiryDateHandler(BankPicDataActivity ref) {
            super(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BankPicDataActivity activity = ref.get();
            if (msg.what == 1) {
                String dateLabel = String.valueOf(msg.obj);
                // Slashes in the picked value become hyphens, for example "a/b/c" becomes "a-b-c",
                // and the text color changes to tv_1, the same color used when the server or OCR
                // supplies a date.
                activity.expiryDateView.setText(dateLabel.replaceAll("/", "-"));
                activity.expiryDateView.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.tv_1));
            }
        }
    }

    // 通知刷新
    private void postRefreshEvent() {
        // Posts a MessageEvent carrying "refresh" on the default EventBus, so any subscriber can
        // reload after a successful save.
        org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent("refresh"));
    }

    @Override
    protected void initViews() {
        // The intent must carry a HashMap under "data", and its product value must be non-null,
        // because a switch on a null String throws a NullPointerException.
        HashMap<String,Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        docId = (String) map.get("docId");
        userId = (String) map.get("userId");
        orderNo = (String) map.get("orderNo");
        tid = (String) map.get("tid");
        docName = (String) map.get("docName");
        orderState = (String) map.get("orderState");
        product = (String) map.get("product");
        // Unboxing to int throws if "docFlag" is missing or not an Integer; the same applies to
        // "flag" in the cases below.
        docFlag = (int) map.get("docFlag");
        // flag is read only for the six listed products. Any other product leaves prdCode null and
        // editFlag at 0, which is read-only mode.
        switch (product) {
            case "\u661f\u901f\u8d37":
                prdCode = "1081";
                editFlag = (int) map.get("flag");
                break;
            case "\u8d4e\u697c\u5b9d":
                prdCode = "1080";
                editFlag = (int) map.get("flag");
                break;
            case "\u62b5\u62bc\u8d37":
                prdCode = "1084";
                editFlag = (int) map.get("flag");
                break;
            case "\u8f66\u4f4d\u5206\u671f":
                prdCode = "1083";
                editFlag = (int) map.get("flag");
                break;
            case "\u4ee3\u529e\u4e1a\u52a1":
                prdCode = "1085";
                editFlag = (int) map.get("flag");
                break;
            case "\u878d\u6613\u8d37":
                prdCode = "1086";
                editFlag = (int) map.get("flag");
                break;
        }
    }

    @Override
    protected void initListeners() {
        // Sends the document query for the product. The result comes back through
        // onResultReceived, keyed by the same path string.
        switch (product) {
            case "\u661f\u901f\u8d37":
                loadSpdOrderDoc();
                break;
            case "\u8d4e\u697c\u5b9d":
                loadRedeemOrderDoc();
                break;
            case "\u62b5\u62bc\u8d37":
                loadDydOrderDoc();
                break;
            case "\u8f66\u4f4d\u5206\u671f":
                loadCwfqOrderDoc();
                break;
            case "\u4ee3\u529e\u4e1a\u52a1":
                loadInsteadOrderDoc();
                break;
            case "\u878d\u6613\u8d37":
                loadEasyOrderDoc();
                break;
        }
    }

    /**
     * Appends an entry that holds only a dataUrl. parseDocInfo calls it with "" to add the picker
     * placeholder.
     */
    private void addImageItem(List<IDBookObj_V1_1.SpdDocInfoVosBeanX> imageList, String url) {
        IDBookObj_V1_1.SpdDocInfoVosBeanX imgBean = new IDBookObj_V1_1.SpdDocInfoVosBeanX();
        imgBean.setDataUrl(url);
        imageList.add(imgBean);
    }

    // 星速贷资料请求
    private void loadSpdOrderDoc() {
        // The path passed here is also the requestCode that onResultReceived matches, so the two
        // strings must stay identical.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);

        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/querySpdOrderDoc", params, true);
    }

    // 赎楼宝资料请求
    private void loadRedeemOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_2/querySpdOrderDoc", params, true);
    }

    // 抵押贷资料请求
    private void loadDydOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/queryDydOrderDoc", params, true);
    }

    // 车位分期资料请求
    private void loadCwfqOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/queryCwfqOrderDoc", params, true);
    }

    // 代办业务资料请求
    private void loadInsteadOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/queryInsteadOrderDoc", params, true);
    }

    // 融易贷资料请求
    private void loadEasyOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        // This path keeps its leading slash, and the matching case in onResultReceived includes it
        // too.
        ApiRequest.sendRequestWithToken(this, "/zs/easyOrder/v1_3/queryEasyOrderDoc", params, true);
    }

    @Override
    protected void initData() {
        inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(docName);
        picRecyclerView = ((RecyclerView) findViewById(R.id.recyclerView_id));
        bankNameEdit = (ContainsEmojiEditText) findViewById(R.id.et_bankName);
        bankNoEdit = (ContainsEmojiEditText) findViewById(R.id.et_bankNo);
        accountNameEdit = (ContainsEmojiEditText) findViewById(R.id.et_openName);
        expiryDateLayout = (LinearLayout) findViewById(R.id.ll_bank_expiryDate);
        expiryDateView = (TextView) findViewById(R.id.tvExpiryDate);

        cameraIcon = (ImageView) findViewById(R.id.camera_icon);

        // Vertical scrolling is disabled on this manager, so the picture list itself never scrolls
        // vertically.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        picRecyclerView.setLayoutManager(manager);
        picRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, 1, Color.parseColor("#F2F2F2")));
        submitButton = (TextView) findViewById(R.id.tv_submit);
        bottomRecyclerView = ((RecyclerView) findViewById(R.id.bottom_recycler_view));
        // The submit listener and the bottom list divider are attached only for the six known
        // products; showBankInfo attaches the submit listener again for any product once data
        // arrives.
        if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")
                || product.equals("\u62b5\u62bc\u8d37") || product.equals("\u8f66\u4f4d\u5206\u671f")
                || product.equals("\u4ee3\u529e\u4e1a\u52a1") || product.equals("\u878d\u6613\u8d37")) {
            submitButton.setOnClickListener(this);
            bottomRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                    1, Color.parseColor("#F2F2F2")));
        }
        deletedIds = new StringBuilder();
    }

    /**
     * Copies the first docTextVos entry's bank info into the form when it exists, then builds the
     * picture adapter from docInfo and switches the screen into edit or read-only mode from
     * editFlag.
     */
    private void showBankInfo() {
        if (docInfo.getDocTextVos() != null && docInfo.getDocTextVos().size() > 0
                && docInfo.getDocTextVos().get(0).getBankInfo() != null) {
            bankNameEdit.setText(docInfo.getDocTextVos().get(0).getBankInfo().getBankName());
            bankNoEdit.setText(docInfo.getDocTextVos().get(0).getBankInfo().getBankNo());
            accountNameEdit.setText(TextInputHelper.toStringOrEmpty(docInfo.getDocTextVos().get(0).getBankInfo().getAccountName()));
            // The expiry date is shown only when non-empty, so an empty or null server value
            // leaves the view as laid out.
            if (!TextInputHelper.toStringOrEmpty(docInfo.getDocTextVos().get(0).getBankInfo().getExpiryDate()).equals("")) {
                expiryDateView.setText(docInfo.getDocTextVos().get(0).getBankInfo().getExpiryDate());
                expiryDateView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tv_1));
            }
        }
        imageAdapter = new BankPicAdapter(this, docInfo);
        // An editFlag value of 1 makes the screen editable. Any other value hides submit and the
        // camera icon and disables the bank number and name fields.
        if (editFlag == 1) {
            expiryDateLayout.setOnClickListener(this);
            submitButton.setVisibility(View.VISIBLE);
            imageAdapter.setDeleteMode(true);
        } else {
            submitButton.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);
            bankNoEdit.setEnabled(false);
            bankNameEdit.setEnabled(false);
            imageAdapter.setDeleteMode(false);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        submitButton.setOnClickListener(this);
        picRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setItemChildListener(this);
        imageAdapter.setDeleteMode(editFlag == 1);
    }

    @Override
    public void onResultReceived(String result, String requestCode) {
        switch (requestCode) {
            case "zs/spdOrder/v1_1/querySpdOrderDoc":
            case "zs/redeemOrder/v1_2/querySpdOrderDoc":
            case "zs/dydOrder/v1_3/queryDydOrderDoc":
            case "zs/cwfqOrder/v1_7/queryCwfqOrderDoc":
            case "zs/insteadOrder/queryInsteadOrderDoc":
            case "/zs/easyOrder/v1_3/queryEasyOrderDoc":
                parseDocInfo(result);
                showBankInfo();
                break;
            case "zs/order/v1_7_8/saveBank":
                showToast("保存成功");
                setResult(RESULT_OK);
                postRefreshEvent();
                finish();
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
        }
    }

    /**
     * Builds docInfo and imageList from the JSON. In edit mode it may append a placeholder and
     * marks every entry except the last as a server picture (imgType 2). In read-only mode it
     * marks every entry.
     */
    private void parseDocInfo(String result) {
        Gson gson = new Gson();
        docInfo = gson.fromJson(result, IDBookObj_V1_1.class);
        imageList = docInfo.getSpdDocInfoVos();
        if (editFlag == 1) {
            // The placeholder is appended only when the first entry has a non-empty dataUrl, so an
            // empty list gets none.
            if (imageList != null && imageList.size() >= 1 && imageList.get(0).getDataUrl() != null
                    && !imageList.get(0).getDataUrl().equals("")) {
                addImageItem(imageList, "");  //添加占位项
            }
            if (imageList != null && imageList.size() > 0) {
                // Stopping before the last index leaves the placeholder unmarked. For example, two
                // server pictures plus the placeholder give a size of 3, so indices 0 and 1 get
                // imgType 2. If no placeholder was added, the real last entry is also left
                // unmarked.
                for (int i = 0; i < imageList.size() && i != imageList.size() - 1; i++) {
                    imageList.get(i).setImgType(2);
                }
            }
        } else {
            if (imageList != null && imageList.size() > 0) {
                for (int i = 0; i < imageList.size(); i++) {
                    imageList.get(i).setImgType(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_expiryDate:
                // Opens the future-date dialog seeded with the current year from DateUtils; the
                // handler only acts on message code 1.
                DateDialog1.showFutureDateDialog(this, 6, dateHandler, 1, Integer.valueOf(DateUtils.format(System.currentTimeMillis(), "yyyy")), 1);
                break;
            case R.id.tv_submit:
                // Only the card number is required. Empty bank name, account name and expiry date
                // are sent as they are.
                if (TextUtils.isEmpty(bankNoEdit.getText().toString())) {
                    showToast("请输入银行卡号");
                    return;
                }
                String urls = "";
                // Only entries with a non-empty dataUrl contribute, so the placeholder is skipped.
                // Commas go only between the md5s. Example: two server
                // images and no placeholder give "md5a,md5b".
                for (int i = 0; i < imageList.size(); i++) {
                    if (!TextUtils.isEmpty(imageList.get(i).getDataUrl())) {
                        if (urls.equals("")) {
                            urls = urls + imageList.get(i).getMd5();
                        } else {
                            urls = urls + "," + imageList.get(i).getMd5();
                        }
                    }
                }
                saveBank(urls, prdCode);
                break;
        }
    }

    @Override
    public void onSubItemClick(View subView, int itemPosition, int subItemPosition) {
        clickedPosition = itemPosition;
        switch (subView.getId()) {
            case R.id.delete_markView:
                if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")
                        || product.equals("\u62b5\u62bc\u8d37") || product.equals("\u8f66\u4f4d\u5206\u671f")
                        || product.equals("\u4ee3\u529e\u4e1a\u52a1") || product.equals("\u878d\u6613\u8d37")) {
                    removeImage(itemPosition, subItemPosition);
                }
                break;
            case R.id.ll_img:
                if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")
                        || product.equals("\u62b5\u62bc\u8d37") || product.equals("\u8f66\u4f4d\u5206\u671f")
                        || product.equals("\u4ee3\u529e\u4e1a\u52a1") || product.equals("\u878d\u6613\u8d37")) {
                    // In edit mode the last index is the add tile and opens the picker;
                    // PictureUtils reports back to onActivityResult with request code 1 (camera)
                    // or 2 (gallery).
                    if (subItemPosition == imageList.size() - 1 && editFlag == 1) {
                        PictureUtils.selectPicture(this);
                    } else {
                        List<LookPicturesVo> picUrl = new ArrayList<>();
                        for (int i = 0; i < imageList.size(); i++) {
                            if (imageList.get(i).getImgType() == 2) {
                                LookPicturesVo lookPicturesVo = new LookPicturesVo();
                                // Server pictures hold a relative dataUrl, so the portal base URL
                                // for index 3 is prefixed and the record's creator and date are
                                // passed along, with nulls turned into "".
                                lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + imageList.get(i).getDataUrl());
                                lookPicturesVo.setDateType(6);
                                lookPicturesVo.setCreateDate(toSafeString(imageList.get(i).getCreateDate()));
                                lookPicturesVo.setCreateByName(toSafeString(imageList.get(i).getCreateByName()));
                                picUrl.add(lookPicturesVo);
                            } else if (imageList.get(i).getImgType() == 1) {
                                LookPicturesVo lookPicturesVo = new LookPicturesVo();
                                // Locally picked pictures keep their file path as the URL. Entries
                                // whose imgType is neither 1 nor 2 are left out of the viewer
                                // list.
                                lookPicturesVo.setUrl(imageList.get(i).getDataUrl());
                                lookPicturesVo.setDateType(1);
                                picUrl.add(lookPicturesVo);
                            }

                        }
                        if (picUrl.size() > 0) {
                            Intent intent = new Intent(this, LookPicturesActivity.class);
                            // The position sent is the tapped index in imageList; the extra key is
                            // spelled "postion" as the viewer reads it.
                            intent.putExtra("postion", subItemPosition);
                            intent.putExtra("picUrl", (Serializable) picUrl);
                            startActivity(intent);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Removes a picture from imageList and, if it came from the server (non-null dataId), records
     * its id. For example, removing ids 12 then 34 leaves deletedIds as "12,34,".
     */
    private void removeImage(int itemPosition, int subItemPosition) {
        if (imageList.get(subItemPosition).getDataId() != null) {//记录删除的服务器端图片id
            deletedIds.append(imageList.get(subItemPosition).getDataId() + ",");
        }
        imageList.remove(subItemPosition);
        // Only the row that holds the pictures is refreshed, since the whole picture grid belongs
        // to one adapter row.
        imageAdapter.notifyItemChanged(itemPosition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = null;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    boolean isExternalStorageExist = PictureUtils.hasExternalStorage();
                    if (isExternalStorageExist) {
                        // The camera wrote its photo to IMAGE_DIR under PictureUtils.photoName
                        // plus "_pic.png", so the path is rebuilt from those values.
                        Uri uri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        filePath = PictureUtils.getRealPathFromUri(this, uri);
                        // The media scanner broadcast makes the new photo visible to other apps
                        // that read the media store.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
                        // Inserting at size - 1 puts the new entry before the add tile. For
                        // example, [A, tile] becomes [A, new, tile], and size - 2 = 1 then points
                        // at the new entry whose tag names the upload.
                        addImageItemAt(imageList, imageList.size() - 1, filePath, "");
                        LoadingDialog.show(this);
                        File file = new File(filePath);
                        HttpHelper.uploadFileWithRemove(this, imageList.get(imageList.size() - 2).getTag(),file);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 2: // 相册
                    if (data != null) {
                        filePath = PictureUtils.getRealPathFromUri(this, data.getData());
                        // A URI that cannot be resolved to a file path ends handling without
                        // adding an entry or uploading.
                        if (TextUtils.isEmpty(filePath)) {
                            return;
                        }
                        addImageItemAt(imageList, imageList.size() - 1, filePath, "");
                        LoadingDialog.show(this);
                        File file = new File(filePath);
                        HttpHelper.uploadFileWithRemove(this, imageList.get(imageList.size() - 2).getTag(),file);
                    }
                    break;
            }
        }
    }

    @Override
    public void onModelResult(BaseModel modelResult, String requestCode, int imgType) {
        switch (requestCode) {
            case "zs/v1/bizCustomer/uploadFile":
                if (modelResult.getRespMap() != null) {
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardName())) {
                        bankNameEdit.setText(modelResult.getRespMap().getBankCardName());
                    }
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardNo())) {
                        bankNoEdit.setText(modelResult.getRespMap().getBankCardNo());
                    }
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardExpiryDate()) &&
                            !TextInputHelper.toStringOrEmpty(modelResult.getRespMap().getBankCardExpiryDate()).equals("")) {
                        expiryDateView.setText(modelResult.getRespMap().getBankCardExpiryDate());
                        expiryDateView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tv_1));
                    }
                }
                break;
            case "zs/v1/bizCustomer/ocrRecognition":
                // The OCR reply is the last step of an upload, so the loading dialog shown in
                // onActivityResult is dismissed here.
                LoadingDialog.dismiss();
                if (modelResult.getRespMap() != null) {
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardName())) {
                        bankNameEdit.setText(modelResult.getRespMap().getBankCardName());
                    }
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardNo())) {
                        bankNoEdit.setText(modelResult.getRespMap().getBankCardNo());
                    }
                    if (!TextUtils.isEmpty(modelResult.getRespMap().getBankCardExpiryDate()) &&
                            !TextInputHelper.toStringOrEmpty(modelResult.getRespMap().getBankCardExpiryDate()).equals("")) {
                        expiryDateView.setText(modelResult.getRespMap().getBankCardExpiryDate());
                        expiryDateView.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.tv_1));
                    }
                }
                break;
        }
    }

    /**
     * Builds a local picture entry (imgType 1) and inserts it at position, or appends when
     * position is -1, then refreshes the row last clicked.
     */
    private void addImageItemAt(List<IDBookObj_V1_1.SpdDocInfoVosBeanX> imageList, int position, String url, String title) {
        IDBookObj_V1_1.SpdDocInfoVosBeanX imgBean = new IDBookObj_V1_1.SpdDocInfoVosBeanX();
        imgBean.setDataUrl(url);
        imgBean.setSubCategory("");
        imgBean.setImgType(1);
        // The tag joins the file name with the current time in milliseconds, so two uploads of the
        // same file still get different tags for onUploadProgress to match.
        imgBean.setTag(new File(url).getName() + System.currentTimeMillis());

        if (position == -1) {
            imageList.add(imgBean);
        } else {
            imageList.add(position, imgBean);
        }

        imageAdapter.notifyItemChanged(clickedPosition);
    }

    /**
     * Uploads a file for OCR under the signed-in user's tid with the given OCR type; its reply is
     * handled in the uploadFile branch of onModelResult.
     */
    private void uploadImage(String filePath, int imgType, String uploadType) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", uploadType);
        File file = new File(filePath);
        ApiRequest.sendFileRequestRetry(this, "zs/v1/bizCustomer/uploadFile", file, params, true, imgType);
    }


    /**
     * Hides submit so it cannot be pressed again while the save is in flight, then sends the form
     * and the joined md5s. Success closes the screen through onResultReceived, and an error closes
     * it through handleError.
     */
    public void saveBank(String urls, String prdType) {
        submitButton.setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderno", orderNo);
        params.put("docId", docId);
        params.put("prdType", prdType);
        params.put("bankNo", bankNoEdit.getText().toString());
        params.put("bankName", bankNameEdit.getText().toString());
        params.put("accountName", accountNameEdit.getText().toString());
        if (expiryDateView.getText().toString().equals("")) {
            params.put("expiryDate", "");
        } else {
            params.put("expiryDate", expiryDateView.getText().toString());
        }
        params.put("urls", urls);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_7_8/saveBank", params, true);
    }

    /**
     * Turns null, an empty string form or the literal "null" into "" and returns any other value's
     * string form, so a missing creator name shows as blank rather than "null".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        } else if (TextUtils.isEmpty(obj + "")) {
            return "";
        } else if (obj.equals("null")) {
            return "";
        } else {
            return obj + "";
        }
    }

    @Override
    public void onCancel(String requestCode) {
        super.onCancel(requestCode);
        finish();
    }

    @Override
    public void handleError(BaseModel modelResult, String requestCode) {
        super.handleError(modelResult, requestCode);
        finish();
    }

    /**
     * Asks the server to read the card from an uploaded file identified by md5; the entry's index
     * is passed as the retry tag, and the reply arrives in onModelResult.
     */
    private void recognizeBankCard(String md5, int index, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", getUserData().getTid());
        params.put("ocrType", type);
        params.put("url", md5);
        ApiRequest.sendRequestWithTokenRetry(this, "zs/v1/bizCustomer/ocrRecognition", params, false, index);

    }

    @Override
    public void onUploadProgress(String tag, String url) {
        super.onUploadProgress(tag, url);
        for (int i = 0; i < imageList.size(); i++) {
            if (imageList.get(i).getTag() != null && imageList.get(i).getTag().equals(tag)) {
                imageList.get(i).setMd5(url.trim());
                imageList.get(i).setSucType(i);
                recognizeBankCard(url.trim(), i, "bankCard");
            }
        }
    }
}
