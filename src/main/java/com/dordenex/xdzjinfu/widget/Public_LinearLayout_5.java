/*
 * Builds an input row with a title, a plain edit field, a leading icon, a fill-in label and a
 * message text view. The two-argument constructor inflates the children and then fills the icon,
 * title, edit hint and fill-in text from custom XML attributes. Code reads the entry with
 * getEditTextString and reaches the message view through getMsgTextView.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

public class Public_LinearLayout_5 extends LinearLayout {

    TextView tv_login;
    EditText public_edittext;
    TextView tv_msg;
    ImageView public_imv;
    TextView tv_fill_in;

    /**
     * Calls the superclass only, so no children are inflated and the view fields stay null.
     */
    public Public_LinearLayout_5(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Public_LinearLayout_5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(attrs);
    }

    public Public_LinearLayout_5(final Context context) {
        super(context);
    }


    private void initViews() {
        View root = View.inflate(getContext(), R.layout.public_linearlayout5, null);
        addView(root);
        tv_login = (TextView) root.findViewById(R.id.public_tv_1);
        public_edittext = (EditText) root.findViewById(R.id.public_edittext_1);
        public_imv = (ImageView) root.findViewById(R.id.public_imv_1);
        tv_fill_in = (TextView) root.findViewById(R.id.tv_fill_in);
        // Searched from this view, not root, and still found because root is already a child.
        tv_msg = (TextView) findViewById(R.id.tv_msg);
    }

    private void applyAttributes(AttributeSet attrs) {
        // The platform default app icon is used when the icon attribute is missing, and missing
        // text attributes give null.
        int public_imv_1 = attrs.getAttributeResourceValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_imv_1", android.R.drawable.sym_def_app_icon);
        String public_tv_1 = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_tv_1");
        String public_et_1 = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_et_1");
        String tv_fill_in = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "tv_fill_in");
        public_imv.setImageResource(public_imv_1);
        tv_login.setText(public_tv_1);
        // Only the hint is set, so this value never appears in getEditTextString.
        public_edittext.setHint(public_et_1);
        this.tv_fill_in.setText(tv_fill_in);
    }

    public TextView getText_title() {
        return tv_login;
    }

    public String getEditTextString() {
        return public_edittext.getText().toString();
    }

    public EditText getEditText() {
        return public_edittext;
    }

    public TextView getMsgTextView() {
        return tv_msg;
    }
    public void showFillIn() {
        tv_fill_in.setVisibility(VISIBLE);
    }
    public void hideIcon() {
        public_imv.setVisibility(GONE);
    }
}
