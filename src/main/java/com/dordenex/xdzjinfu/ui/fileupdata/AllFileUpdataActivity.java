package com.dordenex.xdzjinfu.ui.fileupdata;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.AllFileAdapter;
import com.dordenex.xdzjinfu.adapter.OnSubItemClickListener;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.config.AppConstants;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.adapter.DocTextAdapter;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo;
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity;
import com.dordenex.xdzjinfu.util.PictureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pictures of one document of a product order (opened from the order's document list with
 * userId, orderNo, docId, docName, doccode, product, flag and docFlag in the "data" extra). It
 * lists the document's pictures; with flag 1 the last cell adds a photo from the camera or the
 * gallery, which is uploaded to the order's document at once, and 编辑 shows the delete marks.
 * Every change reloads the list and returns RESULT_OK.
 */
public class AllFileUpdataActivity extends BaseActivity implements OnSubItemClickListener, DocTextAdapter.TextEditListener {

    /**
     * Product name, product code and the path that answers the document's pictures. 新房见证 has no
     * document path of its own: its rows read through the v1_2 one, as they save through v1_2.
     */
    private static final String[][] PRODUCTS = {
            {"新房见证", "1001", "zs/redeemOrder/v1_2/querySpdOrderDoc"},
            {"星速贷", "1081", "zs/spdOrder/v1_1/querySpdOrderDoc"},
            {"赎楼宝", "1080", "zs/redeemOrder/v1_2/querySpdOrderDoc"},
            {"抵押贷", "1084", "zs/dydOrder/v1_3/queryDydOrderDoc"},
            {"车位分期", "1083", "zs/cwfqOrder/v1_7/queryCwfqOrderDoc"},
            {"代办业务", "1085", "zs/insteadOrder/queryInsteadOrderDoc"},
            {"融易贷", "1086", "/zs/easyOrder/v1_3/queryEasyOrderDoc"}};

    protected String userId, orderNo, docId, docName, docCode, product;
    private String prdType = "", queryPath;
    private int flag, maritalStatus;
    private final IDBookObj_V1_1 doc = new IDBookObj_V1_1();
    private AllFileAdapter adapter;
    private boolean editMode;

    public AllFileUpdataActivity() {
        super(R.layout.act_allfile);
    }

    @Override
    protected void initViews() {
        HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        userId = (String) params.get("userId");
        orderNo = (String) params.get("orderNo");
        docId = (String) params.get("docId");
        docName = (String) params.get("docName");
        docCode = (String) params.get("doccode");
        product = (String) params.get("product");
        if (params.get("flag") instanceof Integer) {
            flag = (Integer) params.get("flag");
        } else if ("新房见证".equals(product)) {
            // The witness rows pass the order's state instead: pictures change until the order is
            // completed ("6") or closed ("7"), as on SingleCardActivity.
            flag = "6".equals(params.get("orderState")) || "7".equals(params.get("orderState")) ? 0 : 1;
        }
        if (params.get("docFlag") instanceof Integer) {
            maritalStatus = (Integer) params.get("docFlag");
        }
        for (String[] p : PRODUCTS) {
            if (p[0].equals(product)) {
                prdType = p[1];
                queryPath = p[2];
            }
        }
        doc.setSpdDocInfoVos(new ArrayList<IDBookObj_V1_1.SpdDocInfoVosBeanX>());
    }

    @Override
    protected void initData() {
        titleText.setText(docName);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllFileAdapter(this, doc);
        adapter.setSubItemClickListener(this);
        recyclerView.setAdapter(adapter);
        if (flag == 1) {
            rightText.setText("编辑");
            rightText.setVisibility(View.VISIBLE);
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editMode = !editMode;
                    rightText.setText(editMode ? "完成" : "编辑");
                    adapter.setCheckable(editMode);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void initListeners() {
        loadDoc();
    }

    public int getFlag() {
        return flag;
    }

    public String getCategory() {
        return docName == null ? "" : docName;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    /** The names FileUploadAdapter, UploadCategoryAdapter and OtherFileAdapter read the same values by. */
    public int getMode() { return flag; }
    public int getPageType() { return flag; }
    public String getDocName() { return getCategory(); }
    public String getTypeName() { return getCategory(); }
    public int getMarriageType() { return maritalStatus; }
    public int getEditMode() { return flag; }

    /** DocTextAdapter reports each text field of the document as it is shown and typed. */
    @Override
    public void onTextEdited(int pos, String id, String edit) {
        doc.getDocTextVos().get(pos).setText(edit);
    }

    /** The products' document photos are saved through v1_1 for 星速贷 and v1_2 for the others. */
    private String savePath() {
        return "1081".equals(prdType) ? "zs/bizCustomer/uploadOrDelPhotoData/v1_1" : "zs/bizCustomer/uploadOrDelPhotoData/v1_2";
    }

    private void loadDoc() {
        if (queryPath == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("docId", docId);
        map.put("orderNo", orderNo);
        ApiRequest.sendRequestWithToken(this, queryPath, map, true);
    }

    @Override
    public void onResultReceived(String result, String path) {
        if (path.equals(queryPath)) {
            IDBookObj_V1_1 data = new Gson().fromJson(result, IDBookObj_V1_1.class);
            List<IDBookObj_V1_1.SpdDocInfoVosBeanX> list = doc.getSpdDocInfoVos();
            list.clear();
            if (data != null && data.getSpdDocInfoVos() != null) {
                list.addAll(data.getSpdDocInfoVos());
            }
            // The empty last cell is the add button; the server answers one for a document with no pictures.
            if (flag == 1 && (list.isEmpty() || !TextUtils.isEmpty(list.get(list.size() - 1).getDataUrl()))) {
                IDBookObj_V1_1.SpdDocInfoVosBeanX add = new IDBookObj_V1_1.SpdDocInfoVosBeanX();
                add.setDataUrl("");
                list.add(add);
            }
            adapter.notifyDataSetChanged();
        } else if (path.equals(savePath())) {
            setResult(RESULT_OK);
            loadDoc();
        }
    }

    @Override
    public void onSubItemClick(View view, int position, int subPosition) {
        List<IDBookObj_V1_1.SpdDocInfoVosBeanX> list = doc.getSpdDocInfoVos();
        if (view.getId() == R.id.delete_markView) {
            ApiRequest.submitProductForm(this, savePath(), userId, orderNo, "", docCode,
                    list.get(subPosition).getDataId(), "", "", docId, prdType, true);
        } else if (flag == 1 && subPosition == list.size() - 1) {
            PictureUtils.selectPicture(this);
        } else {
            ArrayList<LookPicturesVo> pictures = new ArrayList<>();
            for (IDBookObj_V1_1.SpdDocInfoVosBeanX item : list) {
                if (TextUtils.isEmpty(item.getDataUrl())) {
                    continue;
                }
                LookPicturesVo vo = new LookPicturesVo();
                vo.setUrl(ApiEndpoints.getPortalBaseUrl(3) + item.getDataUrl());
                vo.setDateType(6);
                vo.setCreateDate(item.getCreateDate());
                vo.setCreateByName(item.getCreateByName());
                pictures.add(vo);
            }
            Intent intent = new Intent(this, LookPicturesActivity.class);
            intent.putExtra("postion", subPosition);
            intent.putExtra("picUrl", pictures);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        String filePath = null;
        if (requestCode == 1) {
            filePath = new File(AppConstants.IMAGE_DIR, PictureUtils.photoName + "_pic.png").getPath();
        } else if (requestCode == 2 && data != null) {
            filePath = PictureUtils.getRealPathFromUri(this, data.getData());
        }
        if (TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return;
        }
        ApiRequest.uploadProductFile(this, savePath(), new File(filePath), userId, orderNo, "", docCode,
                "", "", "", docId, prdType, true);
    }
}
