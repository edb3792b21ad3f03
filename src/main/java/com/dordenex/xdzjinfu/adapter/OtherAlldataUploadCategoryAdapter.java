package com.dordenex.xdzjinfu.adapter;

import com.dordenex.xdzjinfu.obj.OtherFileObj;
import com.dordenex.xdzjinfu.ui.fileupdata.AllFileUpdataActivity;

import java.util.List;

/**
 * Picture grid of one OtherFileAdapter row: GridImageAdapter with the screen's pageType as its
 * layout mode (0 view only, 1 last cell adds).
 */
public class OtherAlldataUploadCategoryAdapter extends GridImageAdapter {

    public OtherAlldataUploadCategoryAdapter(AllFileUpdataActivity activity, List<OtherFileObj.DataUrls> data, int layout, int pageType) {
        super(activity, data, layout, pageType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setItemClickListener(listener);
    }
}
