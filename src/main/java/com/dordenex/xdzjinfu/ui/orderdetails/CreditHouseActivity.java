/*
 * Loads, checks and saves the property details of one loan order, whichever of five order types
 * was passed in the launching intent. initViews reads the intent map first. initData then wires
 * the views, adds input watchers and fills the fields from the order bean that matches `product`.
 * A tap on the submit text runs submitHouseInfo, which posts to one product-specific update path.
 * onResultReceived then either commits the order, finishes with RESULT_OK, or opens
 * OrderDetailsActivity. The province, city and area ids are shared fields set by the loaded bean,
 * by onActivityResult or by an EventBus ADDRESS event, and are sent only while the location label
 * is not the placeholder.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.MessageEvent;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_10;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_9;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.util.ProvinceDialog;
import com.dordenex.xdzjinfu.util.TextInputHelper;
import com.dordenex.xdzjinfu.util.ToastUtil;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * initData reads `product` and `showMode`, which only initViews sets, so initViews must run before
 * initData. onClick serves the title bar buttons, the location and function rows, the menu popup
 * rows and the choice popup's cancel view.
 */
public class CreditHouseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult accepts an address result only under this request code, with the result
     * code RESULT_OK, 10 or RESULT_CANCELED.
     */
    public static final int REQUEST_CODE_ADDRESS = 0x69;
    private TextView submitText;
    private ImageView addImage;
    /**
     * The value 0x01 selects the create flow: the add icon and its menu are shown, and a
     * successful save is followed by commitOrder. Any other value selects the edit flow: the
     * right-hand text reads 保存 and a save just finishes the screen.
     */
    private int showMode;
    private LinearLayout deleteLayout;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ContainsEmojiEditText addressEdit;
    private LinearLayout functionLayout;
    private TextView functionText;


    /**
     * Rebuilt with the same five housing functions each time the function row is tapped, then
     * handed to showFunctionPicker.
     */
    private ArrayList<String> functionOptions;
    private InputMethodManager inputMethodManager;
    private TextView titleText2;
    private ImageView headerImage;
    /**
     * Bottom choice popup built in initListeners from R.layout.act_addschedule; its title, list
     * and cancel view are reused for the housing function picker.
     */
    private ChoicePopup popupHelper;
    /**
     * Replaced by showFunctionPicker on every open of the picker, so it is null until the function
     * row is first tapped.
     */
    private ProductTextAdapter choiceAdapter;

    /**
     * Set to 3 before the picker opens. The adapter's click handler writes the chosen option only
     * in mode 3, dismisses without writing in mode 1, and does nothing in mode 2.
     */
    private int functionPickerMode;
    /**
     * Holds the value sent as housingFunction: an empty string while the label still shows the 请选择
     * placeholder, otherwise the label text.
     */
    private String housingFunction;

    /**
     * Only the bean matching `product` is dereferenced in initData. The other four may be absent
     * from the intent map and stay null.
     */
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_3.DydOrder dydOrder;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private OrderDetailsV1_9.InsteadOrder insteadOrder;
    private OrderDetailsV1_10.EasyOrder easyOrder;

    private String userId;
    private String orderNo;
    private String product;
    /**
     * Starts at 0. A tap on the submit text sets it to 1, and the back button in create mode sets
     * it to 2. onResultReceived calls commitOrder only when it is 1 and showMode is 0x01.
     */
    private int pendingState;
    /**
     * The numeric code that initData picks for whichever label or code `product` holds;
     * deleteOrder sends it as prdType. It stays null if `product` matches no case in initData.
     */
    private String productCode;
    private PopupWindow popupWindow;
    private View popupView;
    /**
     * Sent with each update only while the location label differs from 请选择. They can be replaced
     * at any time by onActivityResult or onAddressEvent.
     */
    private String provinceId;
    private String cityId;
    private String areaId;

    private ContainsEmojiEditText projectNameEdit;
    private ContainsEmojiEditText houseNumEdit;
    private ContainsEmojiEditText warrantNoEdit;
    private ContainsEmojiEditText coveredAreaEdit;
    private ContainsEmojiEditText insideAreaEdit;
    private ContainsEmojiEditText evaluePriceEdit;

    /**
     * Filled by the covered-area and unit-price watchers as their product, yet still editable by
     * hand. It is sent as evalueTotalPrice.
     */
    private ContainsEmojiEditText totalPriceEdit;

    /**
     * Passes the layout to BaseActivity, which inflates it; the findViewById calls in initData
     * depend on it.
     */
    public CreditHouseActivity() {
        super(R.layout.act_credithouse);
    }

    @Override
    protected void initViews() {
        // The intent must carry a HashMap under "data", or the get calls below throw
        // NullPointerException.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        // The map keys differ from the field names; each bean is cast to its type, so a value of
        // another type throws ClassCastException here.
        spdOrder = (OrderDetailsV1_1.SpdOrderBean) data.get("xsdOrder");
        dydOrder = (OrderDetailsV1_3.DydOrder) data.get("dydOrder");
        redeemOrder = (OrderDetailsV1_2.RedeemOrder) data.get("slbOrder");
        insteadOrder = (OrderDetailsV1_9.InsteadOrder) data.get("insteadOrder");
        easyOrder = (OrderDetailsV1_10.EasyOrder) data.get("easyOrder");
        userId = (String) data.get("userId");
        orderNo = (String) data.get("orderNo");
        product = (String) data.get("product");
        // Unboxing cast: a missing "show" entry throws NullPointerException, and a non-Integer
        // value throws ClassCastException.
        showMode = (int) data.get("show");
        useTitleAsStatusBar = true;
    }

    @Override
    protected void initData() {
        // Registering here lets onAddressEvent receive ADDRESS messages on the main thread while
        // the screen is alive.
        EventBus.getDefault().register(this);
        locationLayout = (LinearLayout) findViewById(R.id.ll_location);
        locationText = (TextView) findViewById(R.id.tv_location);
        addressEdit = (ContainsEmojiEditText) findViewById(R.id.et_location);
        submitText = (TextView) findViewById(R.id.tv_right);
        deleteLayout = (LinearLayout) findViewById(R.id.btn_right);
        submitText.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        // Create flow: the add icon opens the menu popup that holds the delete-order row, and the
        // title is 创建订单.
        if (showMode == 0x01) {
            addImage = (ImageView) findViewById(R.id.iv_add);
            addImage.setVisibility(View.VISIBLE);
            addImage.setImageResource(R.mipmap.head_more_n_3x);
            addImage.setOnClickListener(this);
            titleText.setText("创建订单");
        } else {
            submitText.setText("保存");
            deleteLayout.setVisibility(View.GONE);
            titleText.setText("编辑房产信息");
        }
        // Menu popup inflated from R.layout.pop_msg. The remark, refuse and finish rows are
        // hidden, leaving ll_pp, which only dismisses, and ll_closeorder, relabelled 删除订单, which
        // opens the delete confirmation.
        popupView = View.inflate(this, R.layout.pop_msg, null);
        LinearLayout remarkLayout = (LinearLayout) popupView.findViewById(R.id.ll_remark);
        remarkLayout.setVisibility(View.GONE);
        LinearLayout telLayout = (LinearLayout) popupView.findViewById(R.id.ll_pp);
        telLayout.setOnClickListener(this);
        LinearLayout refuseLayout = (LinearLayout) popupView.findViewById(R.id.ll_reto);
        refuseLayout.setVisibility(View.GONE);
        LinearLayout closeLayout = (LinearLayout) popupView.findViewById(R.id.ll_closeorder);
        TextView closeText = (TextView) popupView.findViewById(R.id.tv_close);
        closeText.setText("删除订单");
        closeLayout.setOnClickListener(this);
        LinearLayout endLayout = (LinearLayout) popupView.findViewById(R.id.ll_finish);
        endLayout.setVisibility(View.GONE);
        // Full-screen and focusable, so while it shows it takes the touches until dismissed.
        popupWindow = new PopupWindow(
                popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true
        );
        // 设置点击窗口外边窗口消失
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set, even though it wraps no bitmap. On older platform
        // versions, outside-touch dismissal only works once a background drawable is present.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        headerImage = (ImageView) findViewById(R.id.iv_img);
        titleText2 = (TextView) findViewById(R.id.tv_tvname);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // backButton comes from BaseActivity; its clicks reach the iv_back case of onClick.
        backButton.setOnClickListener(this);
        projectNameEdit = (ContainsEmojiEditText) findViewById(R.id.et_building);
        // Focus starts on the project name field.
        projectNameEdit.requestFocus();
        houseNumEdit = (ContainsEmojiEditText) findViewById(R.id.house_num);
        warrantNoEdit = (ContainsEmojiEditText) findViewById(R.id.et_num);
        functionLayout = (LinearLayout) findViewById(R.id.ll_hosefunction);
        functionLayout.setOnClickListener(this);
        functionText = (TextView) findViewById(R.id.tv_function);
        coveredAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_area);
        evaluePriceEdit = (ContainsEmojiEditText) findViewById(R.id.et_pinggudanjia);
        // The covered-area watcher first refreshes the total price, then applies its limits to the
        // area text. Both steps run again whenever its own edits below change the text.
        coveredAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The total is computed only when both fields are non-empty and neither is a lone
                // ".". BigDecimal keeps the exact product with the combined scale: "89.5" times
                // "30000" gives "2685000.0", and "2.50" times "1.20" gives "3.0000". Otherwise the
                // total is cleared.
                if (coveredAreaEdit.getText().toString().length() > 0 && evaluePriceEdit.getText().toString().length() > 0 && !coveredAreaEdit.getText().toString().equals(".") && !evaluePriceEdit.getText().toString().equals(".")) {
                    BigDecimal bigDecimal = new BigDecimal(coveredAreaEdit.getText().toString());
                    BigDecimal bigDecimal1 = new BigDecimal(evaluePriceEdit.getText().toString());
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText("");
                }
                // Read after the total update; it is the covered-area text the limits below apply
                // to.
                String s = editable.toString();

                // An empty field or a lone "." is left as is, which keeps Double.parseDouble from
                // throwing on them.
                if (s.equals("") || s.equals(".")) {
                    return;
                }
                // Areas up to 10000 are allowed. Above that, a toast shows and the last character
                // is removed, whatever position was edited: typing 1 after "10000" gives "100001",
                // which is cut back to "10000".
                if (Double.parseDouble(s) <= 10000) {
                    // Only the exact text "00" matches, because the rest after the first "0" must
                    // equal "0". It is reset to "0", and the nested watcher pass then finds no
                    // point and returns.
                    if (s.startsWith("0") && s.substring(1).equals("0")) {
                        coveredAreaEdit.setText("0");
                        return;
                    }
                    //删除“.”后面超过2位后的数据
                    int pointIndex = s.indexOf(".");

                    // No point (-1) or a leading point (0), as in ".123", returns without trimming
                    // decimals.
                    if (pointIndex <= 0) {
                        return;
                    } else {
                        // Counts the digits after the point. For "12.345" the point is at 2 and 6
                        // - 2 - 1 = 3 > 2, so index 5 is deleted, giving "12.34". A paste such as
                        // "12.3456" loses one digit per nested watcher pass until two remain.
                        if (s.length() - pointIndex - 1 > 2) {
                            editable.delete(pointIndex + 3, pointIndex + 4);
                        }
                    }
                } else {
                    showToast("面积超过最大限制了!");
                    editable.delete(s.length() - 1, s.length());
                    return;
                }
            }
        });
        // Looked up here but not watched until after the unit-price watcher is attached; nothing
        // sets its text in between.
        insideAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_insidearea);
        // Unit-price watcher: same total refresh and clamping as the covered-area watcher, with a
        // cap of 10000000.
        evaluePriceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same rule as in the area watcher, so editing either factor keeps the total equal
                // to area times price.
                if (coveredAreaEdit.getText().toString().length() > 0 && evaluePriceEdit.getText().toString().length() > 0 && !coveredAreaEdit.getText().toString().equals(".") && !evaluePriceEdit.getText().toString().equals(".")) {
                    BigDecimal bigDecimal = new BigDecimal(coveredAreaEdit.getText().toString());
                    BigDecimal bigDecimal1 = new BigDecimal(evaluePriceEdit.getText().toString());
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText("");
                }
                String s = editable.toString();

                if (s.equals("") || s.equals(".")) {
                    return;
                }
                // Prices up to 10000000 pass. Above that, the last character is removed, as for
                // the area fields.
                if (Double.parseDouble(s) <= 10000000) {
                    if (s.startsWith("0") && s.substring(1).equals("0")) {
                        // Only the exact text "00" becomes "0"; the nested pass on "0" returns at
                        // the point check.
                        evaluePriceEdit.setText("0");
                        return;
                    }
                    //删除“.”后面超过2位后的数据
                    int pointIndex = s.indexOf(".");

                    // Without a point, or with one at index 0, no decimals are trimmed.
                    if (pointIndex <= 0) {
                        return;
                    } else {
                        if (s.length() - pointIndex - 1 > 2) {
                            // Removes the third decimal: for "1.005" the point is at 1, 5 - 1 - 1
                            // = 3, and delete(4, 5) leaves "1.00".
                            editable.delete(pointIndex + 3, pointIndex + 4);
                        }
                    }
                } else {
                    showToast("面积超过最大限制了!");
                    editable.delete(s.length() - 1, s.length());
                    return;
                }
            }
        });
        // The inside-area watcher only clamps its own text, with the 10000 cap and two decimals;
        // it never touches the total.
        insideAreaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();

                if (s.equals("") || s.equals(".")) {
                    return;
                }
                if (Double.parseDouble(s) <= 10000) {
                    if (s.startsWith("0") && s.substring(1).equals("0")) {
                        insideAreaEdit.setText("0");
                        return;
                    }
                    //删除“.”后面超过2位后的数据
                    int pointIndex = s.indexOf(".");

                    if (pointIndex <= 0) {
                        return;
                    } else {
                        if (s.length() - pointIndex - 1 > 2) {
                            editable.delete(pointIndex + 3, pointIndex + 4);
                        }
                    }
                } else {
                    showToast("面积超过最大限制了!");
                    editable.delete(s.length() - 1, s.length());
                    return;
                }
            }
        });
        // Must be assigned before the switch below fills the area and price fields. Those setText
        // calls fire the watchers above, which write to this field.
        totalPriceEdit = (ContainsEmojiEditText) findViewById(R.id.et_pingguzongjia);
        // The helper is given this activity along with the field; whatever limit it adds also
        // applies to totals written by the watchers.
        TextInputHelper.limitTwoDecimals(totalPriceEdit, this);
        // Both the label and the numeric code select a case. A null `product` makes this String
        // switch throw NullPointerException, and an unmatched value loads nothing and leaves
        // productCode null.
        switch (product) {
            case "抵押贷":
            case "1084": //抵押贷
                // The ids come from the order even when the province name is blank. They are sent
                // only if the location label later leaves the placeholder.
                provinceId = toSafeString(dydOrder.getProvinceId());
                cityId = toSafeString(dydOrder.getCityId());
                areaId = toSafeString(dydOrder.getAreaId());
                productCode = "1084";
                projectNameEdit.setText(toSafeString(dydOrder.getProjName()));
                houseNumEdit.setText(toSafeString(dydOrder.getHouseNum()));
                warrantNoEdit.setText(toSafeString(dydOrder.getWarrantNo()));
                // Without a province name the label keeps its layout text. The update methods
                // compare that text with 请选择 to decide whether to send the ids.
                if (!toSafeString(dydOrder.getProvince()).equals("")) {
                    locationText.setText(toSafeString(dydOrder.getProvince()) + " " + toSafeString(dydOrder.getCity()) + " " + toSafeString(dydOrder.getArea()));
                    locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                }
                addressEdit.setText(toSafeString(dydOrder.getAddress()));
                // A blank stored function shows the 请选择 placeholder. submitHouseInfo turns the
                // placeholder back into an empty housingFunction.
                if (toSafeString(dydOrder.getHousingFunction()).equals("")) {
                    functionText.setText("请选择");
                } else {
                    functionText.setText(dydOrder.getHousingFunction());
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                }
                // Each setText fires the watchers. When the covered area is set, the price field
                // is still empty, so the total is cleared. When the price is set next, the total
                // becomes their product.
                coveredAreaEdit.setText(toSafeString(dydOrder.getCoveredArea()));
                insideAreaEdit.setText(toSafeString(dydOrder.getInsideArea()));
                evaluePriceEdit.setText(toSafeString(dydOrder.getEvaluePrice()));
                // A stored total wins. The total is rebuilt here only when the stored total is
                // blank and both the area and the price are present: area "100" with price "2.5"
                // gives "250.0". Stored values that are not numeric throw NumberFormatException.
                if (!toSafeString(dydOrder.getCoveredArea()).equals("") &&
                        !toSafeString(dydOrder.getEvaluePrice()).equals("") && toSafeString(dydOrder.getEvalueTotalPrice()).equals("")) {
                    BigDecimal bigDecimal = new BigDecimal(toSafeString(dydOrder.getCoveredArea()));
                    BigDecimal bigDecimal1 = new BigDecimal(toSafeString(dydOrder.getEvaluePrice()));
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText(toSafeString(dydOrder.getEvalueTotalPrice()));
                }
                break;
            // Same loading as the 1084 case, read from redeemOrder.
            case "赎楼宝":
            case "1080": //赎楼宝
                productCode = "1080";
                projectNameEdit.setText(toSafeString(redeemOrder.getProjName()));
                houseNumEdit.setText(toSafeString(redeemOrder.getHouseNum()));
                warrantNoEdit.setText(toSafeString(redeemOrder.getWarrantNo()));
                provinceId = toSafeString(redeemOrder.getProvinceId());
                cityId = toSafeString(redeemOrder.getCityId());
                areaId = toSafeString(redeemOrder.getAreaId());
                // The location label is filled only when a province name is stored; otherwise the
                // layout text stays.
                if (!toSafeString(redeemOrder.getProvince()).equals("")) {
                    locationText.setText(toSafeString(redeemOrder.getProvince()) + " " + toSafeString(redeemOrder.getCity()) + " " + toSafeString(redeemOrder.getArea()));
                    locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                }
                addressEdit.setText(toSafeString(redeemOrder.getAddress()));
                if (toSafeString(redeemOrder.getHousingFunction()).equals("")) {
                    functionText.setText("请选择");
                } else {
                    functionText.setText(redeemOrder.getHousingFunction());
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                }
                coveredAreaEdit.setText(toSafeString(redeemOrder.getCoveredArea()));
                insideAreaEdit.setText(toSafeString(redeemOrder.getInsideArea()));
                evaluePriceEdit.setText(toSafeString(redeemOrder.getEvaluePrice()));
                // The stored total is used when present; otherwise it is rebuilt from the stored
                // area and price.
                if (!toSafeString(redeemOrder.getCoveredArea()).equals("") &&
                        !toSafeString(redeemOrder.getEvaluePrice()).equals("") && toSafeString(redeemOrder.getEvalueTotalPrice()).equals("")) {
                    BigDecimal bigDecimal = new BigDecimal(toSafeString(redeemOrder.getCoveredArea()));
                    BigDecimal bigDecimal1 = new BigDecimal(toSafeString(redeemOrder.getEvaluePrice()));
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText(toSafeString(redeemOrder.getEvalueTotalPrice()));
                }
                break;
            // Same loading, read from spdOrder, whose intent key is "xsdOrder".
            case "星速贷":
            case "1081": //星速贷
                productCode = "1081";
                projectNameEdit.setText(toSafeString(spdOrder.getProjName()));
                houseNumEdit.setText(toSafeString(spdOrder.getHouseNum()));
                warrantNoEdit.setText(toSafeString(spdOrder.getWarrantNo()));
                provinceId = toSafeString(spdOrder.getProvinceId());
                cityId = toSafeString(spdOrder.getCityId());
                areaId = toSafeString(spdOrder.getAreaId());
                if (!toSafeString(spdOrder.getProvince()).equals("")) {
                    locationText.setText(toSafeString(spdOrder.getProvince()) + " " + toSafeString(spdOrder.getCity()) + " " + toSafeString(spdOrder.getArea()));
                    locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                }
                addressEdit.setText(toSafeString(spdOrder.getAddress()));
                if (toSafeString(spdOrder.getHousingFunction()).equals("")) {
                    functionText.setText("请选择");
                } else {
                    functionText.setText(spdOrder.getHousingFunction());
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                }
                coveredAreaEdit.setText(toSafeString(spdOrder.getCoveredArea()));
                insideAreaEdit.setText(toSafeString(spdOrder.getInsideArea()));
                evaluePriceEdit.setText(toSafeString(spdOrder.getEvaluePrice()));
                // A blank stored total with both factors present is recomputed. Non-numeric
                // factors throw NumberFormatException.
                if (!toSafeString(spdOrder.getCoveredArea()).equals("") &&
                        !toSafeString(spdOrder.getEvaluePrice()).equals("") && toSafeString(spdOrder.getEvalueTotalPrice()).equals("")) {
                    BigDecimal bigDecimal = new BigDecimal(toSafeString(spdOrder.getCoveredArea()));
                    BigDecimal bigDecimal1 = new BigDecimal(toSafeString(spdOrder.getEvaluePrice()));
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText(toSafeString(spdOrder.getEvalueTotalPrice()));
                }
                break;
            // Same loading, read from insteadOrder.
            case "代办业务":
            case "1085": //代办业务
                productCode = "1085";
                projectNameEdit.setText(toSafeString(insteadOrder.getProjName()));
                houseNumEdit.setText(toSafeString(insteadOrder.getHouseNum()));
                warrantNoEdit.setText(toSafeString(insteadOrder.getWarrantNo()));
                provinceId = toSafeString(insteadOrder.getProvinceId());
                cityId = toSafeString(insteadOrder.getCityId());
                areaId = toSafeString(insteadOrder.getAreaId());
                if (!toSafeString(insteadOrder.getProvince()).equals("")) {
                    locationText.setText(toSafeString(insteadOrder.getProvince()) + " " + toSafeString(insteadOrder.getCity()) + " " + toSafeString(insteadOrder.getArea()));
                    locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                }
                addressEdit.setText(toSafeString(insteadOrder.getAddress()));
                if (toSafeString(insteadOrder.getHousingFunction()).equals("")) {
                    functionText.setText("请选择");
                } else {
                    functionText.setText(insteadOrder.getHousingFunction());
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                }
                coveredAreaEdit.setText(toSafeString(insteadOrder.getCoveredArea()));
                insideAreaEdit.setText(toSafeString(insteadOrder.getInsideArea()));
                evaluePriceEdit.setText(toSafeString(insteadOrder.getEvaluePrice()));
                // Same total rule as the other cases: the stored total is kept unless it is blank
                // and both factors exist.
                if (!toSafeString(insteadOrder.getCoveredArea()).equals("") &&
                        !toSafeString(insteadOrder.getEvaluePrice()).equals("") && toSafeString(insteadOrder.getEvalueTotalPrice()).equals("")) {
                    BigDecimal bigDecimal = new BigDecimal(toSafeString(insteadOrder.getCoveredArea()));
                    BigDecimal bigDecimal1 = new BigDecimal(toSafeString(insteadOrder.getEvaluePrice()));
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText(toSafeString(insteadOrder.getEvalueTotalPrice()));
                }
                break;
            // Same loading, read from easyOrder. As in the 1084 case, the ids are copied before
            // the text fields.
            case "融易贷":
            case "1086": //融易贷
                provinceId = toSafeString(easyOrder.getProvinceId());
                cityId = toSafeString(easyOrder.getCityId());
                areaId = toSafeString(easyOrder.getAreaId());
                productCode = "1086";
                projectNameEdit.setText(toSafeString(easyOrder.getProjName()));
                houseNumEdit.setText(toSafeString(easyOrder.getHouseNum()));
                warrantNoEdit.setText(toSafeString(easyOrder.getWarrantNo()));
                if (!toSafeString(easyOrder.getProvince()).equals("")) {
                    locationText.setText(toSafeString(easyOrder.getProvince()) + " " + toSafeString(easyOrder.getCity()) + " " + toSafeString(easyOrder.getArea()));
                    locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                }
                addressEdit.setText(toSafeString(easyOrder.getAddress()));
                if (toSafeString(easyOrder.getHousingFunction()).equals("")) {
                    functionText.setText("请选择");
                } else {
                    functionText.setText(easyOrder.getHousingFunction());
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                }
                coveredAreaEdit.setText(toSafeString(easyOrder.getCoveredArea()));
                insideAreaEdit.setText(toSafeString(easyOrder.getInsideArea()));
                evaluePriceEdit.setText(toSafeString(easyOrder.getEvaluePrice()));
                // The total is recomputed only when none is stored and both the area and the price
                // are present.
                if (!toSafeString(easyOrder.getCoveredArea()).equals("") &&
                        !toSafeString(easyOrder.getEvaluePrice()).equals("") && toSafeString(easyOrder.getEvalueTotalPrice()).equals("")) {
                    BigDecimal bigDecimal = new BigDecimal(toSafeString(easyOrder.getCoveredArea()));
                    BigDecimal bigDecimal1 = new BigDecimal(toSafeString(easyOrder.getEvaluePrice()));
                    BigDecimal result = bigDecimal.multiply(bigDecimal1);
                    totalPriceEdit.setText("" + result);
                } else {
                    totalPriceEdit.setText(toSafeString(easyOrder.getEvalueTotalPrice()));
                }
                break;
        }

    }

    @Override
    protected void initListeners() {
        // The choice popup is set up once here and reused by every function picker open. onClick
        // dismisses it for the cancel_product_pop id.
        popupHelper = new ChoicePopup();
        popupHelper.init(this, R.layout.act_addschedule);
        popupHelper.getCancelText().setOnClickListener(this);
        // Only the 1080 product gets the 贷款信息 heading and its own header image; the other products
        // keep the layout defaults.
        if (product.equals("1080") || product.equals("赎楼宝")) {
            titleText2.setText("贷款信息");
            headerImage.setImageResource(R.mipmap.list_makeadvances_n_3x);
        }
    }

    @Override
    public void onResultReceived(String result, String apiPath) {
        switch (apiPath) {
            case "zs/spdOrder/v1_1/updateHouseInfo":
                // The create flow with a completed submit goes on to commitOrder with this path's
                // product code. The edit flow, or a pendingState other than 1, just returns
                // RESULT_OK and closes.
                if (pendingState == 1 && showMode == 0x01) {
                    commitOrder("1081");
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/insteadOrder/updateHouseInfo":
                // Same rule as above, committing under code 1085.
                if (pendingState == 1 && showMode == 0x01) {
                    commitOrder("1085");
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/redeemOrder/v1_2/updateHouseInfo":
                // Same rule, committing under code 1080.
                if (pendingState == 1 && showMode == 0x01) {
                    commitOrder("1080");
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/dydOrder/v1_3/updateHouseInfo":
                // Same rule, committing under code 1084.
                if (pendingState == 1 && showMode == 0x01) {
                    commitOrder("1084");
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "/zs/easyOrder/v1_3/updateHouseInfo":
                // Same rule, committing under code 1086.
                if (pendingState == 1 && showMode == 0x01) {
                    commitOrder("1086");
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case "zs/order/v1_4/commitOrder":
                // After a commit, the details screen receives orderNo as "orderId" and `product`
                // as received from the intent, label or code. This screen then closes with
                // RESULT_OK.
                HashMap<String, Object> dataMap = new HashMap<>();
                dataMap.put("userId", userId);
                dataMap.put("orderId", orderNo);
                dataMap.put("product", product);
                openActivityWithData(OrderDetailsActivity.class, dataMap);
                setResult(RESULT_OK);
                finish();
                break;
            case "zs/order/v1_6/delete":
                // After a delete, the caller gets RESULT_OK and this screen closes.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_product_pop:
                // Dismisses the housing function popup without changing the label.
                popupHelper.getPopupWindow().dismiss();
                break;
            case R.id.ll_location://省市区
                // Once the label no longer contains 选择, meaning a location has been set, its
                // trimmed text is passed to the dialog; otherwise an empty string is passed.
                if (!locationText.getText().toString().contains("选择")) {
                    ProvinceDialog.INSTANCE.showProVince(this, locationText.getText().toString().trim());
                } else {
                    ProvinceDialog.INSTANCE.showProVince(this, "");
                }
                break;

            case R.id.iv_back:
                // In the create flow, pendingState becomes 2 before closing, so onResultReceived
                // no longer meets the pendingState == 1 condition for commitOrder.
                if (showMode == 0x01) {
                    pendingState = 2;
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.tv_right:
                // pendingState becomes 1 even when validation only shows a toast and sends
                // nothing. It is read only when an update response reaches onResultReceived.
                submitHouseInfo();
                pendingState = 1;
                break;

            case R.id.iv_add:
                // Opens the full-screen menu that holds the delete-order row; in the create flow
                // the add icon is the only view wired to it.
                popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                popupWindow.showAsDropDown(v);
                break;

            case R.id.ll_pp:
                popupWindow.dismiss();
                break;

            case R.id.ll_closeorder:
                // The confirmation dialog is shown first, then the menu is dismissed; the delete
                // request waits for the dialog's confirm button.
                showDeleteConfirmDialog();
                popupWindow.dismiss();
                break;

            case R.id.ll_hosefunction://住房功能
                // Mode 3 makes the adapter's click handler copy the chosen option into
                // functionText.
                functionPickerMode = 3;
                popupHelper.show();
                TextView titleView = popupHelper.getTitleView();
                titleView.setText("房屋功能");
                functionOptions = new ArrayList<>();
                functionOptions.add("住宅");
                functionOptions.add("商铺");
                functionOptions.add("车位");
                functionOptions.add("写字楼");
                functionOptions.add("公寓");
                // Must run before setAdapter below. It creates choiceAdapter, which is null before
                // the first open.
                showFunctionPicker(functionOptions);
                popupHelper.getListView().setAdapter(choiceAdapter);
                // The keyboard is hidden so it does not cover the choice list.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;

        }
    }

    /**
     * Sends productCode as prdType. If `product` matched no case in initData, the value is null.
     * The response is handled by the delete case in onResultReceived.
     */
    private void deleteOrder() {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderId", orderNo);
        dataMap.put("prdType", productCode);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_6/delete", dataMap, true);
    }

    /**
     * Confirmation dialog built on R.style.CustomDialog. show() comes first because AlertDialog
     * installs its own layout when first shown, which would replace a content view set before it.
     */
    protected void showDeleteConfirmDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.CENTER);
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Both dimensions are MATCH_PARENT, so the window fills the screen and requery_item
        // provides the visible box.
        window.setLayout(width, height);
        window.setContentView(R.layout.requery_item);
        View view = window.getDecorView();
        TextView msgText = (TextView) view.findViewById(R.id.tv_msg);
        final TextView ok = (TextView) view.findViewById(R.id.scan_fail_ok);
        final TextView cancel = (TextView) view.findViewById(R.id.scan_fail_cancel);
        cancel.setText("取消");
        ok.setText("确认");
        msgText.setText("删除订单后,该订单将不存在,是否确认删除订单?");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        // Confirm closes the dialog and sends the delete request; cancel only closes the dialog.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                deleteOrder();
            }
        });

    }

    /**
     * 校验面积后按产品提交房产信息
     */
    private void submitHouseInfo() {
        // Same three checks for every product; only the update method differs. An unmatched
        // `product` sends nothing and shows no message.
        switch (product) {
            case "星速贷":
            case "1081":
                // Both area fields reject the zero spellings "0", "0.00" and ".00", and a lone ".". Other
                // spellings such as "0.0" are not caught here. Empty areas pass.
                if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") || coveredAreaEdit.getText().toString().equals(".00") || coveredAreaEdit.getText().toString().equals(".")) {
                    // The covered area failed the zero check; nothing is sent.
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") || insideAreaEdit.getText().toString().equals(".00") || insideAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().length() > 0 && coveredAreaEdit.getText().toString().length() > 0 && Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                    ToastUtil.showToast(this, "套内面积必须小于等于建筑面积");
                } else {
                    // The placeholder label is sent as an empty housingFunction; any chosen option
                    // is sent as its label text.
                    if (functionText.getText().toString().equals("请选择")) {
                        housingFunction = "";
                        updateSpdHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    } else {
                        housingFunction = functionText.getText().toString();
                        updateSpdHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    }
                }
                break;
            // Same checks as the 1081 case, posting through updateInsteadHouseInfo.
            case "代办业务":
            case "1085":
                if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") || coveredAreaEdit.getText().toString().equals(".00") || coveredAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") || insideAreaEdit.getText().toString().equals(".00") || insideAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().length() > 0 && coveredAreaEdit.getText().toString().length() > 0 && Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                    ToastUtil.showToast(this, "套内面积必须小于等于建筑面积");
                } else {
                    if (functionText.getText().toString().equals("请选择")) {
                        housingFunction = "";
                        updateInsteadHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    } else {
                        housingFunction = functionText.getText().toString();
                        updateInsteadHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    }
                }
                break;
            // Same checks, posting through updateRedeemHouseInfo.
            case "赎楼宝":
            case "1080":
                if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") || coveredAreaEdit.getText().toString().equals(".00") || coveredAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") || insideAreaEdit.getText().toString().equals(".00") || insideAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().length() > 0 && coveredAreaEdit.getText().toString().length() > 0 && Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                    ToastUtil.showToast(this, "套内面积必须小于等于建筑面积");
                } else {
                    if (functionText.getText().toString().equals("请选择")) {
                        housingFunction = "";
                        updateRedeemHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    } else {
                        housingFunction = functionText.getText().toString();
                        updateRedeemHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    }
                }
                break;
            // Same checks, posting through updateDydHouseInfo.
            case "抵押贷":
            case "1084":
                if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") || coveredAreaEdit.getText().toString().equals(".00") || coveredAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") || insideAreaEdit.getText().toString().equals(".00") || insideAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().length() > 0 && coveredAreaEdit.getText().toString().length() > 0 && Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                    ToastUtil.showToast(this, "套内面积必须小于等于建筑面积");
                } else {
                    // The placeholder again maps to an empty function before sending.
                    if (functionText.getText().toString().equals("请选择")) {
                        housingFunction = "";
                        updateDydHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    } else {
                        housingFunction = functionText.getText().toString();
                        updateDydHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    }


                }
                break;
            // Same checks, posting through updateEasyHouseInfo.
            case "融易贷":
            case "1086":
                if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") || coveredAreaEdit.getText().toString().equals(".00") || coveredAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") || insideAreaEdit.getText().toString().equals(".00") || insideAreaEdit.getText().toString().equals(".")) {
                    showToast("建筑面积不能为0!");
                } else if (insideAreaEdit.getText().toString().length() > 0 && coveredAreaEdit.getText().toString().length() > 0 && (Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString()))) {
                    ToastUtil.showToast(this, "套内面积必须小于等于建筑面积");
                } else {
                    if (functionText.getText().toString().equals("请选择")) {
                        housingFunction = "";
                        updateEasyHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    } else {
                        housingFunction = functionText.getText().toString();
                        updateEasyHouseInfo(userId, orderNo, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(), housingFunction, houseNumEdit.getText().toString(), insideAreaEdit.getText().toString());
                    }
                }
                break;

        }

    }

    /**
     * Turns null into "" and any other object into its string form, with "" also returned for an
     * empty string or the String "null". Because the comparison uses obj.equals, only a String
     * "null" matches. A number such as 0 becomes "0".
     */
    public String toSafeString(Object obj) {
        if (obj == null) {
            return "";
        }
        String str = obj + "";
        if (TextUtils.isEmpty(str) || obj.equals("null"))
            return "";

        return str;
    }

    private void showFunctionPicker(final ArrayList<String> options) {
        // A new adapter is built on every call with the current picker mode. onClick attaches it
        // to the list after this returns.
        choiceAdapter = new ProductTextAdapter(this, options, R.layout.set_choiceproduct_items, functionPickerMode);
        choiceAdapter.notifyDataSetChanged();
        choiceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                // Mode 1 only closes the popup. Mode 3 copies the option at `position` from the
                // list passed in, colours the label and closes the popup. Mode 2 does nothing.
                if (functionPickerMode == 0x01) {
                    popupHelper.getPopupWindow().dismiss();
                } else if (functionPickerMode != 0x02 && functionPickerMode == 0x03) {
                    functionText.setText(options.get(position));
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                    popupHelper.getPopupWindow().dismiss();
                }

            }
        });
    }

    /**
     * Sends the form under fixed keys together with the building, area, warrant, function and
     * house number arguments. The address, unit price and total are read from the fields here, and
     * the price and total are trimmed.
     */
    private void updateSpdHouseInfo(String userId, String orderNo, String building, String coveredArea, String warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderNo", orderNo);
        dataMap.put("building", building);
        dataMap.put("coveredArea", coveredArea);
        dataMap.put("warrantNo", warrantNo);
        dataMap.put("housingFunction", housingFunction);
        dataMap.put("houseNo", houseNo);
        dataMap.put("insideArea", insideArea);

        // The location ids are added only when the label text is not exactly 请选择; otherwise the
        // keys are left out of the map.
        if (!locationText.getText().equals("请选择")) {
            dataMap.put("provinceId", provinceId);
            dataMap.put("cityId", cityId);
            dataMap.put("areaId", areaId);
        }
        dataMap.put("address", addressEdit.getText().toString());
        dataMap.put("evaluePrice", evaluePriceEdit.getText().toString().trim());
        dataMap.put("evalueTotalPrice", totalPriceEdit.getText().toString().trim());
        // The response returns through onResultReceived under this same path.
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/updateHouseInfo", dataMap, true);
    }

    /**
     * Same request body as updateSpdHouseInfo, posted to the insteadOrder path.
     */
    private void updateInsteadHouseInfo(String userId, String orderNo, String building, String coveredArea, String warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderNo", orderNo);
        dataMap.put("building", building);
        dataMap.put("coveredArea", coveredArea);
        dataMap.put("warrantNo", warrantNo);
        dataMap.put("housingFunction", housingFunction);
        dataMap.put("houseNo", houseNo);
        dataMap.put("insideArea", insideArea);

        // The ids are left out while the location label still shows the placeholder.
        if (!locationText.getText().equals("请选择")) {
            dataMap.put("provinceId", provinceId);
            dataMap.put("cityId", cityId);
            dataMap.put("areaId", areaId);
        }
        dataMap.put("address", addressEdit.getText().toString());
        dataMap.put("evaluePrice", evaluePriceEdit.getText().toString().trim());
        dataMap.put("evalueTotalPrice", totalPriceEdit.getText().toString().trim());
        ApiRequest.sendRequestWithToken(this, "zs/insteadOrder/updateHouseInfo", dataMap, true);
    }

    /**
     * Same request body, posted to the redeemOrder path.
     */
    private void updateRedeemHouseInfo(String userId, String orderNo, String building, String coveredArea, String warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderNo", orderNo);
        dataMap.put("building", building);
        dataMap.put("coveredArea", coveredArea);
        dataMap.put("warrantNo", warrantNo);
        dataMap.put("housingFunction", housingFunction);
        dataMap.put("houseNo", houseNo);
        dataMap.put("insideArea", insideArea);

        // The ids are included only once the location label has left the placeholder.
        if (!locationText.getText().equals("请选择")) {
            dataMap.put("provinceId", provinceId);
            dataMap.put("cityId", cityId);
            dataMap.put("areaId", areaId);
        }
        dataMap.put("address", addressEdit.getText().toString());
        dataMap.put("evaluePrice", evaluePriceEdit.getText().toString().trim());
        dataMap.put("evalueTotalPrice", totalPriceEdit.getText().toString().trim());
        ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_2/updateHouseInfo", dataMap, true);
    }

    /**
     * Same request body, posted to the dydOrder path.
     */
    private void updateDydHouseInfo(String userId, String orderNo, String building, String coveredArea, String warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderNo", orderNo);
        dataMap.put("building", building);
        dataMap.put("coveredArea", coveredArea);
        dataMap.put("warrantNo", warrantNo);
        dataMap.put("housingFunction", housingFunction);
        dataMap.put("houseNo", houseNo);
        dataMap.put("insideArea", insideArea);

        // The ids are left out while the label equals 请选择.
        if (!locationText.getText().equals("请选择")) {
            dataMap.put("provinceId", provinceId);
            dataMap.put("cityId", cityId);
            dataMap.put("areaId", areaId);
        }
        dataMap.put("address", addressEdit.getText().toString());
        dataMap.put("evaluePrice", evaluePriceEdit.getText().toString().trim());
        dataMap.put("evalueTotalPrice", totalPriceEdit.getText().toString().trim());
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/updateHouseInfo", dataMap, true);
    }

    /**
     * Same request body, posted to the easyOrder path. That path starts with a slash, and
     * onResultReceived matches it that way.
     */
    private void updateEasyHouseInfo(String userId, String orderNo, String building, String coveredArea, String warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderNo", orderNo);
        dataMap.put("building", building);
        dataMap.put("coveredArea", coveredArea);
        dataMap.put("warrantNo", warrantNo);
        dataMap.put("housingFunction", housingFunction);
        dataMap.put("houseNo", houseNo);
        dataMap.put("insideArea", insideArea);
        // The ids are sent only when the location label is not the placeholder.
        if (!locationText.getText().equals("请选择")) {
            dataMap.put("provinceId", provinceId);
            dataMap.put("cityId", cityId);
            dataMap.put("areaId", areaId);
        }
        dataMap.put("address", addressEdit.getText().toString());
        dataMap.put("evaluePrice", evaluePriceEdit.getText().toString().trim());
        dataMap.put("evalueTotalPrice", totalPriceEdit.getText().toString().trim());
        ApiRequest.sendRequestWithToken(this, "/zs/easyOrder/v1_3/updateHouseInfo", dataMap, true);
    }

    /**
     * The order number is sent under "orderId" with the numeric product code. Only
     * onResultReceived calls this, after an update succeeds in the create flow.
     */
    private void commitOrder(String prdType) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        dataMap.put("orderId", orderNo);
        dataMap.put("prdType", prdType);
        ApiRequest.sendRequestWithToken(this, "zs/order/v1_4/commitOrder", dataMap, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any of the three result codes is accepted, but only for REQUEST_CODE_ADDRESS. A null
        // intent leaves the ids and the label unchanged.
        if ((resultCode == RESULT_OK || resultCode == 10 || resultCode == RESULT_CANCELED) && requestCode == REQUEST_CODE_ADDRESS) {
            if (data == null) {
                return;
            }
            // Missing extras come back null and overwrite the stored ids. The label then shows the
            // "name" extra as given.
            String tempProvinceId = data.getStringExtra("ProvincesId");
            String tempCityId = data.getStringExtra("CityId");
            String tempAreaId = data.getStringExtra("id");
            String resultAddress = data.getStringExtra("name");
            provinceId = tempProvinceId;
            cityId = tempCityId;
            areaId = tempAreaId;
            locationText.setText(resultAddress);
            locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddressEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        switch (message) {
            // Only the ADDRESS message is handled. The map's "districtId" becomes areaId, and
            // "address" replaces the label text in the darker colour.
            case "ADDRESS":
                ArrayMap<Object, Object> dataMap = messageEvent.getMap();
                provinceId = (String) dataMap.get("provinceId");
                cityId = (String) dataMap.get("cityId");
                areaId = (String) dataMap.get("districtId");
                String resultAddress = (String) dataMap.get("address");
                locationText.setText(resultAddress);
                locationText.setTextColor(ContextCompat.getColor(this, R.color.tv_1));
                break;
        }

    }

    /**
     * Multiplies the covered area by the current total-field value and writes the product back
     * into the total field. Area "2" with total "3" gives "6", and either field empty clears the
     * total. Non-numeric text throws NumberFormatException.
     */
    class AreaTotalWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (coveredAreaEdit.getText().toString().length() > 0 && totalPriceEdit.getText().toString().length() > 0) {
                BigDecimal bigDecimal = new BigDecimal(coveredAreaEdit.getText().toString());
                BigDecimal bigDecimal1 = new BigDecimal(totalPriceEdit.getText().toString());
                BigDecimal result = bigDecimal.multiply(bigDecimal1);
                // Writing to totalPriceEdit fires every watcher attached to that field, including
                // any installed by TextInputHelper.
                totalPriceEdit.setText("" + result);
            } else {
                totalPriceEdit.setText("");
            }
        }
    }

    /**
     * A TextWatcher whose three callbacks all do nothing.
     */
    class EmptyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
