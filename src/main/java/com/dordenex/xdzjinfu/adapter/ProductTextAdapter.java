/*
 * Shows each list item's toString in product_txt1 and reports clicks on ll_product with the row
 * position. displayType 1, 2 and 3 show the plain text, 4 appends a "期" suffix, and any other
 * value sets no text at all.
 */
package com.dordenex.xdzjinfu.adapter;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;

import java.util.List;

public class ProductTextAdapter extends SimpleListAdapter{
	List items2;
	/**
	 * Example: with displayType 4, an item 12 is shown as "12期".
	 */
	int displayType;
	public ProductTextAdapter(Context context, List data, int layout, int displayType) {
		super(context, data, layout);
		items2=data;
		this.displayType=displayType;
	}


	@Override
	public void bindItem(ViewHolder holder, Object obj, final int position) {
		if (displayType == 3) {
			holder.setText3(R.id.product_txt1, items2.get(position).toString());
		}
		if (displayType == 1) {
			holder.setText3(R.id.product_txt1, items2.get(position).toString());
		}
		if (displayType == 2) {
			holder.setText3(R.id.product_txt1, items2.get(position).toString());
		}
		if (displayType == 4) {
			holder.setText3(R.id.product_txt1, items2.get(position).toString()+"期");
		}
		holder.getView(R.id.ll_product).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onItemClick2(v,position);
				}
			}
		});

	}
}
