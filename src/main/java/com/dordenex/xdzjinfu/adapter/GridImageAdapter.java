package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.config.ApiEndpoints;
import com.dordenex.xdzjinfu.obj.OtherFileObj;

import java.util.List;

public class GridImageAdapter extends SimpleListAdapter{
	private int layoutMode;
	List<OtherFileObj.DataUrls> dataUrls;
	private boolean editable = false;//删除图标是否显示
	public GridImageAdapter(Context context, List<OtherFileObj.DataUrls> data, int layout, int layoutMode) {
		super(context, data, layout);
		dataUrls= data;
		this.layoutMode = layoutMode;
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
		// The bounds check skips loading for positions past the list. Entries whose imgType is
		// neither 1 nor 2 load no image.
		if(dataUrls!=null&&!dataUrls.isEmpty()&&position<=dataUrls.size()-1){
			if (dataUrls.get(position).getImgType() == 2) {
				holder.loadImage(context, R.id.iv_img, "file://" + dataUrls.get(position).getDataUrl(), 0, 0);
			} else if (dataUrls.get(position).getImgType() == 1) {
				holder.loadImage(context, R.id.iv_img, ApiEndpoints.getPortalBaseUrl(3) + dataUrls.get(position).getDataUrl()+"?w=200", 0, 0);
			}
		}

		// layoutMode 0 overrides editable, so the delete mark stays hidden whatever setEditable
		// was given.
		if (layoutMode==0){
			holder.getView(R.id.delete_markView).setVisibility(View.GONE);
		}
		else
		if (editable){
			holder.getView(R.id.delete_markView).setVisibility(View.VISIBLE);
		}else{
			holder.getView(R.id.delete_markView).setVisibility(View.GONE);
		}

		// In mode 1, the last entry keeps ll_grid_item visible and always hides its delete mark.
		// This runs after the editable check above and overrides it.
		if (position==dataUrls.size()-1&&layoutMode==1){
			holder.getView(R.id.ll_grid_item).setVisibility(View.VISIBLE);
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
