/*
 * Lets the user view, add, replace and delete the photos of one document of an order, then submit
 * the changes. initViews reads the "data" extra and, by product, sends one of five queries.
 * onResultReceived parses the answer into bookObjList for "新房见证", or into bookDetail and
 * spdDocInfoVoList for the other four products, and installs the matching adapter. Item clicks
 * record the row in position and the slot in imageIndex, and the camera, gallery and crop
 * callbacks use both to store a local path. Submit sends a deletion request and file uploads,
 * counted in totalUploads and skipCount, and each answer advances finishedUploads until the screen
 * closes.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.IdBookAdapter;
import com.dordenex.xdzjinfu.adapter.IdBookCardAdapter;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.log.LogUtils;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.BaseModel;
import com.dordenex.xdzjinfu.obj.IDBookObj;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.widget.LoadingDialog2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for its own submit button and for both adapters. onItemClick tells
 * the delete marks and the two image slots apart by view id.
 */
public class IDBookCardActivity extends BaseActivity implements View.OnClickListener,
        IdBookAdapter.OnItemClickListener, IdBookCardAdapter.OnItemClickListener {
    private TextView titleView6;
    private RecyclerView recyclerView;
    private TextView submitView;
    /**
     * Row index from the last onItemClick. setDocPhoto and setSpdPhoto write into this row, so it
     * must still point at the clicked row when a picked or cropped photo comes back.
     */
    public int position;
    private IdBookAdapter idBookAdapter;
    private IdBookCardAdapter spdBookAdapter;
    private String docId;
    private String userId;
    private String orderNo;
    private String tid;
    private String docName;
    private String orderState;
    private String product;
    /**
     * Ids of photos the user cleared, each followed by a comma, for example "12,34,".
     * deleteDocData adds the tid and deleteSpdData adds the dataId. On submit the whole text goes
     * out as the deletion list.
     */
    private StringBuilder deletedIds;
    /**
     * Model for the "新房见证" product: one entry per customer group, each with a docDataList whose
     * slots 0 and 1 the response handler labels "户主页" and "个人页".
     */
    private ArrayList<IDBookObj> bookObjList;
    private IDBookObj_V1_1 bookDetail;
    /**
     * Groups list read from bookDetail. The four non-witness products read and edit their photos
     * through it, while their adapter is built from bookDetail. Each group is read at indexes 0
     * and 1, so each must hold at least two entries.
     */
    private List<IDBookObj_V1_1.SpdDocInfoVosBeanX> spdDocInfoVoList;
    /**
     * Progress dialog. onClick creates it only when at least one file upload was started, with its
     * maximum set to totalUploads.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Bookkeeping for one submit. totalUploads counts file uploads sent and finishedUploads counts
     * answers on the upload endpoint. skipCount becomes 1 when the deletion-list request is sent,
     * and the first answer after that is not counted toward progress.
     */
    private int totalUploads = 0, finishedUploads = 0, skipCount = 0;
    private LinearLayout warningLayout;
    /**
     * Slot within the row: 0 for the first image view (rl_iv), 1 for the second (rl_iv2). It
     * decides which entry a newly picked photo replaces.
     */
    public int imageIndex;
    /**
     * Read from the "flag" extra for the four non-witness products and left at 0 for "新房见证". Value
     * 1 shows the submit button. Value 0 lets parseSpdOrderDoc count empty groups for the warning.
     */
    public int editFlag;
    /**
     * Passes the screen layout act_idcarddata to BaseActivity.
     */
    public IDBookCardActivity() {
        super(R.layout.act_idcarddata);
    }

    @Override
    protected void initViews() {

        // The "data" extra must be a HashMap holding String values under these keys. product must
        // be non-null because it is compared with equals. A product matching none of the five
        // strings sends no request, so no adapter is installed.
        HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra(
                "data");
        docId = (String) map.get("docId");
        userId = (String) map.get("userId");
        orderNo = (String) map.get("orderNo");
        tid = (String) map.get("tid");
        docName = (String) map.get("docName");
        orderState = (String) map.get("orderState");
        product = (String) map.get("product");
        // Only "新房见证" skips the flag and uses the witness query, whose answer has the IDBookObj
        // shape. The other four products share the IDBookObj_V1_1 shape.
        if (product.equals("新房见证")){
            loadWitnessDocData();
        }else if (product.equals("星速贷")){
            // The cast unboxes an Integer, so the four products from here on need a "flag" entry
            // in the map.
            editFlag = (int) map.get("flag");
            loadSpdOrderDoc();
        }else if (product.equals("赎楼宝")){
            editFlag = (int) map.get("flag");
            loadRedeemOrderDoc();
        }else if (product.equals("抵押贷")){
            editFlag = (int) map.get("flag");
            loadDydOrderDoc();
        }else if (product.equals("车位分期")){
            editFlag = (int) map.get("flag");
            queryCwfqOrder();
        }
    }

    /**
     * Queries the witness document. orderNo goes out under the key "orderId", and tid is also
     * sent. onResultReceived matches the answer by this endpoint string, so the two strings must
     * change together.
     */
    private void loadWitnessDocData(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("tid", tid);
        map.put("orderId", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/queryWitnessDocDataByDocId", map, true);
    }

    /**
     * Loads the document for "星速贷". The loaders for the other three products send the same userId,
     * docId and orderNo keys and differ only in endpoint. Each answer goes through
     * parseSpdOrderDoc and then setupSpdBookAdapter.
     */
    private void loadSpdOrderDoc(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/querySpdOrderDoc", map, true);
    }

    /**
     * Same request as loadSpdOrderDoc, for "赎楼宝". onResultReceived matches this endpoint string
     * again.
     */
    private void loadRedeemOrderDoc(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_2/querySpdOrderDoc", map, true);
    }

    /**
     * Same request as loadSpdOrderDoc, for "抵押贷".
     */
    private void loadDydOrderDoc(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/queryDydOrderDoc", map, true);
    }

    /**
     * Same request as loadSpdOrderDoc, for "车位分期".
     */
    private void queryCwfqOrder(){
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, "zs/cwfqOrder/v1_7/queryCwfqOrderDoc", map, true);
    }

    @Override
    protected void initData() {
        // The title shows the docName passed in the "data" extra.
        titleView6 = (TextView) findViewById(R.id.tv_title);
        titleView6.setText(docName);
        // Starts each screen with an empty deletion list.
        deletedIds = new StringBuilder();
        deletedIds.delete(0, deletedIds.length());
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        // Vertical scrolling is turned off in the layout manager, so the RecyclerView does not
        // scroll its own items.
        LinearLayoutManager manager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(manager);
        // The submit button. setupIdBookAdapter and setupSpdBookAdapter decide whether it is
        // shown, and each upload helper hides it once a request goes out.
        submitView = (TextView) findViewById(R.id.tv_next);
        submitView.setOnClickListener(this);
        // Only parseSpdOrderDoc changes this warning's visibility, and only to VISIBLE.
        warningLayout = (LinearLayout) findViewById(R.id.warning_layout);
    }

    /**
     * Builds the list for "新房见证" from bookObjList once the answer is normalised. Order states "6"
     * and "7" hide submit. The same states make onItemClick open the viewer instead of the picker
     * on empty slots, so those orders cannot be edited here. orderState must be non-null.
     */
    private void setupIdBookAdapter() {
        idBookAdapter = new IdBookAdapter(this, bookObjList, orderState);

        recyclerView.setAdapter(idBookAdapter);
        // The activity handles this adapter's item clicks in onItemClick.
        idBookAdapter.setOnItemClickListener(this);

        if (orderState.equals("6") || orderState.equals("7")) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list for the four other products from bookDetail. Here editFlag alone decides
     * whether submit is shown; orderState is not consulted.
     */
    private void setupSpdBookAdapter()
    {
        spdBookAdapter = new IdBookCardAdapter(this, bookDetail);
        recyclerView.setAdapter(spdBookAdapter);
        spdBookAdapter.setOnItemClickListener(this);
        if (editFlag == 1){
            submitView.setVisibility(View.VISIBLE);
        }else {
            submitView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResultReceived(String result, String requestUrl) {
        // The witness answer is a JSON array of IDBookObj. Each group's docDataList is reshaped so
        // slot 0 is "户主页" and slot 1 is "个人页", and onItemClick and onClick rely on that order.
        // Missing pages become blank entries with dataUrl "", the value that marks an empty,
        // pickable slot.
        if (requestUrl.equals("zs/v1/witnessOrder/queryWitnessDocDataByDocId")) {
            Type type = new TypeToken<ArrayList<IDBookObj>>() {
            }.getType();
            Gson gson = new Gson();
            bookObjList = gson.fromJson(result, type);
            if (bookObjList != null && bookObjList.size() > 0) {
                for (int i = 0; i < bookObjList.size(); i++) {
                    // Single entry: a lone "个人页" gets a blank "户主页" in front, and a lone "户主页"
                    // gets a blank "个人页" after it. A lone entry with any other label is left as
                    // is, so that group keeps one slot.
                    if (bookObjList.get(i).getDocDataList().size() == 1) {
                        if (bookObjList.get(i).getDocDataList().get(0).getSubCategory().equals("个人页")) {
                            IDBookObj.DocDataListBean bean = new IDBookObj.DocDataListBean();
                            bean.setSubCategory("户主页");
                            bean.setDataUrl("");
                            bookObjList.get(i).getDocDataList().add(0, bean);
                        } else if (bookObjList.get(i).getDocDataList().get(0).getSubCategory().equals("户主页")) {
                            IDBookObj.DocDataListBean bean = new IDBookObj.DocDataListBean();
                            bean.setSubCategory("个人页");
                            bean.setDataUrl("");
                            bookObjList.get(i).getDocDataList().add(1, bean);
                        }
                    } else if (bookObjList.get(i).getDocDataList().size() == 0) {
                        IDBookObj.DocDataListBean bean = new IDBookObj.DocDataListBean();
                        bean.setSubCategory("户主页");
                        bean.setDataUrl("");

                        IDBookObj.DocDataListBean bean2 = new IDBookObj.DocDataListBean();
                        bean2.setSubCategory("个人页");
                        bean2.setDataUrl("");

                        bookObjList.get(i).getDocDataList().add(0, bean);
                        bookObjList.get(i).getDocDataList().add(1, bean2);

                    } else {
                        // Two or more entries: the first two are relabelled by position, whatever
                        // labels the server sent. For example, entries A labelled "个人页" and B
                        // labelled "户主页" keep their photos, but A becomes "户主页" and B "个人页".
                        bookObjList.get(i).getDocDataList().get(0).setSubCategory("户主页");
                        bookObjList.get(i).getDocDataList().get(1).setSubCategory("个人页");
                    }
                }
            }
            // This runs even when the parsed list is null or empty, so the adapter is installed
            // either way.
            setupIdBookAdapter();
        } else if ("zs/v1/bizCustomer/uploadOrDelPhotoData".equals(requestUrl)) {
            finishedUploads++;
            if (loadingDialog != null) {
                if (totalUploads > 0) {
                    // Only 0 or 1 can occur here, because onClick raises skipCount at most once
                    // per pass, at the first slot of the first row.
                    if (skipCount == 1) {
                        skipCount--;
                        finishedUploads--;
                        updateUploadProgress(0);
                    } else {
                        if (finishedUploads == totalUploads) {
                            finishedUploads = totalUploads;
                            updateUploadProgress(finishedUploads);
                            showToast("保存成功");
                            // The close runs on a separate thread that sleeps one second first, so
                            // the full bar and the toast stay on screen before the dialog is
                            // dismissed and the activity finishes.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(1000);
                                        loadingDialog.dismiss();
                                        loadingDialog = null;
                                        finish();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        } else {
                            // Any answer short of the total only moves the bar.
                            updateUploadProgress(finishedUploads);
                        }
                    }
                } else if (totalUploads == 0) {
                    showToast("保存成功");
                    finish();
                }
            } else {
                // Without a dialog, only the case with no file uploads is handled: the deletion
                // answer alone saves and closes the screen.
                if (totalUploads == 0) {
                    showToast("保存成功");
                    finish();
                }
            }
        }else if (requestUrl.equals("zs/spdOrder/v1_1/querySpdOrderDoc")){
            // parseSpdOrderDoc must run before setupSpdBookAdapter because it fills bookDetail,
            // which the adapter reads.
            parseSpdOrderDoc(result);
            setupSpdBookAdapter();
        }else if (requestUrl.equals("zs/bizCustomer/uploadOrDelPhotoData/v1_1")){
            onUploadFinished();
        }else if (requestUrl.equals("zs/redeemOrder/v1_2/querySpdOrderDoc")){
            parseSpdOrderDoc(result);
            setupSpdBookAdapter();
        }else if (requestUrl.equals("zs/dydOrder/v1_3/queryDydOrderDoc")){
            parseSpdOrderDoc(result);
            setupSpdBookAdapter();
        } else if (requestUrl.equals("zs/cwfqOrder/v1_7/queryCwfqOrderDoc")){
            parseSpdOrderDoc(result);
            setupSpdBookAdapter();
        }else if (requestUrl.equals("zs/bizCustomer/uploadOrDelPhotoData/v1_2")){
            onUploadFinished();
        }
    }

    /**
     * Same counting as the witness branch of onResultReceived, used by the four other products.
     * Example with one new photo and no deletions: totalUploads is 1 and skipCount is 0. The first
     * answer makes finishedUploads 1, equal to the total, and the screen closes after a second.
     * With a deletion list but no file uploads, the single answer finishes at once.
     */
    private void onUploadFinished() {
        finishedUploads++;
        if (totalUploads > 0) {
            if (skipCount == 1) {
                skipCount--;
                finishedUploads--;
                updateUploadProgress(0);
            } else {
                if (finishedUploads == totalUploads) {
                    finishedUploads = totalUploads;
                    updateUploadProgress(finishedUploads);
                    showToast("保存成功");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                loadingDialog.dismiss();
                                finish();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    updateUploadProgress(finishedUploads);
                }
            }
        } else if (totalUploads == 0) {
            showToast("保存成功");
            finish();
        }
    }

    /**
     * Parses the answer into bookDetail and fills spdDocInfoVoList. In each group, a null dataUrl
     * in slot 0 becomes "". Only when slot 0 is not null does a null in slot 1 become "", so with
     * both null, slot 1 stays null.
     */
    private void parseSpdOrderDoc(String result){
        Gson gson = new Gson();
        bookDetail = gson.fromJson(result, IDBookObj_V1_1.class);
        spdDocInfoVoList = bookDetail.getSpdDocInfoVos();
        // Number of groups counted as empty: both urls "" or either one still null.
        int flag = 0;
        for (int i = 0; i < spdDocInfoVoList.size(); i++) {
            if (spdDocInfoVoList.get(i).getSpdDocInfoVos().get(0).getDataUrl() == null) {
                spdDocInfoVoList.get(i).getSpdDocInfoVos().get(0).setDataUrl("");
            } else if (spdDocInfoVoList.get(i).getSpdDocInfoVos().get(1).getDataUrl() == null) {
                spdDocInfoVoList.get(i).getSpdDocInfoVos().get(1).setDataUrl("");
            }
            // Counting of empty groups only happens when editFlag is 0, so with any other flag the
            // warning never shows.
            if (editFlag == 0) {
                if (spdDocInfoVoList.get(i).getSpdDocInfoVos().get(1).getDataUrl() != null &&
                        spdDocInfoVoList.get(i).getSpdDocInfoVos().get(0).getDataUrl() != null) {
                    if (spdDocInfoVoList.get(i).getSpdDocInfoVos().get(1).getDataUrl().equals("")
                            && spdDocInfoVoList.get(i).getSpdDocInfoVos().get(0).getDataUrl().equals("")) {
                        flag++;
                    }
                } else {
                    flag++;
                }
            }
        }
        // Warning rule: with exactly two groups it shows only when both are empty; with any other
        // group count it shows only when exactly one is empty. For example, three groups with one
        // empty show it, but three groups with two empty do not.
        if (spdDocInfoVoList.size()==2){
            if (flag == 2){
                warningLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (flag == 1){
                warningLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores the clicked row in position before any branch, because the delete, picker and crop
     * paths all read it later. delete_markView and rl_iv act on slot 0; delete_markView2 and
     * rl_iv2 act on slot 1.
     */
    @Override
    public void onItemClick(View view, int position) {
        this.position = position;
        switch (view.getId()) {
            case R.id.delete_markView:
                if (product.equals("新房见证")){
                    deleteDocData(this.position, 0);
                }else if (product.equals("星速贷") ||
                        product.equals("赎楼宝")||
                        product.equals("抵押贷")||
                        product.equals("车位分期")){
                    deleteSpdData(this.position, 0);
                }
                break;
            case R.id.delete_markView2:
                if (product.equals("新房见证")) {
                    deleteDocData(this.position, 1);
                }else if (product.equals("星速贷") ||
                        product.equals("赎楼宝")||
                        product.equals("抵押贷")||
                        product.equals("车位分期")){
                    deleteSpdData(this.position, 1);
                }
                break;
            // For "新房见证", an empty slot 0 opens the picker unless the order is in state "6" or
            // "7". Otherwise the viewer opens with every non-empty photo of the row, starting at
            // index 0.
            case R.id.rl_iv:
                imageIndex = 0;
                if (product.equals("新房见证")) {
                    if ((bookObjList.get(position).getDocDataList().get(0).getDataUrl().equals("")
                            && !orderState.equals("6")) &&
                            !orderState.equals("7")) {
                        PictureUtils.selectPicture(this,true,true,0,null,0);
                    } else {
                        ArrayList<LookPicturesVo> picBeanList = new ArrayList<>();
                        for (int i = 0; i < bookObjList.get(this.position).getDocDataList().size(); i++) {
                            // Each dataUrl must be non-null here; the blanks added during
                            // normalisation use "".
                            if (!bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().equals("")) {
                                // An existing file whose path has "png" or "storage" is a local
                                // file from this screen and is shown as is (dateType 6). Anything
                                // else is a server path, prefixed with the portal base URL and
                                // shown with its creator and date (dateType 1).
                                if ((bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().contains("png")
                                        || bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().contains("storage")) && new File(bookObjList.get(this.position).getDocDataList().get(i).getDataUrl()).exists()) {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(bookObjList.get(this.position).getDocDataList().get(i).getDataUrl());
                                    bean.setDateType(6);
                                    picBeanList.add(bean);
                                } else {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(ApiEndpoints.getPortalBaseUrl(3)+bookObjList.get(this.position).getDocDataList().get(i).getDataUrl());
                                    bean.setCreateDate(toSafeString(bookObjList.get(this.position).getDocDataList().get(i).getCreateDate()));
                                    bean.setCreateByName(toSafeString(bookObjList.get(this.position).getDocDataList().get(i).getCreateByName()));
                                    bean.setDateType(1);
                                    picBeanList.add(bean);
                                }
                            }
                        }

                        // 跳转到图片查看
                        Intent intent = new Intent(this, LookPicturesActivity.class);
                        intent.putExtra("postion", 0);//从第一张开始看
                        intent.putExtra("picUrl", picBeanList);
                        startActivity(intent);
                    }
                }else if (product.equals("星速贷") ||
                        product.equals("赎楼宝")||
                        product.equals("抵押贷")||
                        product.equals("车位分期")){
                    // For the other four products, a non-empty slot 0 opens the viewer and an
                    // empty or null one opens the picker, whatever editFlag or orderState is.
                    if ((bookDetail
                            .getSpdDocInfoVos().get(this.position).getSpdDocInfoVos()
                            .get(imageIndex).getDataUrl() != null &&
                            !bookDetail
                                    .getSpdDocInfoVos().get(this.position).getSpdDocInfoVos()
                                    .get(imageIndex).getDataUrl().equals(""))) {
                        ArrayList<LookPicturesVo> picBeanList = new ArrayList<>();

                        List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> spdDocInfoVos = spdDocInfoVoList.get(position).getSpdDocInfoVos();
                        // The list holds every non-empty slot of the clicked group, not just the
                        // tapped one, so the viewer receives the group's other page too.
                        for (int i = 0; i < spdDocInfoVos.size(); i++) {
                            if (spdDocInfoVos.get(i).getDataUrl() != null
                                    && !spdDocInfoVos.get(i).getDataUrl().equals("")) {
                                // Unlike the witness viewer, imgType 1 on its own also makes a
                                // slot local; this is how setSpdPhoto marks photos chosen here.
                                // Such paths are shown with dateType 6, without the portal base
                                // URL.
                                if (((spdDocInfoVos.get(i).getDataUrl().contains("png")
                                        || spdDocInfoVos.get(i).getDataUrl().contains("png")
                                        || spdDocInfoVos.get(i).getDataUrl().contains("storage")) && new File(spdDocInfoVos.get(i).getDataUrl()).exists())
                                        || spdDocInfoVos.get(i).getImgType() == 1) {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(spdDocInfoVos.get(i).getDataUrl());
                                    bean.setDateType(6);
                                    picBeanList.add(bean);
                                }else if (i == spdDocInfoVos.size()-1 && spdDocInfoVos.get(i).getDataUrl().equals("")){
                                }else {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(ApiEndpoints.getPortalBaseUrl(3)+spdDocInfoVos.get(i).getDataUrl());
                                    bean.setCreateDate(toSafeString(spdDocInfoVos.get(i).getCreateDate()));
                                    bean.setCreateByName(toSafeString(spdDocInfoVos.get(i).getCreateByName()));
                                    bean.setDateType(1);
                                    picBeanList.add(bean);
                                }
                            }
                        }

                        // 跳转到图片查看
                        Intent intent = new Intent(this, LookPicturesActivity.class);
                        intent.putExtra("postion", 0);//从第一张开始看
                        intent.putExtra("picUrl", picBeanList);
                        startActivity(intent);
                    }else {
                        PictureUtils.selectPicture(this,true,true,0,null,0);
                    }
                }
                break;
            case R.id.rl_iv2:
                // For "新房见证", an empty slot 1 opens the picker under the same order-state rule as
                // slot 0. Otherwise the viewer opens on the row's photos.
                imageIndex = 1;
                if (product.equals("新房见证")) {
                    if ((bookObjList.get(position).getDocDataList().get(1).getDataUrl().equals("")
                            && !orderState.equals("6")) &&
                            !orderState.equals("7")) {
                        PictureUtils.selectPicture(this, true, true, 0, null, 0);
                    } else {
                        ArrayList<LookPicturesVo> picBeanList = new ArrayList<LookPicturesVo>();
                        for (int i = 0; i < bookObjList.get(this.position).getDocDataList().size(); i++) {
                            if (!bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().equals("")) {
                                if ((bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().contains("png")
                                        || bookObjList.get(this.position).getDocDataList().get(i).getDataUrl().contains("storage")) && new File(bookObjList.get(this.position).getDocDataList().get(i).getDataUrl()).exists()) {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(bookObjList.get(this.position).getDocDataList().get(i).getDataUrl());
                                    bean.setDateType(6);
                                    picBeanList.add(bean);
                                } else {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(ApiEndpoints.getPortalBaseUrl(3)+bookObjList.get(this.position).getDocDataList().get(i).getDataUrl());
                                    bean.setCreateDate(toSafeString(bookObjList.get(this.position).getDocDataList().get(i).getCreateDate()));
                                    bean.setCreateByName(toSafeString(bookObjList.get(this.position).getDocDataList().get(i).getCreateByName()));
                                    bean.setDateType(1);
                                    picBeanList.add(bean);
                                }
                            }
                        }
                        // The viewer list holds only non-empty slots, so slot 1's photo sits at
                        // index 0 when slot 0 is empty and at index 1 otherwise. imageIndex is
                        // reused to carry that start index. Example: slot 0 "" and slot 1 filled
                        // give a one-photo list that starts at 0.
                        if (bookObjList.get(this.position).getDocDataList().get(0).getDataUrl().equals("")) {
                            imageIndex = 0;
                        } else {
                            imageIndex = 1;
                        }
                        // 跳转到图片查看
                        Intent intent = new Intent(this, LookPicturesActivity.class);
                        intent.putExtra("postion", imageIndex);
                        intent.putExtra("picUrl", picBeanList);
                        startActivity(intent);
                    }
                }else if (product.equals("星速贷") ||
                        product.equals("赎楼宝")||
                        product.equals("抵押贷")||
                        product.equals("车位分期")){
                    // This check reads imageIndex, which was just set to 1, so slot 1 decides
                    // between viewer and picker.
                    if ((bookDetail
                            .getSpdDocInfoVos().get(this.position).getSpdDocInfoVos()
                            .get(imageIndex).getDataUrl() != null &&
                            !bookDetail
                                    .getSpdDocInfoVos().get(this.position).getSpdDocInfoVos()
                                    .get(imageIndex).getDataUrl().equals(""))) {
                        ArrayList<LookPicturesVo> picBeanList = new ArrayList<>();

                        List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> spdDocInfoVos = spdDocInfoVoList.get(position).getSpdDocInfoVos();
                        for (int i = 0; i < spdDocInfoVos.size(); i++) {
                            if (spdDocInfoVos.get(i).getDataUrl() != null
                                    && !spdDocInfoVos.get(i).getDataUrl().equals("")) {
                                if (((spdDocInfoVos.get(i).getDataUrl().contains("png")
                                        || spdDocInfoVos.get(i).getDataUrl().contains("png")
                                        || spdDocInfoVos.get(i).getDataUrl().contains("storage")) && new File(spdDocInfoVos.get(i).getDataUrl()).exists())
                                        || spdDocInfoVos.get(i).getImgType() == 1) {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(spdDocInfoVos.get(i).getDataUrl());
                                    bean.setDateType(6);
                                    picBeanList.add(bean);
                                }else if (i == spdDocInfoVos.size()-1 && spdDocInfoVos.get(i).getDataUrl().equals("")){
                                }else {
                                    LookPicturesVo bean = new LookPicturesVo();
                                    bean.setUrl(ApiEndpoints.getPortalBaseUrl(3)+spdDocInfoVos.get(i).getDataUrl());
                                    bean.setCreateDate(toSafeString(spdDocInfoVos.get(i).getCreateDate()));
                                    bean.setCreateByName(toSafeString(spdDocInfoVos.get(i).getCreateByName()));
                                    bean.setDateType(1);
                                    picBeanList.add(bean);
                                }
                            }
                        }
                        // Same start-index rule as the witness branch: 1 when slot 0 is non-empty,
                        // else 0.
                        if (spdDocInfoVos.get(0).getDataUrl() != null
                                && !spdDocInfoVos.get(0).getDataUrl().equals("")) {
                            imageIndex = 1;
                        } else {
                            imageIndex = 0;
                        }
                        // 跳转到图片查看
                        Intent intent = new Intent(this, LookPicturesActivity.class);
                        intent.putExtra("postion", imageIndex);
                        intent.putExtra("picUrl", picBeanList);
                        startActivity(intent);
                    }else {
                        PictureUtils.selectPicture(this,true,true,0,null,0);
                    }
                }
                break;
        }
    }

    /**
     * Turns a possibly null value into display text: null, an empty text and the String "null" all
     * give "". The equals test compares the object itself with "null", so only a String matches;
     * the Integer 5, for example, gives "5".
     */
    public String toSafeString(Object value) {
        if (value == null) {
            return "";
        }
        // 如果value不为空并且toString不为空.则返回toString.否则返回空.
        if ((!TextUtils.isEmpty(value + "")) && !value.equals("null")) {
            return value + "";
        }
        return "";
    }

    /**
     * Marks slot item of a witness row for deletion. A photo with a tid has that tid appended to
     * deletedIds, and the slot is then cleared to "" so it shows as empty and can be picked again.
     * An entry without a tid is only cleared. The server learns of the deletion only on submit.
     */
    private void deleteDocData(int position, int item) {
        if (bookObjList.get(position).getDocDataList().get(item).getTid() != null) {
            deletedIds.append(bookObjList.get(position).getDocDataList().get(item).getTid() + ",");
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        bookObjList.get(position).getDocDataList().get(item).setDataUrl("");
        idBookAdapter.notifyDataSetChanged();
    }

    /**
     * Same as deleteDocData for the four other products, keyed by dataId in spdDocInfoVoList.
     */
    private void deleteSpdData(int position, int item) {
        if (spdDocInfoVoList.get(position).getSpdDocInfoVos().get(item).getDataId() != null) {
            deletedIds.append(spdDocInfoVoList.get(position).getSpdDocInfoVos().get(item).getDataId() + ",");
        }
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        spdDocInfoVoList.get(position).getSpdDocInfoVos().get(item).setDataUrl("");
        spdBookAdapter.notifyDataSetChanged();
    }

    /**
     * Receives the picker's result: request code 1 is the camera, code 2 the gallery. Other codes,
     * and any result other than RESULT_OK, are ignored. Both routes end in showCropDialog with a
     * file path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // 拍照
                    // hasSdcard gates the camera path; without storage only a toast appears and no
                    // slot changes.
                    if (PictureUtils.hasSdcard()) {
                        // The camera photo is looked up as IMAGE_DIR/<photoName>_pic.png, so
                        // PictureUtils.photoName must still hold the name used when the camera
                        // started. The .png ending is what the witness submit check for "png"
                        // matches.
                        Uri originalUri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                        String imagePath = PictureUtils.getPath(this, originalUri);
                        // Asks the media scanner to index the new file so it shows up in
                        // galleries.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + imagePath)));

                        showCropDialog(imagePath);
                        LogUtils.error("GifHeaderParser", imagePath);
                    } else {
                        showToast("未找到存储卡，无法存储照片！");
                    }
                    break;
                case 2: // 从相册中选择
                    if (data != null) {
                        // The gallery Uri is resolved to a file path; an empty result stops here,
                        // and no photo is stored.
                        String imagePath = PictureUtils.getPath(this, data.getData());
                        if (TextUtils.isEmpty(imagePath)) {
                            return;
                        }
                        showCropDialog(imagePath);
                    }
                    break;
            }
        }
    }

    /**
     * Asks whether to crop. Cancel stores the picked file as it is. OK opens GalleryFinal's crop
     * with request code 1, whose result reaches photoCallback. Either way the photo lands in row
     * position, slot imageIndex, as set by the last item click.
     */
    private void showCropDialog(final String imagePath) {

        final AlertDialog dialog = new AlertDialog.Builder(
                this,R.style.CustomDialog).create();

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View inflate = window.getDecorView();
        TextView msg = (TextView) inflate.findViewById(R.id.tv_msg);
        TextView scan_fail_ok = (TextView) inflate.findViewById(R.id.scan_fail_ok);
        TextView scan_fail_cancel = (TextView) inflate.findViewById(R.id.scan_fail_cancel);
        scan_fail_ok.setText("确定");
        scan_fail_cancel.setText("取消");
        msg.setText("是否进行图片裁剪?");
        inflate.findViewById(R.id.scan_fail_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCropping = false;
                        if (product.equals("新房见证")){
                            setDocPhoto(bookObjList, imageIndex, imagePath, "");
                        }else if (product.equals("星速贷") ||
                                product.equals("赎楼宝")||
                                product.equals("抵押贷")||
                                product.equals("车位分期")){
                            setSpdPhoto(spdDocInfoVoList, imageIndex, imagePath, "");
                        }
                        dialog.dismiss();
                    }
                });
        inflate.findViewById(R.id.scan_fail_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isCropping = true;
                        dialog.dismiss();
                        if (isCropping)
                            GalleryFinal.openCrop(1, MyApplication.galleryConfig, imagePath, photoCallback);
                        else if (product.equals("新房见证")){
                            setDocPhoto(bookObjList, imageIndex, imagePath, "");
                        }else if (product.equals("星速贷") ||
                                product.equals("赎楼宝")||
                                product.equals("抵押贷")||
                                product.equals("车位分期")){
                            setSpdPhoto(spdDocInfoVoList, imageIndex, imagePath, "");
                        }
                        isCropping = false;
                    }
                });
    }

    private boolean isCropping = false;
    /**
     * Receives GalleryFinal's crop result. Only request code 1, the code showCropDialog uses, is
     * handled, and only the first photo path is taken. A failure shows the library's message as a
     * toast.
     */
    private GalleryFinal.OnHanlderResultCallback photoCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (reqeustCode == 1) {
                String path = resultList.get(0).getPhotoPath();
                if (product.equals("新房见证")){
                    setDocPhoto(bookObjList, imageIndex, path, "");
                }else if (product.equals("星速贷") ||
                        product.equals("赎楼宝")||
                        product.equals("抵押贷")||
                        product.equals("车位分期")){
                    setSpdPhoto(spdDocInfoVoList, imageIndex, path, "");
                }
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    /**
     * Writes the new local path into row position (the field, not a parameter) at slot item, and
     * sets imgType 1, which marks the photo as chosen here.
     */
    private void setDocPhoto(List<IDBookObj> docDataList, int item, String imagePath, String leafId) {

        docDataList.get(position).getDocDataList().get(item).setDataUrl(imagePath);
        docDataList.get(position).getDocDataList().get(item).setImgType(1);
        idBookAdapter.notifyDataSetChanged();
    }

    /**
     * Same as setDocPhoto for the four other products. uploadSpdPhotos later sends entries that
     * have imgType 1 and a non-empty path.
     */
    private void setSpdPhoto(List<IDBookObj_V1_1.SpdDocInfoVosBeanX> docDataList, int item, String imagePath, String leafId) {
        docDataList.get(position).getSpdDocInfoVos().get(item).setDataUrl(imagePath);
        docDataList.get(position).getSpdDocInfoVos().get(item).setImgType(1);
        spdBookAdapter.notifyDataSetChanged();
    }

    /**
     * Starts one witness file upload. Hiding submit on every send keeps the button from starting a
     * second batch while answers arrive. The answer comes back on this endpoint in
     * onResultReceived.
     */
    private void uploadDocPhoto(File file, String leafId, String subCategory, String customCode, String applyNo, String docId) {
        submitView.setVisibility(View.GONE);
        ApiRequest.uploadFile(this, "zs/v1/bizCustomer/uploadOrDelPhotoData", file, userId, applyNo, customCode,
                leafId, subCategory, docId, true);

    }

    /**
     * Starts one file upload for the four other products. orderNo, bookDetail's category and
     * bookDetail's docId are added from the loaded document. The answer returns on url and is
     * handled by onUploadFinished. As uploadSpdPhotos calls it, customCode receives the leaf
     * category and applyNo the group's customer number.
     */
    private void uploadSpdPhoto(File file, String url, String category, String leafId, String subCategory, String customCode, String applyNo) {
        submitView.setVisibility(View.GONE);
        ApiRequest.uploadProductFile(this, url, file, userId,orderNo,
                applyNo,bookDetail.getCategory(),leafId, subCategory,customCode,bookDetail.getDocId(),
                category, false);
    }

    /**
     * Sends the deletion list, passed as imageIds, on the same endpoint as file uploads. Its
     * answer is therefore counted by the same branch and discounted through skipCount.
     */
    private void uploadDocPhotoUrls(String imageIds, String category, String customcode, String applyno, String attachmentid) {
        submitView.setVisibility(View.GONE);
        ApiRequest.submitForm(this, "zs/v1/bizCustomer/uploadOrDelPhotoData", userId, applyno, customcode,
                imageIds, category, attachmentid, true);

    }

    /**
     * Sends the deletion list for the four other products, reading deletedIds directly. As called,
     * imageIds carries the slot's sub-category and customcode the leaf category.
     */
    private void uploadSpdPhotoUrls(String url, String category, String imageIds, String customcode, String applyno) {
        submitView.setVisibility(View.GONE);
        ApiRequest.submitProductForm(this, url, userId,orderNo, applyno, bookDetail.getCategory(),
                deletedIds.toString(),imageIds,customcode,bookDetail.getDocId(),
                category, false);
    }

    @Override
    public void onClick(View v) {
        // Submit. For "新房见证", each slot whose path mentions "png" or "storage" and exists as a
        // file is uploaded, and a non-empty deletion list is sent once. Example: deletedIds "12,"
        // plus new photos in row 0 slot 1 and row 1 slot 0 give one deletion request and two
        // uploads, so totalUploads is 2 and skipCount 1.
        if (v.getId() == R.id.tv_next) {
            if (product.equals("新房见证")){
                for (int i = 0; i < bookObjList.size(); i++) {
                    List<IDBookObj.DocDataListBean> docDataList = bookObjList.get(i).getDocDataList();
                    for (int j = 0; j < docDataList.size(); j++) {
                        // Only the very first slot carries the deletion request, so the request
                        // goes out once per pass whether or not that slot has a new photo.
                        if ((j == 0) && (i == 0)) {
                            if ((docDataList.get(j).getDataUrl().contains("png") || docDataList.get(j).getDataUrl().contains("storage")) && new File(docDataList.get(j).getDataUrl()).exists()) {
                                if (deletedIds.toString().length() > 0) {
                                    uploadDocPhotoUrls(deletedIds.toString(), docDataList.get(j).getSubCategory(),
                                            bookObjList.get(i).getCustNo(), orderNo, tid);
                                    uploadDocPhoto(new File(docDataList.get(j).getDataUrl()), "",
                                            docDataList.get(j).getSubCategory(), bookObjList.get(i).getCustNo(), orderNo, tid);
                                    totalUploads++;
                                    skipCount++;
                                } else {
                                    totalUploads++;
                                    uploadDocPhoto(new File(docDataList.get(j).getDataUrl()), "",
                                            docDataList.get(j).getSubCategory(), bookObjList.get(i).getCustNo(), orderNo, tid);
                                }
                            } else {
                                // No new photo in the first slot: only the deletion list is sent,
                                // and skipCount marks its answer.
                                if (deletedIds.toString().length() > 0) {
                                    uploadDocPhotoUrls(deletedIds.toString(), docDataList.get(j).getSubCategory(),
                                            bookObjList.get(i).getCustNo(), orderNo, tid);
                                    skipCount++;
                                }
                            }
                        } else {
                            // Only existing files whose paths contain "png" or "storage" are
                            // treated as new local files. Server paths are left alone and not
                            // re-sent.
                            if ((docDataList.get(j).getDataUrl().contains("png") || docDataList.get(j).getDataUrl().contains("storage")) && new File(docDataList.get(j).getDataUrl()).exists()) {

                                totalUploads++;
                                uploadDocPhoto(new File(docDataList.get(j).getDataUrl()), "",
                                        docDataList.get(j).getSubCategory(), bookObjList.get(i).getCustNo(), orderNo, tid);
                            }
                        }
                    }
                }

            }else if (product.equals("星速贷")){
                // Each product sends its own endpoint and a fixed code, and uploadSpdPhotos passes
                // the code as the category argument of both request kinds.
                uploadSpdPhotos("zs/bizCustomer/uploadOrDelPhotoData/v1_1","1081");
            }else if (product.equals("赎楼宝")){
                uploadSpdPhotos("zs/bizCustomer/uploadOrDelPhotoData/v1_2","1080");
            }else if (product.equals("抵押贷")){
                uploadSpdPhotos("zs/bizCustomer/uploadOrDelPhotoData/v1_2","1084");
            }else if (product.equals("车位分期")){
                uploadSpdPhotos("zs/bizCustomer/uploadOrDelPhotoData/v1_2","1083");
            }
            // The dialog exists only when files were sent. With only deletions, the answer closes
            // the screen without it. With neither, no request goes out and the submit button stays
            // visible.
            if (totalUploads > 0) {
                loadingDialog = new LoadingDialog2(this,R.style.CustomDialog);
                loadingDialog.setMessage("上传文件中...");
                loadingDialog.setProgress(0);
                loadingDialog.setMax(totalUploads);
                loadingDialog.show();
            }
        }
    }

    /**
     * Submit for the four other products, in the same shape as the witness loop: the deletion list
     * rides on the first slot of the first group, and each new photo is one upload. New photos are
     * recognised by imgType 1 and a non-empty path rather than by the file path. Slots with a null
     * dataUrl are skipped, and a null spdDocInfoVoList sends nothing.
     */
    private void uploadSpdPhotos(String url,String body){

        if (spdDocInfoVoList != null) {
            for (int i = 0; i < spdDocInfoVoList.size(); i++) {
                List<IDBookObj_V1_1.SpdDocInfoVosBeanX.SpdDocInfoVosBean> docDataList = spdDocInfoVoList.get(i).getSpdDocInfoVos();
                for (int j = 0; j < docDataList.size(); j++) {
                    if (docDataList.get(j).getDataUrl() != null) {
                        if ((i == 0) && (j == 0)) {
                            // imgType 1 is the mark setSpdPhoto sets, so photos chosen on this
                            // screen are the ones uploaded here.
                            if (docDataList.get(j).getImgType() == 1 && !docDataList.get(j).getDataUrl().equals("")) {
                                if (deletedIds.toString().length() > 0) {
                                    uploadSpdPhotoUrls(url, body,
                                            docDataList.get(j).getSubCategory(),
                                            docDataList.get(j).getLeafCategory(), spdDocInfoVoList.get(i).getCustNo()
                                    );
                                    uploadSpdPhoto(new File(docDataList.get(j).getDataUrl()),
                                            url, body, "", docDataList.get(j).getSubCategory(), docDataList.get(j).getLeafCategory(),
                                            spdDocInfoVoList.get(i).getCustNo()
                                    );
                                    totalUploads++;
                                    skipCount++;
                                } else {
                                    totalUploads++;
                                    uploadSpdPhoto(new File(docDataList.get(j).getDataUrl()),
                                            url, body, "", docDataList.get(j).getSubCategory(), docDataList.get(j).getLeafCategory(),
                                            spdDocInfoVoList.get(i).getCustNo()
                                    );
                                }
                            } else {
                                // No new photo in the first slot: only the deletion list is sent,
                                // and skipCount marks its answer.
                                if (deletedIds.toString().length() > 0) {
                                    uploadSpdPhotoUrls(url, body,
                                            docDataList.get(j).getSubCategory(),
                                            docDataList.get(j).getLeafCategory(), spdDocInfoVoList.get(i).getCustNo()
                                    );
                                    skipCount++;
                                }
                            }
                        } else {
                            if (docDataList.get(j).getImgType() == 1 && !docDataList.get(j).getDataUrl().equals("")) {

                                totalUploads++;
                                uploadSpdPhoto(new File(docDataList.get(j).getDataUrl()),
                                        url, body, "", docDataList.get(j).getSubCategory(), docDataList.get(j).getLeafCategory(),
                                        spdDocInfoVoList.get(i).getCustNo()
                                );
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the dialog's progress from a new thread after a 20 ms pause. Any exception on that
     * thread, including one from a missing dialog, is printed and dropped.
     */
    private void updateUploadProgress(final int progress) {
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

    @Override
    public void onCancel(String reqcode) {
        super.onCancel(reqcode);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    @Override
    public void handleError(BaseModel error, String reqcode) {
        super.handleError(error, reqcode);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }
}
