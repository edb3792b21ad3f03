/*
 * Binds one list row per item of a bank-witness choice list, writing a single name into
 * product_txt1 and forwarding taps on ll_product to the shared item-click listener. The type
 * passed at construction decides which class every item is cast to, so the list and the type must
 * agree.
 */
package com.dordenex.xdzjinfu.adapter.choice;

import android.content.Context;
import android.view.View;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.bankWitness.ListAgencyObj;
import com.dordenex.xdzjinfu.obj.bankWitness.ListBanksObj;
import com.dordenex.xdzjinfu.obj.bankWitness.ListProjectsObj;

import java.util.List;

/**
 * @description: 银行备忘录标签(项目名称，开户行，证明机构)
 */
public class BankWitnessAdapter extends BaseListAdapter {
    List items;
    int type;

    public BankWitnessAdapter(Context context, List items, int layoutId, int type) {
        super(context, items, layoutId);
        this.items = items;
        this.type = type;
    }

    @Override
    public void convert(ViewHolder helper, Object item, final int position) {
        // Type 1 expects ListProjectsObj, 2 expects ListBanksObj and 3 expects ListAgencyObj; any
        // other value leaves a recycled row's old text in place.
        if (type == 1) {
            helper.setText2(R.id.product_txt1, ((ListProjectsObj) item).getProjName());
        } else if (type == 2) {
            helper.setText2(R.id.product_txt1, ((ListBanksObj) item).getBankName());
        } else if (type == 3) {
            helper.setText2(R.id.product_txt1, ((ListAgencyObj) item).getAgencyName());
        }

        helper.getView(R.id.ll_product).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position); // 这里利用回调来响应点击事件
                }
            }
        });
    }
}
