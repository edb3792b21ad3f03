/*
 * Binds a list of order customers into RecyclerView rows. Each row shows either a credit-feedback
 * layout or a no-feedback layout, chosen from the customer's bank-credit flag and credit result.
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder, which read the
 * shared customers list and fields of the owning OrderDetailsActivity (projectOrderDetail,
 * orderId, isCurrentHandler). Every row's click handler packs the tapped customer, the
 * constructor's orderState, the order id, the count of relation "4" customers and the handler flag
 * into a map, then opens CustomerInfoDetailsActivity for a result with request code 999. A final
 * step writes the customer's relation tags into both layouts.
 */
package com.dordenex.xdzjinfu.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.obj.OrderDetailsObj;
import com.dordenex.xdzjinfu.ui.orderdetails.CustomerInfoDetailsActivity;
import com.dordenex.xdzjinfu.ui.orderdetails.OrderDetailsActivity;

import java.util.HashMap;
import java.util.List;

public class CustomerInfoAdapter extends RecyclerView.Adapter {
	/**
	 * Supplies the inflation context, the project detail read during binding, the orderId and
	 * isCurrentHandler put in the click map, and the openActivityForResult target.
	 */
	private OrderDetailsActivity activity;
	private List<OrderDetailsObj.CustInfoBean> customers;
	/**
	 * Only forwarded to the details screen under "orderstate"; the status text shown in a row
	 * instead reads the order state from activity.projectOrderDetail.
	 */
	private String orderState;

	public CustomerInfoAdapter(OrderDetailsActivity activity, List<OrderDetailsObj.CustInfoBean> customers,String orderState) {
		this.activity 	 = activity;
		this.customers   = customers;
		this.orderState  = orderState;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
		return createHolder(parent,viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because onCreateViewHolder always builds its holders through
		// createHolder.
		bindHolder((CustomerInfoViewHolder) holder,position);
	}

	@Override
	public int getItemCount() {
		if (customers != null){
			return customers.size();
		} else {
			return 0;
		}
	}

	/**
	 * Holds two alternative row layouts: the is* views fill ll_is, shown once a credit result
	 * other than "0" exists, and the no* views fill ll_no for every other case; each branch of
	 * bindHolder makes exactly one of the two visible.
	 */
	class CustomerInfoViewHolder extends RecyclerView.ViewHolder {
		private TextView isTextOne;	   //客户性质
		private TextView isTextTwo;    //客户类型
		private TextView isType;	    //反馈状态
		private TextView isName;	   //姓名
		private TextView isNumber;	   // 证件号
		private TextView isTime;	   //时间

		private TextView noTypeOne;    //客户性质1
		private TextView noTypeTwo;    //客户类型
		private TextView noName;	   //姓名
		private TextView noNumber;	   // 证件号
		private TextView noType;	   //反馈状态

		private LinearLayout itemLayout;

		private LinearLayout isLayout;
		private LinearLayout noLayout;

		public CustomerInfoViewHolder(View itemView) {
			super(itemView);
			isLayout = (LinearLayout) itemView.findViewById(R.id.ll_is);
			noLayout = (LinearLayout) itemView.findViewById(R.id.ll_no);
			isName = (TextView) itemView.findViewById(R.id.tv_isname);
			isTextOne = (TextView) itemView.findViewById(R.id.tv_is1);
			isTextTwo = (TextView) itemView.findViewById(R.id.tv_is2);
			isType = (TextView) itemView.findViewById(R.id.tv_istype);
			isNumber = (TextView) itemView.findViewById(R.id.tv_isnum);
			isTime = (TextView) itemView.findViewById(R.id.tv_istime);

			noName = (TextView) itemView.findViewById(R.id.tv_noname);
			noTypeOne = (TextView) itemView.findViewById(R.id.tv_no1);
			noTypeTwo = (TextView) itemView.findViewById(R.id.tv_no2);
			noNumber = (TextView) itemView.findViewById(R.id.tv_nonum);
			noType = (TextView) itemView.findViewById(R.id.tv_notype);

			itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
		}
	}

	public CustomerInfoViewHolder createHolder(ViewGroup parent, int viewType) {
		// Inflating with a null root means the item root's layout_ attributes are not resolved
		// against parent.
		View view = LayoutInflater.from(activity).inflate(R.layout.item_basemsg, null);
		CustomerInfoViewHolder holder = new CustomerInfoViewHolder(view);
		return holder;
	}

	/**
	 * Picks the layout by a decision tree: isBankCredit null or not 1 gives the no-feedback layout
	 * with "不查询"; isBankCredit 1 with a null creditResult gives the no-feedback layout with text
	 * based on the project order state; creditResult "0" gives the no-feedback layout with "未反馈"
	 * unless that state is "1"; any other creditResult gives the feedback layout. For example,
	 * isBankCredit 1 with creditResult "2" shows the feedback layout with "已反馈-未通过". position is
	 * final so the click handlers can capture it.
	 */
	public void bindHolder(CustomerInfoViewHolder holder,final int position) {
		if(customers.get(position).getIsBankCredit() != null){
			if(customers.get(position).getIsBankCredit() == 1){
				if(customers.get(position).getCreditResult() != null){
					if (customers.get(position).getCreditResult().equals("0")) {
						holder.noLayout.setVisibility(View.VISIBLE);
						holder.isLayout.setVisibility(View.GONE);
						holder.noType.setVisibility(View.VISIBLE);
						// A project order state of "1" blanks the status text; missing project
						// info or any other state shows "未反馈".
						if (activity.projectOrderDetail.getProjectInfo() != null){
							if (activity.projectOrderDetail.getProjectInfo().getOrderState().equals("1")){
								holder.noType.setText("");
							} else {
								holder.noType.setText("未反馈");
							}
						} else {
							holder.noType.setText("未反馈");
						}

						// Opens the details screen for this customer; the other row click handlers
						// below build the same map with the same keys.
						holder.noLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								HashMap<String,Object> bundle = new HashMap<>();
								OrderDetailsObj.CustInfoBean data = customers.get(position);
								// Counts relation "4" entries across the whole list at click time,
								// so the count reflects the list as it is when tapped; two such
								// customers give count 2.
								int count = 0;
								for (int i = 0 ; i<customers.size();i++){
									if("4".equals(customers.get(i).getReleation())){
										count++;
									}
								}
								bundle.put("custInfoBean", data);
								bundle.put("orderstate", orderState);
								bundle.put("orderId", activity.orderId);
								bundle.put("count", count);
								bundle.put("flag1", activity.isCurrentHandler);
								activity.openActivityForResult(CustomerInfoDetailsActivity.class,bundle,999);
							}
						});

						holder.noNumber.setText(customers.get(position).getIdentityNo());
						holder.noName.setText(customers.get(position).getName());
					} else {
						// Any non-"0" credit result takes the feedback layout.
						holder.noLayout.setVisibility(View.GONE);
						holder.isLayout.setVisibility(View.VISIBLE);

						holder.isLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								HashMap<String,Object> bundle = new HashMap<>();
								OrderDetailsObj.CustInfoBean data = customers.get(position);
								int count = 0;
								for (int i = 0 ; i<customers.size();i++){
									if("4".equals(customers.get(i).getReleation())){
										count++;
									}
								}
								bundle.put("orderstate", orderState);
								bundle.put("custInfoBean", data);

								bundle.put("orderId", activity.orderId);
								bundle.put("count", count);
								bundle.put("flag1", activity.isCurrentHandler);
								activity.openActivityForResult(CustomerInfoDetailsActivity.class,bundle,999);
							}
						});
						// Only "1" and "2" set the status label and its colour; any other result
						// leaves isType as it was.
						if (customers.get(position).getCreditResult().equals("1")) {
							holder.isType.setText("已反馈-通过");
							holder.isType.setTextColor(Color.parseColor("#34D080"));
						} else if (customers.get(position).getCreditResult().equals("2")) {
							holder.isType.setText("已反馈-未通过");
							holder.isType.setTextColor(Color.parseColor("#FF7369"));
						}
						holder.isName.setText(customers.get(position).getName());
						holder.isNumber.setText(customers.get(position).getIdentityNo());
						// Dashes in the credit date become slashes, so a value shaped yyyy-MM-dd
						// displays as yyyy/MM/dd.
						holder.isTime.setText(customers.get(position).getCreditDate().replaceAll("-", "/"));
					}
				}else {
					// With isBankCredit 1 but no credit result, project state "1" and missing
					// project info both give an empty label, and any other state gives "不查询",
					// unlike the "0" case above.
					holder.noLayout.setVisibility(View.VISIBLE);
					holder.isLayout.setVisibility(View.GONE);
					if (activity.projectOrderDetail.getProjectInfo() != null){
						if (activity.projectOrderDetail.getProjectInfo().getOrderState().equals("1")){
							holder.noType.setText("");
						} else {
							holder.noType.setText("不查询");
						}
					} else {
						holder.noType.setText("");
					}

					holder.noLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							HashMap<String,Object> bundle = new HashMap<>();
							OrderDetailsObj.CustInfoBean data = customers.get(position);
							int count = 0;
							for (int i = 0 ; i<customers.size();i++){
								if("4".equals(customers.get(i).getReleation())){
									count++;
								}
							}
							bundle.put("custInfoBean", data);
							bundle.put("orderstate", orderState);
							bundle.put("orderId", activity.orderId);
							bundle.put("count", count);
							bundle.put("flag1", activity.isCurrentHandler);
							activity.openActivityForResult(CustomerInfoDetailsActivity.class,bundle,999);
						}
					});
					holder.noNumber.setText(customers.get(position).getIdentityNo());
					holder.noName.setText(customers.get(position).getName());
				}

			}else {
				// An isBankCredit other than 1 is shown the same way as a null flag in the final
				// else branch.
				holder.noLayout.setVisibility(View.VISIBLE);
				holder.isLayout.setVisibility(View.GONE);
				holder.noType.setText("不查询");
				holder.noLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						HashMap<String,Object> bundle = new HashMap<>();
						OrderDetailsObj.CustInfoBean data = customers.get(position);
						int count = 0;
						for (int i = 0 ; i<customers.size();i++){
							if("4".equals(customers.get(i).getReleation())){
								count++;
							}
						}
						bundle.put("custInfoBean", data);
						bundle.put("orderstate", orderState);
						bundle.put("orderId", activity.orderId);
						bundle.put("count", count);
						bundle.put("flag1", activity.isCurrentHandler);
						activity.openActivityForResult(CustomerInfoDetailsActivity.class,bundle,999);
					}
				});
				holder.noNumber.setText(customers.get(position).getIdentityNo());
				holder.noName.setText(customers.get(position).getName());
			}
		}else {
			holder.noLayout.setVisibility(View.VISIBLE);
			holder.isLayout.setVisibility(View.GONE);
			holder.noType.setText("不查询");

			holder.noLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					HashMap<String,Object> bundle = new HashMap<>();
					OrderDetailsObj.CustInfoBean data = customers.get(position);
					int count = 0;
					for (int i = 0 ; i<customers.size();i++){
						if("4".equals(customers.get(i).getReleation())){
							count++;
						}
					}
					bundle.put("custInfoBean", data);
					bundle.put("orderstate", orderState);
					bundle.put("orderId", activity.orderId);
					bundle.put("count", count);
					bundle.put("flag1", activity.isCurrentHandler);
					activity.openActivityForResult(CustomerInfoDetailsActivity.class,bundle,999);
				}
			});

			holder.noNumber.setText(customers.get(position).getIdentityNo());
			holder.noName.setText(customers.get(position).getName());
		}


		// Tags go into both layouts so the visible one is always labelled.
		holder.isTextOne.setVisibility(View.VISIBLE);
		// Relation "3" is the only value that shows two tags, "贷款人配偶" and "共有人"; "1", "2", "4",
		// "5" and "6" show one tag and hide the second, and any other value sets no tag text.
		if (customers.get(position).getReleation().equals("3")) {
			holder.noTypeOne.setText("贷款人配偶");
			holder.noTypeOne.setBackgroundResource(R.drawable.redshape);
			holder.noTypeTwo.setText("共有人");
			holder.noTypeTwo.setBackgroundResource(R.drawable.greenshape);
			holder.noTypeTwo.setVisibility(View.VISIBLE);
			holder.isTextOne.setText("贷款人配偶");
			holder.isTextOne.setBackgroundResource(R.drawable.redshape);
			holder.isTextTwo.setText("共有人");
			holder.isTextTwo.setBackgroundResource(R.drawable.greenshape);
			holder.isTextTwo.setVisibility(View.VISIBLE);

		} else if (customers.get(position).getReleation().equals("1")) {
			holder.noTypeTwo.setVisibility(View.GONE);
			holder.noTypeOne.setText("贷款人");
			holder.noTypeOne.setBackgroundResource(R.drawable.orangeshape);
			holder.isTextTwo.setVisibility(View.GONE);
			holder.isTextOne.setText("贷款人");
			holder.isTextOne.setBackgroundResource(R.drawable.orangeshape);
		} else if (customers.get(position).getReleation().equals("2")) {
			holder.noTypeTwo.setVisibility(View.GONE);
			holder.noTypeOne.setText("贷款人配偶");
			holder.noTypeOne.setBackgroundResource(R.drawable.redshape);
			holder.isTextTwo.setVisibility(View.GONE);
			holder.isTextOne.setText("贷款人配偶");
			holder.isTextOne.setBackgroundResource(R.drawable.redshape);
		} else if (customers.get(position).getReleation().equals("4")) {
			holder.noTypeTwo.setVisibility(View.GONE);
			holder.noTypeOne.setText("共有人");
			holder.noTypeOne.setBackgroundResource(R.drawable.greenshape);
			holder.isTextTwo.setVisibility(View.GONE);
			holder.isTextOne.setText("共有人");
			holder.isTextOne.setBackgroundResource(R.drawable.greenshape);
		} else if (customers.get(position).getReleation().equals("5")) {
			holder.noTypeTwo.setVisibility(View.GONE);
			holder.noTypeOne.setText("担保人");
			holder.noTypeOne.setBackgroundResource(R.drawable.blueshape);
			holder.isTextTwo.setVisibility(View.GONE);
			holder.isTextOne.setText("担保人");
			holder.isTextOne.setBackgroundResource(R.drawable.blueshape);
		} else if (customers.get(position).getReleation().equals("6")) {
			holder.noTypeTwo.setVisibility(View.GONE);
			holder.noTypeOne.setText("担保人配偶");
			holder.noTypeOne.setBackgroundResource(R.drawable.redshape);
			holder.isTextTwo.setVisibility(View.GONE);
			holder.isTextOne.setText("担保人配偶");
			holder.isTextOne.setBackgroundResource(R.drawable.redshape);
		}
	}
}
