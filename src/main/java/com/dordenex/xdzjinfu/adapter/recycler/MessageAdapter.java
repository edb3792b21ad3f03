/*
 * Fills one row with a message's title and content. The context, data list and layout id pass
 * straight to BaseListAdapter through super, and this class supplies only convert, which the base
 * calls with each row's holder and item.
 */
package com.dordenex.xdzjinfu.adapter.recycler;

import android.content.Context;

import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.listener.BaseListAdapter;
import com.dordenex.xdzjinfu.adapter.listener.ViewHolder;
import com.dordenex.xdzjinfu.obj.bankWitness.MsgObj;
import com.dordenex.xdzjinfu.util.TextInputHelper;

import java.util.ArrayList;

/**
 * A notification row: its title and content.
 */
public class MessageAdapter extends BaseListAdapter<MsgObj.ContentBean> {

    public MessageAdapter(Context context, ArrayList<MsgObj.ContentBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, MsgObj.ContentBean item, int position) {
        // Both fields go through TextInputHelper.toStringOrEmpty before setText2, so a null title
        // or content is never handed to the view as it is.
        helper.setText2(R.id.tv_msg_title, TextInputHelper.toStringOrEmpty(item.getTitle()));
        helper.setText2(R.id.tv_msg_content, TextInputHelper.toStringOrEmpty(item.getContent()));
    }
}
