/*
 * Shows one customer's credit-check record for an order and, while feedback is still open, lets
 * the user pick a pass or fail result, edit the text fields, add or delete document photos and
 * submit. initViews unpacks the customer from the intent's "data" map, and initData binds the
 * views and calls showCustInfo, which uses canFeedback to choose read-only or editable mode. Photo
 * changes stay in memory until submit: removed server photos collect their ids in deletedPhotoIds,
 * new local files queue in pendingPaths, and photoUrls stays index-aligned with the first group's
 * document list. Submitting sends the delete request first, then one updateCreditInfo request per
 * queued file (or one request without a file), and onResultReceived chains these steps and closes
 * the screen.
 */
package com.dordenex.xdzjinfu.ui.creditfeedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemObjectClickListener;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.doc.InfomationPicAdapter;
import com.dordenex.xdzjinfu.adapter.list.ImageGridAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.obj.infomation.InfomationPicData;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.util.TextColorUtil;
import com.dordenex.xdzjinfu.widget.DividerItemDecoration;
import com.dordenex.xdzjinfu.widget.LoadingDialog2;
import com.dordenex.xdzjinfu.widget.MyGridView;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_2;
import com.dordenex.xdzjinfu.widget.Public_LinearLayout_3;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CreditFeedbackActivity extends BaseActivity implements View.OnClickListener, OnSubItemClickListener {
    private TextView msgTextView;
    private Public_LinearLayout nameLayout;//姓名
    private Public_LinearLayout_3 idCardLayout;//身份证号
    private MyGridView photoGridView;//图片
    private ImageGridAdapter uploadPhotoAdapter;
    private Public_LinearLayout creditResultLayout;//征信结果
    private Public_LinearLayout_2 mortgageLayout;//房贷
    private Public_LinearLayout_2 creditCardLayout;//信用卡
    private Public_LinearLayout_2 consumerCreditLayout;//消费信用
    private Public_LinearLayout_2 remarkLayout;//备注
    private Public_LinearLayout_2 othersLayout;//其他信息
    private LinearLayout submitLayout;
    private TextView submitButton;//提交按钮
    private int uploadTotal = 0;//需要上传的照片总数
    private int uploadedCount = 0;
    private LoadingDialog2 loadingDialog;
    /**
     * Full URLs of the ID card front, ID card back and authorization images, in that order; the
     * top grid shows them, and tapping one opens a viewer over the same list.
     */
    private ArrayList<String> photoIdList = new ArrayList<>();
    /**
     * Customer record taken from the intent; showCustInfo and every request builder read it
     * without a null check, so the screen expects the "data" extra to contain it.
     */
    private OrderDetailsObj.CustInfoBean custInfo;
    private String orderId;
    /**
     * Current result code as a string, "1" for pass and "2" for fail, while "0" shows no chosen
     * result; the dialog parses it with Integer.parseInt, so it must stay numeric or null.
     */
    private String creditResult;
    private int deleteRequestCount = 0;//删除请求发出次数
    /**
     * Comma-terminated ids of deleted server photos, e.g. "12,15,"; a non-empty value makes submit
     * send the delete request before any upload.
     */
    private StringBuilder deletedPhotoIds;

    /**
     * Group index of the last clicked recycler item; the camera and gallery results insert new
     * photos into this group.
     */
    private int clickedPosition;
    private int clickedSubPosition;
    private InfomationPicAdapter creditFeedbackAdapter;
    private RecyclerView recyclerView;
    /**
     * Holds one group built from custInfo. In edit mode its document list ends with an empty-URL
     * item that acts as the add-photo cell.
     */
    private List<InfomationPicData> infoPicDataList = new ArrayList<>();
    /**
     * Local file paths that were picked or shot but not yet uploaded, in the order they were
     * added; each updateCreditInfo response removes the first entry.
     */
    private List<String> pendingPaths = new ArrayList<>();
    /**
     * Image locations for the viewer: first the server document URLs, then the added local paths.
     * Index i matches document i of the first group, and deletePhoto relies on this when it
     * removes both at the same position.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * True only when the customer's feedback state is "0". It decides editability, the add cell,
     * the delete marks and whether the result row opens the dialog.
     */
    private boolean canFeedback;

    public CreditFeedbackActivity() {
        super(R.layout.activity_credit_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        deletedPhotoIds = new StringBuilder();
        // The caller passes a serializable map; without it, orderId and custInfo stay null.
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (null != map) {
            orderId = (String) map.get("orderId");
            custInfo = (OrderDetailsObj.CustInfoBean) map.get("information");
            if (custInfo != null) {
                InfomationPicData infomationPicData = new InfomationPicData();
                infomationPicData.setDocDataList(custInfo.getDocsDataList());
                infomationPicData.setCustName(custInfo.getName());
                infomationPicData.setReleation(custInfo.getReleation());
                infoPicDataList.add(infomationPicData);
                // Each stored image id is prefixed with ApiEndpoints.getPortalBaseUrl(3) to form
                // the address the grid and viewer load.
                String identityPos = ApiEndpoints.getPortalBaseUrl(3) + custInfo.getIdentityPos();//身份证正面
                String identityBak = ApiEndpoints.getPortalBaseUrl(3) + custInfo.getIdentityBak();//身份证背面
                String authorizeImg = ApiEndpoints.getPortalBaseUrl(3) + custInfo.getAuthorizeImg();//征信授权书
                photoIdList.add(identityPos);
                photoIdList.add(identityBak);
                photoIdList.add(authorizeImg);
                canFeedback = "0".equals(custInfo.getFedbackState());
                // The null check sits in the loop condition, so a missing document list leaves
                // photoUrls empty instead of failing.
                for (int i = 0; custInfo.getDocsDataList() != null && i < custInfo.getDocsDataList().size(); i++) {
                    photoUrls.add(ApiEndpoints.getPortalBaseUrl(3) + custInfo.getDocsDataList().get(i).getDataUrl());
                }
            }
        }
    }

    @Override
    protected void initData() {
        msgTextView = (TextView) findViewById(R.id.tv_photomsg);

        nameLayout = (Public_LinearLayout) findViewById(R.id.ll_name);
        idCardLayout = (Public_LinearLayout_3) findViewById(R.id.ll_idcard);

        photoGridView = (MyGridView) findViewById(R.id.gd_photos);
        // The grid adapter is built over photoIdList, which initViews must already have filled
        // with the three identity URLs.
        uploadPhotoAdapter = new ImageGridAdapter(this, photoIdList, R.layout.item_upload);
        photoGridView.setAdapter(uploadPhotoAdapter);

        creditResultLayout = (Public_LinearLayout) findViewById(R.id.ll_creditreporting);
        mortgageLayout = (Public_LinearLayout_2) findViewById(R.id.ll_mortgage);
        // Each editable text row gets a layout listener that keeps its text left- or right-aligned
        // as the content changes.
        alignEditTextByWidth(mortgageLayout);
        creditCardLayout = (Public_LinearLayout_2) findViewById(R.id.ll_creditcard);
        alignEditTextByWidth(creditCardLayout);
        consumerCreditLayout = (Public_LinearLayout_2) findViewById(R.id.ll_consumercredit);
        alignEditTextByWidth(consumerCreditLayout);
        remarkLayout = (Public_LinearLayout_2) findViewById(R.id.ll_remark);
        alignEditTextByWidth(remarkLayout);
        othersLayout = (Public_LinearLayout_2) findViewById(R.id.ll_others);
        alignEditTextByWidth(othersLayout);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, 1, Color.parseColor("#EEEEEE")));
        // showCustInfo runs last because it writes into every view found above and reads custInfo
        // from initViews.
        showCustInfo();
    }

    private void showCustInfo() {
        if ("0".equals(custInfo.getFedbackState())) {
            titleText.setText("征信反馈");
        }else {
            titleText.setText("征信结果");
        }
        // Relation codes pick the section heading; "2" and "3" share the spouse heading, and any
        // other code leaves the heading as laid out.
        if ("1".equals(custInfo.getReleation())) {
            msgTextView.setText("贷款人基本资料");
        } else if ("2".equals(custInfo.getReleation()) || "3".equals(custInfo.getReleation())) {
            msgTextView.setText("贷款人配偶基本资料");
        }else if("4".equals(custInfo.getReleation())){
            msgTextView.setText("共有人基本资料");
        }else if("5".equals(custInfo.getReleation())){
            msgTextView.setText("担保人基本资料");
        }else if("6".equals(custInfo.getReleation())){
            msgTextView.setText("担保人配偶基本资料");
        }
        nameLayout.setTextRight(custInfo.getName());
        nameLayout.setTextRightColor(ContextCompat.getColor(this, R.color.tv_1));
        nameLayout.hideArrow();

        TextColorUtil.setRequiredTitle("身份证号 *", idCardLayout.getText_title());
        idCardLayout.getEditText().setText(custInfo.getIdentityNo());
        idCardLayout.getEditText().setFocusableInTouchMode(false);

        TextColorUtil.setRequiredTitle("征信结果 *", creditResultLayout.getText_title());
        // Result "0" means nothing is chosen yet. Editable records show the "请选择" marker that
        // refreshSubmitButton and submit test for, and closed records show "未反馈". Codes "1" and
        // "2" show the outcome in green or red.
        if ("0".equals(custInfo.getCreditResult())) {
            if ("0".equals(custInfo.getFedbackState())) {
                creditResultLayout.getRightTextView().setText("请选择");
            }else {
                creditResultLayout.getRightTextView().setText("未反馈");
            }
        } else if ("1".equals(custInfo.getCreditResult())) {
            creditResultLayout.getRightTextView().setText("已反馈-通过");
            creditResultLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.fb_green));
        } else if ("2".equals(custInfo.getCreditResult())) {
            creditResultLayout.getRightTextView().setText("已反馈-不通过");
            creditResultLayout.getRightTextView().setTextColor(ContextCompat.getColor(this, R.color.fb_red));
        }
        // Copied so the dialog can preselect the current choice and the requests can send it.
        creditResult = custInfo.getCreditResult();

        mortgageLayout.getEditText().setText(custInfo.getHouseloanInf());
        creditCardLayout.getEditText().setText(custInfo.getCreditcardInf());
        consumerCreditLayout.getEditText().setText(custInfo.getConsumeInf());
        remarkLayout.getEditText().setText(custInfo.getRemark());
        othersLayout.getEditText().setText(custInfo.getOtherInf());

        // Closed records become read-only: fields can't take touch focus, rows with no text are
        // hidden, the submit bar and an empty photo list disappear, and the result row gets no
        // arrow and no click listener.
        if (!canFeedback) {
            mortgageLayout.getEditText().setFocusableInTouchMode(false);
            if (TextUtils.isEmpty(custInfo.getHouseloanInf())) {
                mortgageLayout.setVisibility(View.GONE);
            }
            creditCardLayout.getEditText().setFocusableInTouchMode(false);
            if (TextUtils.isEmpty(custInfo.getCreditcardInf())) {
                creditCardLayout.setVisibility(View.GONE);
            }
            consumerCreditLayout.getEditText().setFocusableInTouchMode(false);
            if (TextUtils.isEmpty(custInfo.getConsumeInf())) {
                consumerCreditLayout.setVisibility(View.GONE);
            }
            othersLayout.getEditText().setFocusableInTouchMode(false);
            if (TextUtils.isEmpty(custInfo.getOtherInf())) {
                othersLayout.setVisibility(View.GONE);
            }
            remarkLayout.getEditText().setFocusableInTouchMode(false);
            if (TextUtils.isEmpty(custInfo.getRemark())) {
                remarkLayout.setVisibility(View.GONE);
            }
            submitLayout.setVisibility(View.GONE);
            if (custInfo.getDocsDataList() == null || custInfo.getDocsDataList().size() <= 0) {
                recyclerView.setVisibility(View.GONE);
            }
            creditResultLayout.hideArrow();
        } else {
            creditResultLayout.setOnClickListener(this);
        }
        // Gives the submit button its selected look for the initial state.
        refreshSubmitButton();
        // In edit mode an empty-URL item is appended to the first group as the add-photo cell; a
        // null document list is replaced first so there is a list to append to. Example: two
        // server documents give a list of three, and tapping child 2 opens the picker.
        if (null != infoPicDataList && infoPicDataList.size() > 0 && canFeedback) {
            if (infoPicDataList.get(0).getDocDataList() != null) {
                addDocItem(infoPicDataList.get(0).getDocDataList(), "");
            } else {
                infoPicDataList.get(0).setDocDataList(new ArrayList<InfomationPicData.DocDataListBean>());
                addDocItem(infoPicDataList.get(0).getDocDataList(), "");
            }
        }
        // The adapter gets the screen width and shows delete marks only in edit mode; its child
        // clicks come back to onSubItemClick.
        creditFeedbackAdapter = new InfomationPicAdapter(this, infoPicDataList, ScreenUtils.getScreenWidth(this));
        creditFeedbackAdapter.setDeleteMode(canFeedback);
        recyclerView.setAdapter(creditFeedbackAdapter);
        creditFeedbackAdapter.setItemChildListener(this);
    }

    /*根据editText的大小自动匹配EditText的显示位置，超过显示范围就左对齐，反之则右对齐*/
    private void alignEditTextByWidth(final Public_LinearLayout_2 layout) {
        // The listener is never removed, so it runs on every layout pass and follows text edits.
        // measureText gives the pixel width of the whole text in the field's paint; for example,
        // 300 px of text in a 250 px field switches the field to left gravity.
        layout.getEditText().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = layout.getEditText().getHeight(); //获取高度
                double width = layout.getEditText().getWidth(); //获取宽度
                float widthText = layout.getEditText().getPaint().measureText(layout.getEditText().getText().toString());
                if (widthText > width) {
                    layout.getEditText().setGravity(Gravity.LEFT);
                } else {
                    layout.getEditText().setGravity(Gravity.RIGHT);
                }
            }
        });
    }

    /**
     * Appends a document entry whose only set value is the URL; it is called with "" to create the
     * add-photo cell.
     */
    private void addDocItem(List<InfomationPicData.DocDataListBean> docDataList, String dateUrl) {
        InfomationPicData.DocDataListBean docDataListBean = new InfomationPicData.DocDataListBean();
        docDataListBean.setDataUrl(dateUrl);
        docDataList.add(docDataListBean);
    }

    @Override
    protected void initListeners() {
        // Tapping a thumbnail wraps every identity URL in a LookPicturesVo of type 6 and opens the
        // viewer at the tapped position, so the user can swipe through all three images.
        uploadPhotoAdapter.setCallback(new OnItemObjectClickListener() {
            @Override
            public void onItemObjectClick(View view, int position, Object object) {
                ArrayList picaUrls = new ArrayList();
                for (int i = 0; i < photoIdList.size(); i++) {
                    LookPicturesVo lookPicturesVo = new LookPicturesVo();
                    lookPicturesVo.setUrl(photoIdList.get(i));
                    lookPicturesVo.setDateType(6);
                    picaUrls.add(lookPicturesVo);
                }
                if (picaUrls.size() > 0) {
                    Intent intent = new Intent(CreditFeedbackActivity.this, LookPicturesActivity.class);
                    intent.putExtra("postion", position);
                    intent.putExtra("picUrl", picaUrls);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 选择征信结果，直接将征信结果显示在征信结果栏
     */
    public void showCreditDialog(final Activity activity, String str) {
        // The dialog is shown before its window is sized and given its content view, so the option
        // rows are looked up on the live window's decor view.
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.creditdialog);
        View view = window.getDecorView();
        LinearLayout linearLayout1 = (LinearLayout) view.findViewById(R.id.ll_1);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.ll_2);
        TextView text_cancel = (TextView) view.findViewById(R.id.dialog_cancel);

        LinearLayout[] linearLayouts = {linearLayout1, linearLayout2};
        // A null result becomes "-1", so parseInt has a number and no option is preselected.
        if (creditResult == null) {
            creditResult = "-1";
        }
        // Example: creditResult "2" marks the second option as selected, while "0" or "-1" marks
        // neither.
        selectResultLayout(Integer.parseInt(creditResult), linearLayouts);

        // Choosing pass stores "1" and replaces the marker text with "通过", which lets
        // refreshSubmitButton enable submit.
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                creditResult = "1";
                creditResultLayout.setTextRight("通过");
                creditResultLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.fb_green));
                refreshSubmitButton();
            }
        });
        // Choosing fail stores "2" and shows "不通过" in red; like pass, this removes the "请选择"
        // marker.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                creditResult = "2";
                creditResultLayout.setTextRight("不通过");//设置文本
                creditResultLayout.getRightTextView().setTextColor(ContextCompat.getColor(activity, R.color.fb_red));
                refreshSubmitButton();
            }
        });
        //取消操作
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Option j (counted from 0) is selected when the code equals j + 1, so code 1 maps to the
     * first option and code 2 to the second; every other option is deselected.
     */
    private void selectResultLayout(int i, LinearLayout[] linearLayouts) {
        for (int j = 0; j < linearLayouts.length; j++) {
            if (i == j + 1) {
                linearLayouts[j].setSelected(true);
            } else {
                linearLayouts[j].setSelected(false);
            }
        }
    }

    /**
     * @return 是否满足提交条件，调整提交按钮颜色
     */
    public boolean refreshSubmitButton() {
        // The placeholder text "请选择" is the only marker for "no result chosen yet". It is set in
        // showCustInfo and checked again on submit, so all three places must change together.
        if ("请选择".equals(creditResultLayout.getRightTextView().getText().toString())) {
            submitButton.setSelected(false);
            return false;
        } else if (TextUtils.isEmpty(idCardLayout.getEditText().getText().toString())) {
            submitButton.setSelected(false);
            return false;
        } else {
            // The selected state drives the button's look, and the returned value also gates the
            // actual submit in onClick.
            submitButton.setSelected(true);
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The keyboard is hidden before any dialog opens or any request is sent.
        hideKeyboard(view);
        if (i == R.id.ll_creditreporting) {
            showCreditDialog(this, creditResult);
        } else if (i == R.id.tv_submit) {
            //判断是否满足提交条件
            String idcard = idCardLayout.getEditText().getText().toString().trim();
            if (TextUtils.isEmpty(idcard)) {
                showToast("请输入身份证号");
                return;
            }
            String creditResultText = creditResultLayout.getRightTextView().getText().toString().trim();//征信结果
            if ("请选择".equals(creditResultText)) {
                showToast("请选择征信结果");
                return;
            }
            //提交
            if (refreshSubmitButton()) {
                // Deletions go first. The response to the delete request, handled in
                // onResultReceived, then starts the uploads or the plain info update, so in this
                // branch uploads begin only after the server has answered.
                if (!TextUtils.isEmpty(deletedPhotoIds.toString())) {
                    deleteRequestCount++;
                    uploadPhotoIds(deletedPhotoIds.toString());//调用"zs/v1/bizCustomer/uploadOrDelPhotoData"接口
                } else {
                    // Each queued file gets its own updateCreditInfo request carrying all form
                    // fields, and uploadTotal counts them; with nothing queued, a single request
                    // without a file sends the fields. Example: two new photos give uploadTotal 2
                    // and two file requests.
                    if (pendingPaths.size() > 0 && null != pendingPaths) {
                        for (int i1 = 0; i1 < pendingPaths.size(); i1++) {
                            uploadTotal++;
                            uploadPhoto(pendingPaths.get(i1), "");
                        }
                    } else {
                        sendCreditInfo();
                    }
                    // The progress dialog is created after counting because its maximum is
                    // uploadTotal. With no uploads, loadingDialog stays null, which is how
                    // onResultReceived detects the single-request path.
                    if (uploadTotal > 0) {
                        showUploadProgressDialog();
                    }
                }
            }
        }
    }

    /**
     * Sends the result and the five text fields, with the user, order and customer ids, to
     * updateCreditInfo through the token-carrying request; used when no new photos are queued.
     */
    private void sendCreditInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderNo", orderId);
        map.put("custNo", custInfo.getTid());
        map.put("creditResult", "" + creditResult);
        map.put("houseloanInf", mortgageLayout.getEditText().getText().toString());
        map.put("creditcardInf", creditCardLayout.getEditText().getText().toString());
        map.put("consumeInf", consumerCreditLayout.getEditText().getText().toString());
        map.put("otherInf", othersLayout.getEditText().getText().toString());
        map.put("remark", remarkLayout.getEditText().getText().toString());
        ApiRequest.sendRequestWithToken(this, "zs/v1/bizCustomer/updateCreditInfo", map, false);
    }

    // 上传图片
    private void uploadPhoto(String path, String orderNo) {
        // Builds the same fields as sendCreditInfo and posts them with one file to the same
        // endpoint, so every photo request also resubmits the form values.
        File file = new File(path);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderNo", orderId);
        map.put("custNo", custInfo.getTid());
        map.put("creditResult", "" + creditResult);
        map.put("houseloanInf", mortgageLayout.getEditText().getText().toString());
        map.put("creditcardInf", creditCardLayout.getEditText().getText().toString());
        map.put("consumeInf", consumerCreditLayout.getEditText().getText().toString());
        map.put("otherInf", othersLayout.getEditText().getText().toString());
        map.put("remark", remarkLayout.getEditText().getText().toString());
        ApiRequest.sendFileWithMap(this, "zs/v1/bizCustomer/updateCreditInfo", file, map, false);
    }

    /**
     * Sends the comma-terminated id list to uploadOrDelPhotoData through the default request
     * helper.
     */
    private void uploadPhotoIds(String photoIds) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", getUserData().getTid());
        map.put("orderNo", orderId);
        map.put("custNo", custInfo.getTid());
        map.put("photoIds", photoIds);
        ApiRequest.sendRequestDefault(this, "zs/v1/bizCustomer/uploadOrDelPhotoData", map, false);
    }

    @Override
    public void onResultReceived(String result, String uri) {
        // Results are dispatched by endpoint path, so these strings must match the paths the
        // senders use.
        switch (uri) {
            case "zs/v1/bizCustomer/updateCreditInfo":
                //将成功上传的照片路径从集合中移除
                if (pendingPaths.size() > 0) {
                    pendingPaths.remove(0);
                }
                uploadedCount++;
                //更新进度条
                if (loadingDialog != null) {
                    // Example with three photos: the first two responses raise uploadedCount to 1
                    // and 2 and move the bar. The third makes it equal uploadTotal and shows
                    // success, and a background thread then waits one second, dismisses the
                    // dialog, waits another second, sets RESULT_OK and finishes.
                    if (uploadedCount == uploadTotal) {
                        uploadedCount = uploadTotal;
                        updateUploadProgress(uploadedCount);

                        showToast("提交成功");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    loadingDialog.dismiss();
                                    Thread.sleep(1000);
                                    setResult(RESULT_OK);
                                    finish();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        updateUploadProgress(uploadedCount);
                        // If the queue empties before the count reaches the total, the screen also
                        // reports success and closes.
                        if (pendingPaths != null && pendingPaths.size() == 0) {
                            pendingPaths.clear();
                            creditFeedbackAdapter.notifyDataSetChanged();
                            showToast("提交成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } else {
                    // No progress dialog means only the sendCreditInfo request was sent, so its
                    // one response completes the submit.
                    showToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/v1/bizCustomer/uploadOrDelPhotoData":
                // Once the deletions are answered, this repeats the submit's upload-or-update
                // step.
                if (pendingPaths.size() > 0 && null != pendingPaths) {
                    for (int i1 = 0; i1 < pendingPaths.size(); i1++) {
                        uploadTotal++;
                        uploadPhoto(pendingPaths.get(i1), "");
                    }
                } else {
                    sendCreditInfo();
                }
                if (uploadTotal > 0) {
                    showUploadProgressDialog();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onSubItemClick(View view, int groupPosition, int childPosition) {
        // Stored so that camera and gallery results, which arrive later, know which group to
        // insert into.
        clickedPosition = groupPosition;
        clickedSubPosition = childPosition;
        int viewId = view.getId();
        if (viewId == R.id.delete_markView) {
            deletePhoto(groupPosition, childPosition);
        } else if (viewId == R.id.ll_img) {
            // Only the last child of the first group, in edit mode, is the add cell and opens the
            // picker with photoSelectCallback. Any other child opens the viewer over photoUrls at
            // that child's index, which works because photoUrls matches the document list index by
            // index.
            if (childPosition == infoPicDataList.get(0).getDocDataList().size() - 1 && canFeedback) {
                PictureUtils.showGalleryDialog(this, "", photoSelectCallback, true, "");
            } else {
                ArrayList<LookPicturesVo> backPaths = new ArrayList<>();
                for (int j = 0; j < photoUrls.size(); j++) {
                    LookPicturesVo lookPicturesVo = new LookPicturesVo();
                    lookPicturesVo.setUrl(photoUrls.get(j));
                    lookPicturesVo.setDateType(6);
                    backPaths.add(lookPicturesVo);
                }
                if (backPaths.size() > 0) {
                    Intent intent1 = new Intent(this, LookPicturesActivity.class);
                    intent1.putExtra("postion", clickedSubPosition);
                    intent1.putExtra("picUrl", backPaths);
                    startActivity(intent1);
                }
            }
        }
    }

    private void deletePhoto(int groupPosition, int childPosition) {
        // Entries whose id is "png" are not sent for deletion; for every other entry the id and a
        // comma are appended, e.g. deleting ids 12 then 15 gives "12,15,".
        if (!infoPicDataList.get(groupPosition).getDocDataList().get(childPosition).getTid().equals("png")) {
            deletedPhotoIds.append(infoPicDataList.get(groupPosition).getDocDataList().get(childPosition).getTid() + ",");
        }
        infoPicDataList.get(groupPosition).getDocDataList().remove(childPosition);
        // The queued upload for the same local path is also taken off the queue; it is found
        // through the photoUrls entry at the removed index.
        for (int i = 0; i < pendingPaths.size(); i++) {
            if (photoUrls.get(childPosition).equals(pendingPaths.get(i))) {
                pendingPaths.remove(i);
            }
        }

        // Removing from photoUrls after that lookup keeps it aligned with the shortened document
        // list.
        photoUrls.remove(childPosition);
        creditFeedbackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code 1 is the camera. The shot is read back from the fixed file name
                // under AppConstants.IMAGE_DIR, made from PictureUtils.photoFileName plus
                // "_pic.png".
                case 1:// 拍照
                    if (PictureUtils.hasSdcard()) {
                        Uri uri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoFileName + ("_pic" + ".png")));
                        String backPath = PictureUtils.getPathFromUri(this, uri);
                        photoUrls.add(backPath);
                        pendingPaths.add(backPath);
                        // Inserted at size − 1, just before the add cell, so the cell stays last
                        // and photoUrls stays aligned with the list.
                        addPhotoToList(infoPicDataList, infoPicDataList.get(clickedPosition).getDocDataList().size() - 1, backPath, "");
                        // The media scan broadcast asks the system to index the new file so other
                        // gallery apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + backPath)));
                        LogUtils.error("GifHeaderParser", backPath);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
            }
        }
    }

    /**
     * 分类照片回调
     */
    private GalleryFinal.OnHanlderResultCallback photoSelectCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each chosen photo goes to photoUrls, to the upload queue and into the list before
            // the add cell. The index is recomputed for each photo, so [a, add] with picks p1 and
            // p2 becomes [a, p1, p2, add].
            if (null != resultList) {
                for (int j = 0; j < resultList.size(); j++) {
                    String path = resultList.get(j).getPhotoPath();
                    photoUrls.add(path);
                    pendingPaths.add(path);
                    addPhotoToList(infoPicDataList, infoPicDataList.get(clickedPosition).getDocDataList().size() - 1, path, "");
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A picker failure only shows the picker's message; the lists stay unchanged.
            showToast(errorMsg);
        }
    };

    private void addPhotoToList(List<InfomationPicData> infomationPicData, int index, String path, String localPath) {
        // New local entries have an empty category, sub-category and id. Index −1, which comes
        // from size − 1 when the list is empty, appends at the end instead.
        InfomationPicData.DocDataListBean pictureData = new InfomationPicData.DocDataListBean();
        pictureData.setDataUrl(path);
        pictureData.setCategory("");
        pictureData.setSubCategory("");
        pictureData.setTid("");
        if (index == -1) {
            infomationPicData.get(clickedPosition).getDocDataList().add(pictureData);
        } else {
            infomationPicData.get(clickedPosition).getDocDataList().add(index, pictureData);
        }
        creditFeedbackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 照片上传时创建一个进度条
     */
    private void showUploadProgressDialog() {
        // A new dialog is built on each call, ranging from 0 to uploadTotal, so each response's
        // count maps to one step of the bar.
        loadingDialog = new LoadingDialog2(this, R.style.CustomDialog);
        loadingDialog.setTipText("上传文件中...");
        loadingDialog.setStartProgress(0);
        loadingDialog.setMaxProgress(uploadTotal);
        loadingDialog.show();
    }

    /**
     * 更新进度条
     */
    private void updateUploadProgress(final int progress) {
        // Each call starts a short-lived thread that waits 20 ms and then passes the count to the
        // dialog currently held in loadingDialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(20);
                    loadingDialog.updateProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
}
