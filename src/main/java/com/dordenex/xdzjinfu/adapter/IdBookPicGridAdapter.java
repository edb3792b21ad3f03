/*
 * Binds document images into grid cells, loading each from a local file or the portal server, and
 * shows a delete mark on an item only when status is not 0 and edit mode is on.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;

import java.util.List;

public class IdBookPicGridAdapter extends SimpleListAdapter {
	List<IDBookObj_V1_1.SpdDocInfoVosBeanX> dataList;
     private int status;
	private boolean editMode = false;

	public IdBookPicGridAdapter(Context context, List<IDBookObj_V1_1.SpdDocInfoVosBeanX> data, int layoutResId,int status){
		super(context,data,layoutResId);
		this.dataList = data;
		this.status = status;
	}

	@Override
	public void bindItem(ViewHolder holder, Object obj, final int position) {
		// Image taps and delete-mark taps both call onItemClick2 with the clicked view and
		// position.
		holder.getView(R.id.ll_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null){
					itemClickListener.onItemClick2(view,position);
				}
			}
		});

		holder.getView(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (itemClickListener != null){
					itemClickListener.onItemClick2(view,position);
				}
			}
		});

		if (dataList != null && !dataList.isEmpty() && position <= dataList.size() - 1){
			if (dataList.get(position).getDataUrl() != null && !dataList.get(position).getDataUrl().equals("")){
				if (dataList.get(position).getImgType() == 1) { //本地图片
					holder.loadImage(context, R.id.iv_img, "file://" + dataList.get(position).getDataUrl(),0,0);
				} else {
					holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3)+dataList.get(position).getDataUrl()+"?w=200",0,0);
				}
			}
		}

		if (status == 0) { //都不能删  仅查询
			holder.getView(R.id.delete_markView).setVisibility(View.GONE);
		} else {
			if (editMode){
				holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.delete_markView).setVisibility(View.GONE);
			}
		}

		// With status 1, the last entry shows ll_grid_item and hides its delete mark even in edit
		// mode.
		if (position == dataList.size() -1 && status == 1){
			holder.getView(R.id.ll_grid_item).setVisibility(View.VISIBLE);
			holder.getView(R.id.delete_markView).setVisibility(View.GONE);
		}
	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * Read only in bindItem, so a change shows once items are bound again.
	 */
	public void setEditMode(boolean isDelete) {
		this.editMode = isDelete;
	}
}
