/*
 * Builds a labelled row from an inflated layout with a left title, a right-hand text, a leading
 * icon, a trailing arrow and a fill-in label. When the row comes from XML, the two-argument
 * constructor inflates the children and then copies images and texts from custom attributes onto
 * them. Code then changes the row through setters, which keep the left and right strings in fields
 * and write them to the views, and through visibility toggles for the arrow, icon and fill-in
 * label. The right text's alignment is chosen once, after its first layout pass.
 */
package com.dordenex.xdzjinfu.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordenex.xdzjinfu.R;

public class Public_LinearLayout extends LinearLayout {

    TextView tv_login;
    TextView public_edittext;
    ImageView public_imv;
    ImageView public_imv_arrow;
    TextView tv_fill_in;
    LinearLayout ll_public;
    /**
     * Holds the last value passed to setTextRight or setText_html. It stays null until one of
     * those is called, because attribute text does not set it.
     */
    String textright;
    String textleft;

    /**
     * Only calls the superclass, so no children are inflated and every view field stays null. Only
     * the two-argument constructor builds the content.
     */
    public Public_LinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Public_LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Order matters here, because applyAttributes writes into the views that initViews looks
        // up.
        initViews();
        applyAttributes(attrs);
    }

    public Public_LinearLayout(final Context context) {
        super(context);
    }


    private void initViews() {
        View root = View.inflate(getContext(), R.layout.public_linearlayout, null);
        addView(root);
        tv_login = (TextView) root.findViewById(R.id.public_tv_1);
        public_edittext = (TextView) root.findViewById(R.id.public_edittext_1);
        public_imv = (ImageView) root.findViewById(R.id.public_imv_1);
        tv_fill_in = (TextView) root.findViewById(R.id.tv_fill_in);
        public_imv_arrow = (ImageView) root.findViewById(R.id.public_imv_arrow_1);
        // Looked up from this view rather than from root. The lookup still succeeds because root
        // was already added as a child.
        ll_public = (LinearLayout) findViewById(R.id.ll_public);

        // 文字超出宽度时左对齐，否则右对齐
        public_edittext.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself on its first callback, so the check runs
                        // once, against whatever text is shown after the first layout pass.
                        public_edittext.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        double width = public_edittext.getWidth();
                        // For example, text measuring 300 pixels in a view 200 pixels wide is
                        // left-aligned so its start stays visible. Text measuring 150 pixels would
                        // be right-aligned.
                        if (public_edittext.getPaint().measureText(public_edittext.getText().toString())> width) {
                            public_edittext.setGravity(Gravity.LEFT);
                        } else {
                            public_edittext.setGravity(Gravity.RIGHT);
                        }
                    }
                });


    }


    private void applyAttributes(AttributeSet attrs) {
        // Each image attribute falls back to the platform default app icon when absent, while each
        // text attribute comes back null when absent.
        int public_imv_1 = attrs.getAttributeResourceValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_imv_1", android.R.drawable.sym_def_app_icon);
        int public_imv_arrow_1 = attrs.getAttributeResourceValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_imv_arrow_1", android.R.drawable.sym_def_app_icon);
        String public_tv_1 = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_tv_1");
        String public_tv_2 = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "public_tv_2");
        String tv_fill_in = attrs.getAttributeValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "tv_fill_in");
        int ll_public = attrs.getAttributeResourceValue("http://schemas.android.com/apk/com.dordenex.loansapp.widget",
                "ll_public",android.R.drawable.sym_def_app_icon);

        public_imv_arrow.setImageResource(public_imv_arrow_1);
        public_imv.setImageResource(public_imv_1);
        tv_login.setText(public_tv_1);
        public_edittext.setText(public_tv_2);
        this.tv_fill_in.setText(tv_fill_in);
    }

    public TextView getText_title() {
        return tv_login;
    }

    public String getTextRight() {
        return textright;
    }

    public void setTextRight(String textright) {
        // An empty string and the literal text "null" both become "". So "null" shows nothing,
        // while "12.50" is stored and shown as is.
        if (TextUtils.isEmpty(textright) || "null".equals(textright)) {
            this.textright = "";
            public_edittext.setText(this.textright);
        } else {
            this.textright = textright;
            public_edittext.setText(this.textright);
        }
    }
    public void setTextLeft(String textleft) {
        if (TextUtils.isEmpty(textleft) || "null".equals(textleft)) {
            this.textleft = "";
            tv_login.setText(this.textleft);
        } else {
            this.textleft = textleft;
            tv_login.setText(this.textleft);
        }
    }
    public void setTextRightColor(int color) {
        public_edittext.setTextColor(color);
    }

    /**
     * 设置标题为加粗显示
     */
    public void boldTitle() {
        tv_login.getPaint().setFakeBoldText(true);
    }

    /**
     * Follows the same empty and "null" rule as setTextRight, but the stored string is parsed as
     * HTML before display. Markup such as <b>5</b> is shown styled, while getTextRight returns the
     * raw markup.
     */
    public void setText_html(String public_tv_2) {
        if (TextUtils.isEmpty(public_tv_2) || "null".equals(public_tv_2)) {
            public_tv_2 = "";
            this.textright = public_tv_2.toString();
            public_edittext.setText(Html.fromHtml(textright));
        } else {
            this.textright = public_tv_2.toString();
            public_edittext.setText(Html.fromHtml(textright));
        }
    }

    public TextView getRightTextView() {
        return public_edittext;
    }

    public void hideArrow() {
        public_imv_arrow.setVisibility(GONE);
    }

    public void showFillIn() {
        tv_fill_in.setVisibility(VISIBLE);
    }

    public void hideIcon() {
        public_imv.setVisibility(GONE);
    }
    public LinearLayout getContainer() {
        return ll_public;
    }

    /**
     * 设置图片显示
     */
    public void setImgRightVisible(boolean show) {
        if (show) {
            public_imv_arrow.setVisibility(VISIBLE);
        } else {
            public_imv_arrow.setVisibility(GONE);
        }
    }

}
