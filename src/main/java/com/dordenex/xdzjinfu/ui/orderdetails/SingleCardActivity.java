/*
 * Shows the photos of one order document and lets the user add, replace, delete and resubmit them,
 * with one of four request and adapter sets chosen by the product string in the launching intent.
 * initViews reads the serialized "data" map and sends a query, and the path of its response
 * selects, in onResultReceived, the show*List method that builds the RecyclerView adapter. Adapter
 * taps come back through onSubItemClick, which records the tapped position, queues deletions in
 * deletedIds, and either opens the photo picker or the LookPicturesActivity preview. For the
 * witness product, camera or gallery results pass through onActivityResult, the crop dialog and
 * the GalleryFinal callback before updateCardImage writes the local path into the list. The submit
 * button sends one delete form plus one upload per local image, and the shared counters
 * uploadTotal, uploadDone and uploadPending let onResultReceived drive the progress dialog and
 * close the screen.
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
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.MyApplication;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.adapter.doc.CustPicAdapter;
import com.dordenex.xdzjinfu.adapter.doc.SingleCardDocAdapterV1_1;
import com.dordenex.xdzjinfu.adapter.doc.SingleCardDocAdapterV1_2;
import com.dordenex.xdzjinfu.adapter.doc.SingleCardDocAdapterV1_3;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.SingleCardObj;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.PictureUtils;
import com.dordenex.xdzjinfu.util.ScreenUtils;
import com.dordenex.xdzjinfu.widget.LoadingDialog2;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 证照照片(按产品调用不同的API接口)
 */
public class SingleCardActivity extends BaseActivity implements View.OnClickListener, OnSubItemClickListener {

    private TextView submitButton;
    private RecyclerView cardRecycler;

    /**
     * Written on every adapter tap in onSubItemClick; the crop dialog and the GalleryFinal
     * callback read them later to find the slot that receives the chosen image.
     */
    public int itemPosition;
    public int groupPosition;
    /**
     * Only the adapter that matches product is ever created and the others stay null, which is why
     * every notify call below is guarded by the same product comparison.
     */
    private CustPicAdapter singleAdapter;
    private SingleCardDocAdapterV1_1 spdAdapter;
    private SingleCardDocAdapterV1_2 redeemAdapter;
    private SingleCardDocAdapterV1_3 dydAdapter;

    /**
     * Document groups for the witness product only, parsed from the queryWitnessDocDataByDocId
     * response; each group holds its own list of image entries.
     */
    private List<SingleCardObj> cardList;
    /**
     * Shared by the spd, redeem and dyd products: all three query responses are parsed into this
     * one IDBookObj_V1_1 type.
     */
    private IDBookObj_V1_1 orderDoc;
    private List<IDBookObj_V1_1.SpdDocInfoVosBeanX> spdDocInfos;
    /**
     * Ids queued for deletion, each followed by a comma, so deleting ids 5 and 9 gives "5,9,". The
     * whole string goes into the single delete form sent on submit, and nothing here clears it.
     */
    private StringBuilder deletedIds;

    private TextView titleView9;

    /**
     * All read from the intent map in initViews. For the witness product, orderState "6" or "7"
     * switches the screen to view-only.
     */
    private String product, userId, tid, orderNo, docId, orderState, docName;
    private LinearLayout uploadLayout;
    private OrderDetailsObj.CustInfoBean custInfo;
    /**
     * Read only for the non-witness products; 0 hides the submit button and can reveal
     * uploadLayout in the show*List methods.
     */
    public int flag;
    /**
     * Customer lists passed straight to the V1_1, V1_2 and V1_3 adapters.
     */
    private ArrayList<OrderDetailsV1_1.BizCustomersBean> bizCustomers1;
    private ArrayList<OrderDetailsV1_2.BizCustomersBean> bizCustomers2;
    private ArrayList<OrderDetailsV1_3.BizCustomersBean> bizCustomers3;

    // 需上传的图片数
    public int uploadTotal = 0;
    // 已返回的上传请求数
    public int uploadDone = 0;
    // 待返回的删除请求数
    public int uploadPending = 0;
    /**
     * Created only by showUploadDialog, which runs only when uploadTotal > 0; onCancel checks for
     * null because no upload may have started.
     */
    private LoadingDialog2 loadingDialog;

    /**
     * Hands the layout resource to BaseActivity, which inflates it.
     */
    public SingleCardActivity() {
        super(R.layout.act_idcarddata);
    }

    @Override
    protected void initViews() {
        // The extra must be a HashMap. product must be present, because equals is called on it
        // directly, and for the three non-witness products "flag" must be present too, since
        // casting a null Integer to int throws NullPointerException.
        HashMap<String, Object> param = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        tid = (String) param.get("tid");
        docId = (String) param.get("docId");
        userId = (String) param.get("userId");
        orderNo = (String) param.get("orderNo");
        docName = (String) param.get("docName");
        orderState = (String) param.get("orderState");
        product = (String) param.get("product");
        custInfo = (OrderDetailsObj.CustInfoBean) param.get("custInfoBean");
        bizCustomers1 = (ArrayList<OrderDetailsV1_1.BizCustomersBean>) param.get("bizCustomers");
        bizCustomers2 = (ArrayList<OrderDetailsV1_2.BizCustomersBean>) param.get("bizCustomers2");
        bizCustomers3 = (ArrayList<OrderDetailsV1_3.BizCustomersBean>) param.get("bizCustomers3");

        // A product string that matches no branch loads nothing, and the list stays empty.
        if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
            loadWitnessDocData();
        } else if (product.equals("\u661f\u901f\u8d37")) {
            flag = (int) param.get("flag");
            loadSpdOrderDoc();
        } else if (product.equals("\u8d4e\u697c\u5b9d")) {
            flag = (int) param.get("flag");
            loadRedeemOrderDoc();
        } else if (product.equals("\u62b5\u62bc\u8d37")) {
            flag = (int) param.get("flag");
            loadDydOrderDoc();
        }

    }

    /**
     * Only the witness query sends tid, and it sends the order number under the key "orderId"
     * instead of "orderNo".
     */
    private void loadWitnessDocData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("tid", tid);
        param.put("docId", docId);
        param.put("orderId", orderNo);
        ApiRequest.sendRequestWithToken(SingleCardActivity.this, "zs/v1/witnessOrder/queryWitnessDocDataByDocId", param, true);
    }

    private void loadSpdOrderDoc() {
        HashMap<String, String> param = new HashMap<>();
        param.put("userId", userId);
        param.put("docId", docId);
        param.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(SingleCardActivity.this, "zs/spdOrder/v1_1/querySpdOrderDoc", param, true);
    }

    private void loadRedeemOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);

        // The redeem path ends in querySpdOrderDoc like the spd one; onResultReceived tells them
        // apart by the full path.
        ApiRequest.sendRequestWithToken(SingleCardActivity.this, "zs/redeemOrder/v1_2/querySpdOrderDoc", params, true);
    }

    private void loadDydOrderDoc() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("docId", docId);
        params.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(SingleCardActivity.this, "zs/dydOrder/v1_3/queryDydOrderDoc", params, true);
    }


    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        // The show*List methods use submitButton, cardRecycler and uploadLayout, so these lookups
        // must have run before the first query response is handled.
        titleView9 = (TextView) this.findViewById(R.id.tv_title);
        deletedIds = new StringBuilder();
        submitButton = (TextView) findViewById(R.id.bt_submit);
        submitButton.setOnClickListener(this);
        cardRecycler = (RecyclerView) findViewById(R.id.rv_recycler);
        // Returning false stops the RecyclerView from scrolling its rows vertically by itself.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        cardRecycler.setLayoutManager(linearLayoutManager);

        titleView9.setText(docName);
        uploadLayout = (LinearLayout) findViewById(R.id.iv_ll_upload);
    }

    /*处理回调结果*/
    @Override
    public void onResultReceived(String result, String path) {
        // Each branch matches the exact path of one request sent by this class, so a renamed
        // endpoint must be changed here as well as where the request is sent.
        if (path.equals("zs/v1/witnessOrder/queryWitnessDocDataByDocId")) {//新房见证证照列表
            // The anonymous TypeToken subclass keeps the generic List<SingleCardObj> type, which
            // Gson needs to build typed elements and not plain maps.
            Type type = new TypeToken<List<SingleCardObj>>() {
            }.getType();
            cardList = new Gson().fromJson(result, type);
            if (cardList != null) {
                // A group with no images gets one placeholder entry whose dataUrl is "".
                // onSubItemClick reads an empty url as "no photo yet", and updateCardImage later
                // overwrites that entry.
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).getDocDataList().size() == 0) {
                        SingleCardObj.DocDataListBean docDataListBean = new SingleCardObj.DocDataListBean();
                        docDataListBean.setDataUrl("");
                        cardList.get(i).getDocDataList().add(docDataListBean);
                    }
                }
            }
            showSingleCardList();
        } else if ("zs/v1/bizCustomer/uploadOrDelPhotoData".equals(path)) {//新版图片上传或修改
            // Every response on this path counts here, whether upload or delete. If a delete was
            // counted (uploadPending == 1), the first response is taken as that delete: its
            // increment is undone and progress resets to 0. For example, one delete and two
            // uploads give uploadDone 1→0 with pending 0, then 1, then 2, which equals uploadTotal
            // and ends the screen.
            uploadDone++;
            if (uploadTotal > 0) {
                if (uploadPending == 1) {
                    uploadPending--;
                    uploadDone--;
                    updateUploadProgress(0);
                } else {
                    if (uploadDone == uploadTotal) {
                        uploadDone = uploadTotal;
                        updateUploadProgress(uploadDone);
                        showToast("\u4fdd\u5b58\u6210\u529f");
                        //线程睡眠1秒后关闭对话框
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
                        updateUploadProgress(uploadDone);
                    }
                }
            } else if (uploadTotal == 0) {
                showToast("\u4fdd\u5b58\u6210\u529f");
                finish();
            }
        } else if (path.equals("zs/spdOrder/v1_1/querySpdOrderDoc")) {//v1_1 星速贷证照列表
            // spdDocInfos is cached because showSpdCardList, onSubItemClick and the submit helpers
            // all read this list.
            orderDoc = new Gson().fromJson(result, IDBookObj_V1_1.class);
            spdDocInfos = orderDoc.getSpdDocInfoVos();
            showSpdCardList();
        } else if (path.equals("zs/bizCustomer/uploadOrDelPhotoData/v1_1")) {//新版星速贷图片上传或修改
            // Counts responses exactly like the witness upload branch above; see the worked
            // example there.
            uploadDone++;
            if (uploadTotal > 0) {
                if (uploadPending == 1) {
                    uploadPending--;
                    uploadDone--;
                    updateUploadProgress(0);
                } else {
                    if (uploadDone == uploadTotal) {
                        uploadDone = uploadTotal;
                        updateUploadProgress(uploadDone);
                        showToast("\u4fdd\u5b58\u6210\u529f");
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
                        updateUploadProgress(uploadDone);
                    }
                }
            } else if (uploadTotal == 0) {
                showToast("\u4fdd\u5b58\u6210\u529f");
                finish();
            }

        } else if (path.equals("zs/redeemOrder/v1_2/querySpdOrderDoc")) {//v1.2 赎楼宝证照列表
            // Redeem documents share the IDBookObj_V1_1 shape, so orderDoc and spdDocInfos serve
            // this product the same way.
            orderDoc = new Gson().fromJson(result, IDBookObj_V1_1.class);
            spdDocInfos = orderDoc.getSpdDocInfoVos();
            showRedeemCardList();
        } else if (path.equals("zs/dydOrder/v1_3/queryDydOrderDoc")) {//v1.3 抵押贷证照列表
            orderDoc = new Gson().fromJson(result, IDBookObj_V1_1.class);
            spdDocInfos = orderDoc.getSpdDocInfoVos();
            showDydCardList();
        } else if (path.equals("zs/bizCustomer/uploadOrDelPhotoData/v1_2")) {//新版图片(v1.2赎楼宝抵押贷)上传或修改
            uploadDone++;
            if (uploadTotal > 0) {
                if (uploadPending == 1) {
                    uploadPending--;
                    uploadDone--;
                    updateUploadProgress(0);
                } else {
                    if (uploadDone == uploadTotal) {
                        uploadDone = uploadTotal;
                        updateUploadProgress(uploadDone);
                        showToast("\u4fdd\u5b58\u6210\u529f");
                        //线程睡眠1秒后关闭对话框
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
                        updateUploadProgress(uploadDone);
                    }
                }
            } else if (uploadTotal == 0) {
                showToast("\u4fdd\u5b58\u6210\u529f");
                finish();
            }
        }
    }


    // 配置证照列表（新房见证）
    private void showSingleCardList() {
        // The adapter gets the screen width, the custInfo, the document name and the order state;
        // delete mode is turned on and taps are routed back to onSubItemClick.
        singleAdapter = new CustPicAdapter(SingleCardActivity.this, cardList, ScreenUtils.getScreenWidth(SingleCardActivity.this), custInfo, docName, orderState);
        singleAdapter.setDeleteMode(true);
        cardRecycler.setAdapter(singleAdapter);
        singleAdapter.setItemChildListener(this);
        // Orders in state "6" or "7" cannot be resubmitted, so submit is hidden; onSubItemClick
        // also skips the picker for these states.
        if (orderState.equals("6") || orderState.equals("7")) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }

    }

    //配置证照列表（v1_1星速贷）
    private void showSpdCardList() {
        spdAdapter = new SingleCardDocAdapterV1_1(this, orderDoc, bizCustomers1);
        spdAdapter.setCheckable(true);
        cardRecycler.setAdapter(spdAdapter);
        spdAdapter.setChildClickListener(this);
        // flag为0时隐藏提交按钮
        if (flag == 0) {
            submitButton.setVisibility(View.GONE);
            //当第一个证照照片Url为空就显示上传按钮
            if (!spdDocInfos.isEmpty() && spdDocInfos.get(0).getDataUrl() != null) {
                if (spdDocInfos.get(0).getDataUrl().equals("")) {
                    uploadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                uploadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    //配置证照列表（V1.2 赎楼宝）
    private void showRedeemCardList() {
        // Same flow as showSpdCardList, with the V1_2 adapter and the bizCustomers2 list.
        redeemAdapter = new SingleCardDocAdapterV1_2(this, orderDoc, bizCustomers2);
        redeemAdapter.setCheckable(true);
        cardRecycler.setAdapter(redeemAdapter);
        redeemAdapter.setChildClickListener(this);
        if (flag == 0) {
            submitButton.setVisibility(View.GONE);
            if (!spdDocInfos.isEmpty() && spdDocInfos.get(0).getDataUrl() != null) {
                if (spdDocInfos.get(0).getDataUrl().equals("")) {
                    uploadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                uploadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    //配置证照列表（v1.3 抵押贷）
    private void showDydCardList() {
        // Same flow as showSpdCardList, with the V1_3 adapter and the bizCustomers3 list.
        dydAdapter = new SingleCardDocAdapterV1_3(this, orderDoc, bizCustomers3);
        dydAdapter.setCheckable(true);
        cardRecycler.setAdapter(dydAdapter);
        dydAdapter.setChildClickListener(this);
        if (flag == 0) {
            submitButton.setVisibility(View.GONE);
            if (!spdDocInfos.isEmpty() && spdDocInfos.get(0).getDataUrl() != null) {
                if (spdDocInfos.get(0).getDataUrl().equals("")) {
                    uploadLayout.setVisibility(View.VISIBLE);
                }
            } else {
                uploadLayout.setVisibility(View.VISIBLE);
            }
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
    }

    /*处理图片点击事件*/
    @Override
    public void onSubItemClick(View view, int groupPosition, int childPosition) {
        // Stored before the switch because the picker, crop and GalleryFinal results arrive later
        // and still need to know which slot was tapped.
        this.groupPosition = groupPosition;
        this.itemPosition = childPosition;
        switch (view.getId()) {
            case R.id.delete_markView://删除按钮
                // Witness deletion queues the tid of the tapped image and blanks its url; the
                // entry stays in the list and becomes an empty placeholder slot.
                if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                    deletedIds.append(cardList.get(groupPosition).getDocDataList().get(childPosition).getTid() + ",");
                    cardList.get(groupPosition).getDocDataList().get(childPosition).setDataUrl("");
                    singleAdapter.notifyDataSetChanged();
                } else if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d") || product.equals("\u62b5\u62bc\u8d37")) {
                    // The other products index only by groupPosition and ignore childPosition. An
                    // entry with a null dataId is blanked without being queued for deletion.
                    if (orderDoc.getSpdDocInfoVos().get(groupPosition).getDataId() != null)
                        deletedIds.append(orderDoc.getSpdDocInfoVos().get(groupPosition).getDataId() + ",");
                    orderDoc.getSpdDocInfoVos().get(groupPosition).setDataUrl("");
                    if (product.equals("\u661f\u901f\u8d37")) {
                        spdAdapter.notifyDataSetChanged();
                    } else if (product.equals("\u8d4e\u697c\u5b9d")) {
                        redeemAdapter.notifyDataSetChanged();
                    } else if (product.equals("\u62b5\u62bc\u8d37")) {
                        dydAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.ll_img://图片区域点击
                if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                    // With an empty url in state "6" or "7", the else branch reaches the
                    // equals("") check and returns, so tapping an empty slot on a view-only order
                    // does nothing.
                    if (cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().equals("")) {
                        if (!orderState.equals("6") && !orderState.equals("7")) {
                            PictureUtils.showPhotoOptionsDialog(SingleCardActivity.this, true, true, 0, null, 0);
                        } else {
                            LookPicturesVo lookPicturesVo = new LookPicturesVo();
                            if (cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().contains("png") || cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().contains("storage")) {//拍照的图,拍照没上传
                                lookPicturesVo.setUrl("file://" + cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl());
                                lookPicturesVo.setDateType(6);
                            } else {//已上传的图
                                if (cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().equals(""))
                                    return;
                                lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl());
                                lookPicturesVo.setCreateByName(safeString(cardList.get(groupPosition).getDocDataList().get(childPosition).getCreateByName()));
                                lookPicturesVo.setCreateDate(safeString(cardList.get(groupPosition).getDocDataList().get(childPosition).getCreateDate()));
                                lookPicturesVo.setDateType(1);
                            }
                            ArrayList<LookPicturesVo> pictureData = new ArrayList<>();
                            pictureData.add(lookPicturesVo);
                            Intent intent = new Intent(SingleCardActivity.this, LookPicturesActivity.class);
                            // The preview list holds exactly one picture, so the start position
                            // under the "postion" key is 0.
                            intent.putExtra("postion", 0);
                            intent.putExtra("picUrl", pictureData);
                            startActivity(intent);
                        }
                    } else {
                        LookPicturesVo lookPicturesVo = new LookPicturesVo();
                        // A url that contains "png" or "storage" and names an existing file is
                        // previewed as a local file with type 6. Any other url is treated as a
                        // server path: it gets getPortalBaseUrl(3) as a prefix, the creator name
                        // and date, and type 1.
                        if ((cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().contains("png") || cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().contains("storage")) && new File(cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl()).exists()) {//拍照的图,拍照没上传
                            lookPicturesVo.setUrl("file://" + cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl());
                            lookPicturesVo.setDateType(6);
                        } else {//已上传的图
                            if (cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl().equals(""))
                                return;
                            lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + cardList.get(groupPosition).getDocDataList().get(childPosition).getDataUrl());
                            lookPicturesVo.setCreateByName(safeString(cardList.get(groupPosition).getDocDataList().get(childPosition).getCreateByName()));
                            lookPicturesVo.setCreateDate(safeString(cardList.get(groupPosition).getDocDataList().get(childPosition).getCreateDate()));
                            lookPicturesVo.setDateType(1);
                        }
                        ArrayList<LookPicturesVo> pictureData = new ArrayList<>();
                        pictureData.add(lookPicturesVo);
                        Intent intent = new Intent(SingleCardActivity.this, LookPicturesActivity.class);
                        intent.putExtra("postion", 0);
                        intent.putExtra("picUrl", pictureData);
                        startActivity(intent);
                    }
                } else if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d") || product.equals("\u62b5\u62bc\u8d37")) {
                    // A non-empty url opens the one-picture preview, built by the same
                    // local-versus-server test as the witness branch; a null or empty url opens
                    // the picker so the slot can be filled.
                    if (orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl() != null && !orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl().equals("")) {
                        LookPicturesVo lookPicturesVo = new LookPicturesVo();
                        if ((orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl().contains("png") || orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl().contains("storage")) && new File(orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl()).exists()) {//拍照的图,
                            lookPicturesVo.setUrl("file://" + orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl());
                            lookPicturesVo.setDateType(6);
                        } else {//已上传的图
                            if (orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl().equals(""))
                                return;
                            lookPicturesVo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + orderDoc.getSpdDocInfoVos().get(groupPosition).getDataUrl());
                            lookPicturesVo.setCreateDate(safeString(orderDoc.getSpdDocInfoVos().get(groupPosition).getCreateDate()));
                            lookPicturesVo.setCreateByName(safeString(orderDoc.getSpdDocInfoVos().get(groupPosition).getCreateByName()));
                            lookPicturesVo.setDateType(1);
                        }
                        ArrayList<LookPicturesVo> pictureData = new ArrayList<>();
                        pictureData.add(lookPicturesVo);
                        Intent intent = new Intent(SingleCardActivity.this, LookPicturesActivity.class);
                        intent.putExtra("postion", childPosition);
                        intent.putExtra("picUrl", pictureData);
                        startActivity(intent);
                    } else {
                        PictureUtils.showPhotoOptionsDialog(SingleCardActivity.this, true, true, 0, null, 0);
                    }
                }
                break;
        }
    }

    // 调用相机或者图库返回地方
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed camera or gallery result returns here before any file is touched.
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1://拍照
                if (PictureUtils.hasSdcard()) {
                    // The file name is rebuilt from PictureUtils.photoName, so that static name
                    // must still hold the value set when the camera was started.
                    Uri uri = Uri.fromFile(new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png"));
                    String filePath = PictureUtils.getRealPathFromUri(SingleCardActivity.this, uri);
                    File mCurrentPhotoFile = new File(filePath);
                    // The media scan broadcast makes the new photo visible to gallery apps.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));//通知相册更新
                    if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                        showCropDialog(filePath);
                    } else if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")) {

                    } else if (product.equals("\u62b5\u62bc\u8d37")) {

                    }

                } else {
                    showToast("\u672a\u627e\u5230\u5b58\u50a8\u5361\uff0c\u65e0\u6cd5\u5b58\u50a8\u7167\u7247\uff01");
                }
                break;
            case 2://选择图库
                // A gallery result without data, or whose Uri cannot be turned into a file path,
                // is silently ignored.
                if (data == null) {
                    return;
                }
                final Uri mImageUri = data.getData();
                String filePath = PictureUtils.getRealPathFromUri(SingleCardActivity.this, mImageUri);
                if (TextUtils.isEmpty(filePath)) {
                    return;
                }
                if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                    showCropDialog(filePath);
                } else if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")) {

                } else if (product.equals("\u62b5\u62bc\u8d37")) {

                }

                break;
        }
    }

    @Override
    public void onCancel(String apiPath) {
        // Any cancelled request, whether a query or an upload, dismisses the progress dialog if
        // one exists and closes the screen.
        super.onCancel(apiPath);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        finish();
    }

    private boolean cropConfirmed = false;
    /**
     * Receives the crop result of GalleryFinal.openCrop, which is started with request code 1.
     * Every returned path is written to the same groupPosition/itemPosition slot, so with two
     * results the second overwrites the first.
     */
    private GalleryFinal.OnHanlderResultCallback photoListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (reqeustCode == 1) {
                for (int i = 0; i < resultList.size(); i++) {
                    String photoUrl = resultList.get(i).getPhotoPath();
                    if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                        updateCardImage(cardList, cardList.get(groupPosition).getDocDataList().size() - 1, photoUrl, "");
                    }
                }
            }
        }

        @Override
        public void onHanlderFailure(int reqeustCode, String errorMsg) {
            showToast(errorMsg);
        }
    };

    /*显示是否裁剪的对话框*/
    private void showCropDialog(final String imagePath) {
        // Asks whether to crop the chosen image: cancel keeps the original path, and OK opens the
        // GalleryFinal cropper, whose result arrives in photoListener.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView scan_fail_ok = (TextView) view.findViewById(R.id.scan_fail_ok);
        TextView scan_fail_cancel = (TextView) view.findViewById(R.id.scan_fail_cancel);
        scan_fail_ok.setText("\u786e\u5b9a");
        scan_fail_cancel.setText("\u53d6\u6d88");
        tv_msg.setText("\u662f\u5426\u8fdb\u884c\u56fe\u7247\u88c1\u526a?");

        view.findViewById(R.id.scan_fail_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropConfirmed = false;
                // The uncropped path goes straight into the tapped slot.
                updateCardImage(cardList, cardList.get(groupPosition).getDocDataList().size() - 1, imagePath, "");
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.scan_fail_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropConfirmed = true;
                dialog.dismiss();
                if (cropConfirmed) {
                    // Request code 1 matches the check in photoListener.onHanlderSuccess, so the
                    // cropped path reaches the list only with this code.
                    GalleryFinal.openCrop(1, MyApplication.galleryConfig, imagePath, photoListener);
                } else {
                    if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                        updateCardImage(cardList, cardList.get(groupPosition).getDocDataList().size() - 1, imagePath, "");
                    } else if (product.equals("\u661f\u901f\u8d37") || product.equals("\u8d4e\u697c\u5b9d")) {

                    } else if (product.equals("\u62b5\u62bc\u8d37")) {

                    }
                }
                cropConfirmed = false;
            }
        });
    }

    /*更新自定义图片布局*/
    private void updateCardImage(List<SingleCardObj> mdoc, int size, String docUrI, String apiPath) {
        // Writes the local path into the tapped entry and sets imgType 1, then refreshes only that
        // group's row. It calls singleAdapter, so it serves the witness product only.
        mdoc.get(groupPosition).getDocDataList().get(itemPosition).setDataUrl(docUrI);
        mdoc.get(groupPosition).getDocDataList().get(itemPosition).setImgType(1);
        singleAdapter.notifyItemChanged(groupPosition);
    }

    /*更新影印件布局*/
    private void updateSpdImage(List<IDBookObj_V1_1.SpdDocInfoVosBeanX> mdoc, String docUrI) {
        // imgType 1 is the mark uploadSpdCards reads to decide which entries to upload as new
        // files.
        mdoc.get(groupPosition).setDataUrl(docUrI);
        mdoc.get(groupPosition).setImgType(1);
        if (product.equals("\u661f\u901f\u8d37")) {
            spdAdapter.notifyItemChanged(groupPosition);
        } else if (product.equals("\u8d4e\u697c\u5b9d")) {
            redeemAdapter.notifyItemChanged(groupPosition);
        } else if (product.equals("\u62b5\u62bc\u8d37")) {
            dydAdapter.notifyItemChanged(groupPosition);
        }

    }

    /*上传自定义图片*/
    private void uploadCardPhoto(File file, String type, String remark, String custNo, String orderNo, String docId) {
        // Hides the submit button so it cannot be pressed again while requests are outstanding.
        submitButton.setVisibility(View.GONE);
        // Uploads and deletes share this path, and onResultReceived tells them apart only through
        // the uploadPending counter.
        ApiRequest.uploadFile(SingleCardActivity.this, "zs/v1/bizCustomer/uploadOrDelPhotoData", file, userId, orderNo, custNo, type, remark, docId, false);
    }

    /*删除自定义图片*/
    private void deleteCardPhoto(String dataIds, String type, String custNo, String orderNo, String docId) {
        submitButton.setVisibility(View.GONE);
        ApiRequest.submitForm(SingleCardActivity.this, "zs/v1/bizCustomer/uploadOrDelPhotoData", userId, orderNo, custNo, dataIds, type, docId, false);
    }

    /*回调点击事件的方法*/
    @Override
    public void onClick(View v) {
        // Witness submit: one delete form is sent for group 0 carrying all of deletedIds (possibly
        // ""), the first group's custNo, and tid as the docId argument, and uploadPending is
        // raised. Then each local image of every group is uploaded. For example, 2 groups with 3
        // local files give pending 1, total 3 and four responses. An empty cardList sends nothing.
        int id = v.getId();
        if (id == R.id.bt_submit) {
            if (product.equals("\u65b0\u623f\u89c1\u8bc1")) {
                for (int i = 0; i < cardList.size(); i++) {
                    if (i == 0) {
                        deleteCardPhoto(deletedIds.toString(), "", cardList.get(i).getCustNo(), orderNo, tid);
                        uploadPending++;
                    }
                    for (SingleCardObj.DocDataListBean doc : cardList.get(i).getDocDataList()) {
                        // A path containing "png" or "storage" that names an existing file on the
                        // device marks a local photo that has not been uploaded yet. Camera shots
                        // end in "_pic.png", so they always match.
                        if ((doc.getDataUrl().contains("png") || doc.getDataUrl().contains("storage")) && new File(doc.getDataUrl()).exists()) {
                            File file = new File(doc.getDataUrl());
                            uploadCardPhoto(file, "", "", cardList.get(i).getCustNo(), orderNo, tid);
                            uploadTotal++;
                        }
                    }
                }
                // No local images means no progress dialog; the delete response alone then
                // finishes the screen through the uploadTotal == 0 branch.
                if (uploadTotal > 0) {
                    showUploadDialog();
                }
            } else if (product.equals("\u661f\u901f\u8d37")) {//v1_1星速贷上传修改
                // Each product pairs a document type code with an upload path; redeem and dyd
                // share the v1_2 path but send different codes.
                String docTypeCode = "1081";
                String api = "zs/bizCustomer/uploadOrDelPhotoData/v1_1";
                uploadSpdCards(api, docTypeCode);
            } else if (product.equals("\u8d4e\u697c\u5b9d")) {//v1.2 赎楼宝上传修改
                String docTypeCode = "1080";
                String api = "zs/bizCustomer/uploadOrDelPhotoData/v1_2";
                uploadSpdCards(api, docTypeCode);
            } else if (product.equals("\u62b5\u62bc\u8d37")) {//v1.3 抵押贷上传修改
                String docTypeCode = "1084";
                String api = "zs/bizCustomer/uploadOrDelPhotoData/v1_2";
                uploadSpdCards(api, docTypeCode);
            }
        }
    }

    private void showUploadDialog() {
        // The maximum is uploadTotal, so the dialog must be built after all uploads have been
        // counted, as both callers do.
        loadingDialog = new LoadingDialog2(SingleCardActivity.this, R.style.CustomDialog);
        loadingDialog.setMessage("\u4e0a\u4f20\u6587\u4ef6\u4e2d...");
        loadingDialog.setProgress(0);
        loadingDialog.setMaxProgress(uploadTotal);
        loadingDialog.show();
    }

    /*上传影印件照片*/
    private void uploadSpdPhoto(String api, File file, String docTypeCode) {
        submitButton.setVisibility(View.GONE);
        // The customer number always comes from the first document entry, while category and docId
        // come from orderDoc.
        ApiRequest.uploadProductFile(SingleCardActivity.this, api, file, userId, orderNo, spdDocInfos.get(0).getCustNo(), orderDoc.getCategory(), "", "", "", orderDoc.getDocId(), docTypeCode, false);
    }

    /*删除影印件照片*/
    private void submitSpdCard(String api, String docTypeCode) {
        submitButton.setVisibility(View.GONE);
        // Sends the queued deletedIds with the first entry's custName, or "" when the list is null
        // or empty.
        ApiRequest.submitProductForm(SingleCardActivity.this, api, userId, orderNo, (spdDocInfos == null || spdDocInfos.isEmpty()) ? "" : spdDocInfos.get(0).getCustName(), orderDoc.getCategory(), deletedIds.toString(), "", "", orderDoc.getDocId(), docTypeCode, false);
    }

    /*上传影印件*/
    private void uploadSpdCards(String api, String docTypecode) {
        // With no entries only the delete form is sent, and since uploadTotal stays 0 its response
        // finishes the screen. Entries with a null url are skipped entirely, including the index-0
        // delete. Index 0 uploads when imgType is 1 and adds a delete only if deletedIds is
        // non-empty; otherwise it sends the delete unconditionally. Later entries only upload. For
        // example, index 0 and 1 both with imgType 1 and deletedIds "12," give pending 1, total 2
        // and three responses.
        if (spdDocInfos == null || spdDocInfos.size() <= 0) {
            submitSpdCard(api, docTypecode);
        } else {
            for (int i = 0; i < spdDocInfos.size(); i++) {
                if (spdDocInfos.get(i).getDataUrl() != null) {
                    if (i == 0) {
                        if (spdDocInfos.get(i).getImgType() == 1) {
                            if (deletedIds.toString().length() > 0) {
                                submitSpdCard(api, docTypecode);
                                uploadPending++;
                                uploadTotal++;
                                File file = new File(spdDocInfos.get(i).getDataUrl());
                                uploadSpdPhoto(api, file, docTypecode);
                            } else {
                                uploadTotal++;
                                File file = new File(spdDocInfos.get(i).getDataUrl());
                                uploadSpdPhoto(api, file, docTypecode);
                            }

                        } else {
                            uploadPending++;
                            submitSpdCard(api, docTypecode);
                        }
                    } else {
                        if (spdDocInfos.get(i).getImgType() == 1) {
                            uploadTotal++;
                            File file = new File(spdDocInfos.get(i).getDataUrl());
                            uploadSpdPhoto(api, file, docTypecode);
                        }
                    }
                }
            }
        }
        if (uploadTotal > 0) {
            showUploadDialog();
        }
    }

    private void updateUploadProgress(final int progress) {
        // Updates the dialog after a 200 ms delay on a new thread. loadingDialog exists here
        // because every caller runs under uploadTotal > 0, which is when showUploadDialog ran.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    loadingDialog.updateProgress(progress);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Turns null, an empty rendering or the string "null" into "", and any other value into its
     * string form, so 42 becomes "42". The preview fields never receive null.
     */
    public String safeString(Object obj) {
        if (obj == null) {
            return "";
        }
        if (TextUtils.isEmpty(obj + "") || obj.equals("null")) {
            return "";
        }
        return obj + "";
    }


}
