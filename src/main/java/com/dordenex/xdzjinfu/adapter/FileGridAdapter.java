/*
 * Grid adapter over one prop item's file list that loads each file's thumbnail from the portal
 * base URL with "?w=200" appended. Clicks on the image cell and on the delete mark both reach the
 * shared item click listener with the cell position, and the clicked view tells the two apart.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.IDBookObj_V1_1;

import java.util.List;

public class FileGridAdapter extends SimpleListAdapter{
	private int columnCount;
	/**
	 * Holds the same list that was passed to super, so position indexes it in step with the rows.
	 */
	List<IDBookObj_V1_1.PropitemsBean.FileListBean> fileList;
	private boolean editable = false;//删除图标是否显示
	public FileGridAdapter(Context context, List<IDBookObj_V1_1.PropitemsBean.FileListBean> data, int layout, int columnCount) {
		super(context, data, layout);
		fileList=data;
		this.columnCount = columnCount;
	}
	@Override
	public void bindItem(ViewHolder holder, Object obj, final int position) {
		holder.getView(R.id.ll_img).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener !=null){
					itemClickListener.onItemClick2(v,position);
				}
			}
		});
		holder.getView(R.id.delete_markView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener !=null){
					itemClickListener.onItemClick2(v,position);
				}
			}
		});
		// The default image is hidden before the thumbnail loads into iv_img.
		holder.getView(R.id.iv_defimg).setVisibility(View.GONE);
		// URL example: if dataUrl is "/a.jpg", the request is base + "/a.jpg?w=200".
		holder.loadImage(context,R.id.iv_img,ApiEndpoints.getPortalBaseUrl(3)+fileList.get(position).getDataUrl()+"?w=200",2,0);
		if (editable){
			holder.getView(R.id.delete_markView).setVisibility(View.GONE);
		}
	}
	public boolean getEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

}
