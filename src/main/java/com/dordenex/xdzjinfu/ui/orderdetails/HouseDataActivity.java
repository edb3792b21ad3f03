/*
 * Edits and saves the property details of one order, and the form it shows depends on the product
 * string in the launching intent's "data" map. initViews copies that map into fields and, for 新房见证
 * only, asks the server for the project list. initData then shows one of two layouts and fills it,
 * either from the map's loose strings or from the order bean that matches the product. Area fields
 * get text watchers that reshape input as it is typed, and the project and house-function pickers
 * share one ChoicePopup whose current meaning is held in choiceType. On submit, onClick checks the
 * areas and calls one of four submit methods, and onResultReceived closes the screen with
 * RESULT_OK when that endpoint answers.
 */
package com.dordenex.xdzjinfu.ui.orderdetails;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.OnItemClickListener;
import com.dordenex.xdzjinfu.adapter.ProductTextAdapter;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_1;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_2;
import com.dordenex.xdzjinfu.obj.OrderDetailsV1_3;
import com.dordenex.xdzjinfu.obj.bankWitness.ProjectNameObj;
import com.dordenex.xdzjinfu.util.ToastUtil;
import com.dordenex.xdzjinfu.util.ChoicePopup;
import com.dordenex.xdzjinfu.widget.ContainsEmojiEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class HouseDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleText8, functionText, submitText, functionText2,projectNameText;
    /**
     * houseLayout1 holds the 新房见证 form and houseLayout2 holds the form shared by the other three
     * products; initData makes one visible and hides the other.
     */
    private LinearLayout projectLayout, functionLayout, functionLayout2,houseLayout1,houseLayout2;
    /**
     * Values copied from the intent map in initViews. projectName, houseArea, houseInside,
     * houseFunction and houseNum only seed the 新房见证 form, and each may be null or the text "null",
     * which the form treats as empty. projectId starts from the map's projId and is replaced when
     * a project is picked. selectedFunction is set just before each submit, to "" when no function
     * was chosen.
     */
    private String userId, orderId, projectName, houseArea, houseInside, houseFunction, houseNum, product, projectId,
            selectedFunction;
    /**
     * The 新房见证 form uses buildingAreaEdit, innerAreaEdit and houseNumEdit, while the other
     * products use projectNameEdit, houseNoEdit, warrantNoEdit, coveredAreaEdit and
     * insideAreaEdit, so the fields of the form that is not shown stay null.
     */
    private ContainsEmojiEditText projectNameEdit, houseNoEdit, warrantNoEdit, coveredAreaEdit, insideAreaEdit,
            buildingAreaEdit, innerAreaEdit,houseNumEdit;
    private ChoicePopup choicePopup;
    private InputMethodManager inputMethodManager;
    private ProductTextAdapter choiceAdapter;
    /**
     * Which picker is open: 1 is project name, 2 is house function on the 新房见证 form, 3 is house
     * function on the other form. onClick sets it before showChoices, and the item tap listener
     * reads it again when a row is tapped.
     */
    private int choiceType;
    /**
     * projectNames is built from projects in the same order, so one picked position indexes both
     * lists; both stay null until the project list response has been handled.
     */
    private ArrayList<String> projectNames,functionNames;
    private ArrayList<ProjectNameObj> projects;
    /**
     * At most one of these beans is read, matching product: 星速贷 uses spdOrder, 赎楼宝 uses
     * redeemOrder and 抵押贷 uses dydOrder, taken from the map keys spdOrder, spdOrder2 and
     * spdOrder3.
     */
    private OrderDetailsV1_1.SpdOrderBean spdOrder;
    private OrderDetailsV1_2.RedeemOrder redeemOrder;
    private OrderDetailsV1_3.DydOrder dydOrder;

    /**
     * Passes this screen's layout id to BaseActivity.
     */
    public HouseDataActivity() {
        super(R.layout.act_housedata);
    }

    @Override
    protected void initViews() {

        // The launching intent must carry a HashMap under "data"; if the map or its product entry
        // is missing, the calls below throw NullPointerException.
        HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");

        userId = (String) data.get("userId");
        orderId = (String) data.get("orderId");
        projectName = (String) data.get("ll_projectname");
        houseArea = (String) data.get("ll_housearea");
        houseInside = (String) data.get("ll_housein");
        houseFunction = (String) data.get("ll_housefunction");
        houseNum = (String) data.get("ll_housenum");
        product = (String) data.get("product");
        // Each cast expects the map to hold the matching bean type under that key; any other type
        // throws ClassCastException here.
        spdOrder = (OrderDetailsV1_1.SpdOrderBean) data.get("spdOrder");
        redeemOrder = (OrderDetailsV1_2.RedeemOrder) data.get("spdOrder2");
        dydOrder = (OrderDetailsV1_3.DydOrder) data.get("spdOrder3");

        // Only 新房见证 needs the project list. Its projId seeds projectId, so a submit without a new
        // pick still sends the id that came with the order.
        if (product.equals("新房见证")) {

            projectId = (String) data.get("projId");
            // The answer is handled in onResultReceived under the same api name; until then the
            // project picker has no items.
            requestProjectList();
        }
    }

    @Override
    protected void initData() {

        // The title and both layouts are looked up for every product, before the branch decides
        // which layout to show.
        titleText8 = (TextView) findViewById(R.id.tv_title);
        houseLayout1=(LinearLayout)findViewById(R.id.ll_hose1);
        houseLayout2=(LinearLayout)findViewById(R.id.ll_hose2);

        if (product.equals("新房见证")) {

            houseLayout1.setVisibility(View.VISIBLE);
            houseLayout2.setVisibility(View.GONE);
            titleText8.setText("房产资料");
            functionLayout = (LinearLayout) findViewById(R.id.ll_hosefunction);
            functionLayout.setOnClickListener(this);
            functionText = (TextView) findViewById(R.id.tv_function);
            // null, empty and the text "null" all leave the placeholder 请选择, which the submit code
            // later reads as no choice; a real value is shown in the tv_1 color.
            if (houseFunction == null) {
                functionText.setText("请选择");
            } else if (houseFunction.equals("") || houseFunction.equals("null")) {
                functionText.setText("请选择");
            } else {
                functionText.setText(houseFunction);
                functionText.setTextColor(getResources().getColor(R.color.tv_1));
            }

            projectLayout = (LinearLayout) findViewById(R.id.ll_name);
            projectLayout.setOnClickListener(this);
            projectNameText = (TextView) findViewById(R.id.tv_projectname);

            // The placeholder text doubles as the not-chosen marker: submit stops with a toast
            // while this view still reads 请选择.
            if(projectName == null) {
                projectNameText.setText("请选择");
            }
            else if (projectName.equals("") || projectName.equals("null")) {
                projectNameText.setText("请选择");
            } else {
                projectNameText.setText(projectName);
                projectNameText.setTextColor(getResources().getColor(R.color.tv_1));
            }

            buildingAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_jianzhu);
            // Shapes the building area as it is typed. Text "00" collapses to "0". A value up to
            // 10000 keeps at most two decimals, and a value over 10000 shows a toast and loses its
            // final character, so "10001" becomes "1000". Empty text and a lone "." are skipped
            // because Double.parseDouble would throw on them.
            buildingAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();

                    if(!temp.equals("")&&!temp.equals(".")) {

                        // Only exactly "00" matches, because substring(1) must equal "0"; text
                        // such as "05" or "007" passes through unchanged.
                        if(temp.startsWith("0")&&temp.substring(1).equals("0")) {

                            // setText replaces the whole text and fires this watcher again with
                            // "0". That inner pass parses to 0 and stops at the dot check, and
                            // then this outer pass continues with the old temp "00", which also
                            // parses to 0.
                            buildingAreaEdit.setText("0");    //Set 0
                        }

                        if(Double.parseDouble(temp)<=10000) {

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            // A posDot of -1 means there is no dot and 0 means a leading dot as in
                            // ".567"; either way the watcher stops here without trimming.
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                // For "12.345", posDot is 2 and three digits follow, so delete(5,
                                // 6) drops the third decimal and leaves "12.34". Editing s fires
                                // afterTextChanged again, so a paste such as "1.23456" is cut one
                                // character per pass: "1.2356", "1.236", then "1.23".
                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            // Removes the final character, which is not necessarily the one just
                            // typed, and the edit re-runs the watcher so the shorter value is
                            // checked again.
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });
            // The stored value is set after the watcher is attached, so it goes through the same
            // shaping as typed input.
            if (houseArea == null) {
                buildingAreaEdit.setText("");
            }
            else if (houseArea.equals("null") || houseArea.equals("")) {
                buildingAreaEdit.setText("");
            } else {
                buildingAreaEdit.setText(houseArea);
            }

            innerAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_taonei);
            // Applies the same shaping as the building area: "00" becomes "0", decimals beyond two
            // are cut, and a value over 10000 loses its last character with a toast.
            innerAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    if(!temp.equals("")&&!temp.equals(".")) {

                        if(temp.startsWith("0")&&temp.substring(1).equals("0")) {

                            innerAreaEdit.setText("0");    //Set 0
                        }

                        if(Double.parseDouble(temp)<=10000) {

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });
            // Also filled after its watcher is attached, so the stored inner area is shaped the
            // same way.
            if (houseInside == null) {
                innerAreaEdit.setText("");
            } else if (houseInside.equals("null") || houseInside.equals("")) {
                innerAreaEdit.setText("");
            } else {
                innerAreaEdit.setText(houseInside);
            }

            houseNumEdit = (ContainsEmojiEditText) findViewById(R.id.house_num);
            // The house number is filled only when the map holds a real value; otherwise the field
            // keeps its layout default.
            if (!(houseNum == null) && !houseNum.equals("") && !houseNum.equals("null")){

                houseNumEdit.setText(houseNum);
            }
        }
        else if (product.equals("星速贷")) {
            // The 星速贷 form is filled from spdOrder, which must be non-null on this path.
            functionLayout2 = (LinearLayout) findViewById(R.id.ll_hosefunction2);
            functionLayout2.setOnClickListener(this);
            houseLayout2.setVisibility(View.VISIBLE);
            houseLayout1.setVisibility(View.GONE);
            titleText8.setText("房产信息");
            insideAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_insidearea);
            // Here the text is set before the watcher is attached, so the stored value is not
            // reshaped when it loads; only later edits are.
            insideAreaEdit.setText(toStringOrEmpty(spdOrder.getInsideArea()));
            insideAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    if(!temp.equals("")&&!temp.equals(".")) {

                        // In this watcher the 10000 check comes before the "00" collapse, but "00"
                        // parses to 0, so it still reaches the collapse.
                        if(Double.parseDouble(temp)<=10000) {

                            if (temp.startsWith("0")&&temp.substring(1).equals("0")) {

                                insideAreaEdit.setText("0");    //Set 0
                            }

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });

            projectNameEdit = (ContainsEmojiEditText) findViewById(R.id.house_num1);
            // projectNameEdit holds the order's project name; the submit methods send it under the
            // key building.
            projectNameEdit.setText(toStringOrEmpty(spdOrder.getProjName()));
            houseNoEdit = (ContainsEmojiEditText) findViewById(R.id.house_num2);
            houseNoEdit.setText(toStringOrEmpty(spdOrder.getHouseNum()));
            warrantNoEdit = (ContainsEmojiEditText) findViewById(R.id.et_num);
            warrantNoEdit.setText(toStringOrEmpty(spdOrder.getWarrantNo()));
            functionText2 = (TextView) findViewById(R.id.tv_function2);
            // Uses the same placeholder rule as the 新房见证 function text: null, empty or "null"
            // shows 请选择.
            if (spdOrder.getHousingFunction() == null) {
                functionText2.setText("请选择");
            } else if (spdOrder.getHousingFunction().equals("") || spdOrder.getHousingFunction().equals("null")) {
                functionText2.setText("请选择");
            } else {
                functionText2.setText(spdOrder.getHousingFunction());
                functionText2.setTextColor(getResources().getColor(R.color.tv_1));
            }
            coveredAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_area);
            // Set before its watcher is attached, like the inside area above.
            coveredAreaEdit.setText(toStringOrEmpty(spdOrder.getCoveredArea()));
            // Applies the same cap, "00" collapse and two-decimal trimming as the inside area
            // watcher.
            coveredAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();

                    if(!temp.equals("")&&!temp.equals(".")) {

                        if(Double.parseDouble(temp)<=10000) {

                            if (temp.startsWith("0")&&temp.substring(1).equals("0")) {

                                coveredAreaEdit.setText("0");    //Set 0
                            }

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });
        }
        else if (product.equals("赎楼宝")) {
            // Builds the same form as 星速贷, filled from redeemOrder, which must be non-null on this
            // path.
            insideAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_insidearea);
            insideAreaEdit.setText(toStringOrEmpty(redeemOrder.getInsideArea()));
            insideAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    if(!temp.equals("")&&!temp.equals(".")) {

                        if(Double.parseDouble(temp)<=10000) {

                            if (temp.startsWith("0")&&temp.substring(1).equals("0")) {

                                insideAreaEdit.setText("0");    //Set 0
                            }

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });

            functionLayout2 = (LinearLayout) findViewById(R.id.ll_hosefunction2);
            functionLayout2.setOnClickListener(this);
            houseLayout2.setVisibility(View.VISIBLE);
            houseLayout1.setVisibility(View.GONE);
            titleText8.setText("房产信息");

            // The 赎楼宝 bean supplies project name, house number and warrant number, each turned
            // into "" when null or "null".
            projectNameEdit = (ContainsEmojiEditText) findViewById(R.id.house_num1);
            projectNameEdit.setText(toStringOrEmpty(redeemOrder.getProjName()));
            houseNoEdit = (ContainsEmojiEditText) findViewById(R.id.house_num2);
            houseNoEdit.setText(toStringOrEmpty(redeemOrder.getHouseNum()));
            warrantNoEdit = (ContainsEmojiEditText) findViewById(R.id.et_num);
            warrantNoEdit.setText(toStringOrEmpty(redeemOrder.getWarrantNo()));
            functionText2 = (TextView) findViewById(R.id.tv_function2);
            // Uses the same placeholder rule for the house function as the other products.
            if (redeemOrder.getHousingFunction() == null) {
                functionText2.setText("请选择");
            } else if (redeemOrder.getHousingFunction().equals("") || redeemOrder.getHousingFunction().equals("null")) {
                functionText2.setText("请选择");
            } else {
                functionText2.setText(redeemOrder.getHousingFunction());
                functionText2.setTextColor(getResources().getColor(R.color.tv_1));
            }
            coveredAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_area);
            coveredAreaEdit.setText(toStringOrEmpty(redeemOrder.getCoveredArea()));
            coveredAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();

                    if(!temp.equals("")&&!temp.equals(".")) {

                        // This watcher caps the value at 10000 and trims to two decimals, with no
                        // "00" collapse step.
                        if(Double.parseDouble(temp)<=10000) {

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });
        }
        else if (product.equals("抵押贷")) {
            // Builds the same form again, filled from dydOrder, which must be non-null on this
            // path.
            insideAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_insidearea);
            insideAreaEdit.setText(toStringOrEmpty(dydOrder.getInsideArea()));
            insideAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();
                    if(!temp.equals("")&&!temp.equals(".")) {

                        if(Double.parseDouble(temp)<=10000) {

                            if (temp.startsWith("0")&&temp.substring(1).equals("0")) {

                                insideAreaEdit.setText("0");    //Set 0
                            }

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });

            functionLayout2 = (LinearLayout) findViewById(R.id.ll_hosefunction2);
            functionLayout2.setOnClickListener(this);
            houseLayout2.setVisibility(View.VISIBLE);
            houseLayout1.setVisibility(View.GONE);
            titleText8.setText("房产信息");

            projectNameEdit = (ContainsEmojiEditText) findViewById(R.id.house_num1);
            // The 抵押贷 bean supplies the same three text fields as the other two bean-based
            // products.
            projectNameEdit.setText(toStringOrEmpty(dydOrder.getProjName()));
            houseNoEdit = (ContainsEmojiEditText) findViewById(R.id.house_num2);
            houseNoEdit.setText(toStringOrEmpty(dydOrder.getHouseNum()));
            warrantNoEdit = (ContainsEmojiEditText) findViewById(R.id.et_num);
            warrantNoEdit.setText(toStringOrEmpty(dydOrder.getWarrantNo()));
            functionText2 = (TextView) findViewById(R.id.tv_function2);
            if (dydOrder.getHousingFunction() == null) {
                functionText2.setText("请选择");
            } else if (dydOrder.getHousingFunction().equals("") || dydOrder.getHousingFunction().equals("null")) {
                functionText2.setText("请选择");
            } else {
                functionText2.setText(dydOrder.getHousingFunction());
                functionText2.setTextColor(getResources().getColor(R.color.tv_1));
            }
            coveredAreaEdit = (ContainsEmojiEditText) findViewById(R.id.house_area);
            coveredAreaEdit.setText(toStringOrEmpty(dydOrder.getCoveredArea()));
            coveredAreaEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String temp = s.toString();

                    if(!temp.equals("")&&!temp.equals(".")) {

                        if(Double.parseDouble(temp)<=10000) {

                            if (temp.startsWith("0")&&temp.substring(1).equals("0")) {

                                coveredAreaEdit.setText("0");    //Set 0
                            }

                            // Keep at most two decimal places

                            int posDot = temp.indexOf(".");
                            if (posDot <= 0) {

                                return;
                            }
                            if (temp.length() - posDot - 1 > 2) {

                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        else {

                            showToast("面积超过最大限制了!");
                            s.delete(temp.length()-1, temp.length());
                        }
                    }
                }

            });
        }

        // The keyboard service is fetched for every product because onClick and onResultReceived
        // use it to hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        submitText = (TextView) findViewById(R.id.submit1);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // One popup serves all three pickers; onClick swaps in its title and a new adapter before
        // each use.
        choicePopup = new ChoicePopup();
        choicePopup.init(this, R.layout.act_addschedule);
        // The cancel view sends its clicks to onClick, which dismisses the popup under the
        // cancel_product_pop id.
        choicePopup.getCancelText().setOnClickListener(this);

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResultReceived(String result, String apiName) {
        // Parses the JSON array into ProjectNameObj items, then copies each project name in order
        // so projectNames stays index-aligned with projects for the picker.
        if (apiName.equals("zs/v1/base/listProjects")) {
            projects = new Gson().fromJson(result, new TypeToken<ArrayList<ProjectNameObj>>() {
            }.getType());
            projectNames = new ArrayList<>();
            for (int i = 0; i < projects.size(); i++) {
                projectNames.add(projects.get(i).getProjName());
            }
        }

        // Each of the four update endpoints ends the same way: a success toast, RESULT_OK for the
        // caller, finish, and hiding the keyboard. Responses under other api names fall through
        // all checks and are ignored.
        if (apiName.equals("zs/v1/witnessOrder/updateHouseData")) {

            ToastUtil.show(this, "保存成功!");
            setResult(RESULT_OK);
            finish();
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (apiName.equals("zs/spdOrder/v1_1/updateHouseInfo")) {

            ToastUtil.show(this, "保存成功!");
            setResult(RESULT_OK);
            finish();
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (apiName.equals("zs/redeemOrder/v1_2/updateHouseInfo")) {

            ToastUtil.show(this, "保存成功!");
            setResult(RESULT_OK);
            finish();
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        if (apiName.equals("zs/dydOrder/v1_3/updateHouseInfo")) {

            ToastUtil.show(this, "保存成功!");
            setResult(RESULT_OK);
            finish();
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the project row, both house-function rows, the submit button and the popup's
        // cancel view, all registered with this listener in initData and initListeners.
        switch (v.getId()) {
            case R.id.ll_name:
                // choiceType must be set before showChoices, because the adapter is built with it
                // and the tap listener reads it at tap time.
                choiceType = 1;
                choicePopup.show();
                choicePopup.getTitleView().setText("项目名称");
                // projectNames is still null if the project list response has not been handled
                // yet.
                showChoices(projectNames);
                // Installs the new adapter that showChoices just built; opening another picker
                // replaces it.
                choicePopup.getListView().setAdapter(choiceAdapter);
                // Hides any open keyboard so it does not cover the popup.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.ll_hosefunction:
                choiceType = 2;
                choicePopup.show();
                choicePopup.getTitleView().setText("房屋功能");
                // The five function options are rebuilt each time the picker opens, and the chosen
                // text itself is what gets submitted.
                functionNames=new ArrayList<>();
                functionNames.add("住宅");
                functionNames.add("商铺");
                functionNames.add("车位");
                functionNames.add("写字楼");
                functionNames.add("公寓");
                showChoices(functionNames);
                choicePopup.getListView().setAdapter(choiceAdapter);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            case R.id.ll_hosefunction2:
                // Offers the same options as case 2, but choiceType 3 sends the pick to
                // functionText2 on the other form.
                choiceType = 3;
                choicePopup.show();
                choicePopup.getTitleView().setText("房屋功能");
                functionNames=new ArrayList<>();
                functionNames.add("住宅");
                functionNames.add("商铺");
                functionNames.add("车位");
                functionNames.add("写字楼");
                functionNames.add("公寓");
                showChoices(functionNames);
                choicePopup.getListView().setAdapter(choiceAdapter);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            // The checks that run and the submit method called depend on product; a product
            // outside the four known strings does nothing on submit.
            case R.id.submit1:
                // The 新房见证 checks run in this order. First, a project must be chosen. Next,
                // neither area may read exactly "0", "0.00" or ".00". Last, when both areas hold
                // numbers, the inner area may not exceed the building area; equal values pass, but
                // building 90 with inner 100 is rejected.
                if (product.equals("新房见证")) {

                    // Compares against the placeholder, so this check passes once a project was
                    // picked or the map supplied a real name.
                    if ("请选择".equals(projectNameText.getText().toString())) {

                        ToastUtil.show(this, "请选择项目");
                    } else if (buildingAreaEdit.getText().toString().equals("0") || buildingAreaEdit.getText().toString().equals("0.00") ||
                            buildingAreaEdit.getText().toString().equals(".00")) {
                        // The checks compare text, not numeric value, so only these three exact
                        // spellings stop the submit here.
                        showToast("预售建筑面积不能为0!");
                    } else if (innerAreaEdit.getText().toString().equals("0") || innerAreaEdit.getText().toString().equals("0.00") ||
                            innerAreaEdit.getText().toString().equals(".00")) {
                        showToast("预售套内面积不能为0!");
                    } else if (isParsableArea(innerAreaEdit.getText().toString()) && isParsableArea(buildingAreaEdit.getText().toString())) {
                        if (Double.parseDouble(buildingAreaEdit.getText().toString()) < Double.parseDouble(innerAreaEdit.getText().toString())) {
                            ToastUtil.show(this, "预售套内面积必须小于等于预售建筑面积");
                        }
                        else {
                            // The placeholder means no function was picked, so an empty string is
                            // sent in its place.
                            if (functionText.getText().toString().equals("请选择")) {
                                selectedFunction = "";
                            } else {
                                selectedFunction = functionText.getText().toString();
                            }

                            // projectNameText is sent as the project name, and submitHouseData
                            // adds projectId from the field.
                            submitHouseData(userId, orderId, projectNameText.getText().toString(), buildingAreaEdit.getText().toString(), innerAreaEdit.getText().toString(), selectedFunction,
                                    houseNumEdit.getText().toString());
                        }
                    }
                    else {
                        // When either area is empty or not a number, no comparison is made and the
                        // data is sent as entered.
                        if (functionText.getText().toString().equals("请选择")) {
                            selectedFunction = "";
                        } else {
                            selectedFunction = functionText.getText().toString();
                        }

                        submitHouseData(userId, orderId, projectNameText.getText().toString(), buildingAreaEdit.getText().toString(), innerAreaEdit.getText().toString(), selectedFunction,
                                houseNumEdit.getText().toString());
                    }

                } else if (product.equals("星速贷")) {
                    // These are the same rules as 新房见证 without the project check. Neither area may
                    // read exactly "0", "0.00" or ".00", and when both are numbers the covered area
                    // must be at least the inside area.
                    if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") ||
                            coveredAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") ||
                            insideAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (isParsableArea(insideAreaEdit.getText().toString()) && isParsableArea(coveredAreaEdit.getText().toString())) {
                        if (Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                            ToastUtil.show(this, "套内面积必须小于等于建筑面积");
                        }
                        else {
                            // Both branches call the same method with the same fields; only
                            // selectedFunction differs.
                            if (functionText2.getText().toString().equals("请选择")) {
                                selectedFunction = "";
                                submitSpdHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            } else {
                                selectedFunction = functionText2.getText().toString();
                                submitSpdHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            }
                        }
                    }
                    else {
                        if (functionText2.getText().toString().equals("请选择")) {
                            selectedFunction = "";
                            submitSpdHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        } else {
                            selectedFunction = functionText2.getText().toString();
                            submitSpdHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        }
                    }
                } else if (product.equals("赎楼宝")) {
                    // Runs the same checks as 星速贷 and ends in submitRedeemHouseInfo.
                    if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") ||
                            coveredAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") ||
                            insideAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (isParsableArea(insideAreaEdit.getText().toString()) && isParsableArea(coveredAreaEdit.getText().toString())) {
                        if (Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                            ToastUtil.show(this, "套内面积必须小于等于建筑面积");
                        }
                        else {

                            if (functionText2.getText().toString().equals("请选择")) {
                                selectedFunction = "";
                                submitRedeemHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            } else {
                                selectedFunction = functionText2.getText().toString();
                                submitRedeemHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            }
                        }
                    }
                    else {
                        if (functionText2.getText().toString().equals("请选择")) {
                            selectedFunction = "";
                            submitRedeemHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        } else {
                            selectedFunction = functionText2.getText().toString();
                            submitRedeemHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        }
                    }
                } else if (product.equals("抵押贷")) {
                    // Runs the same checks again and ends in submitDydHouseInfo.
                    if (coveredAreaEdit.getText().toString().equals("0") || coveredAreaEdit.getText().toString().equals("0.00") ||
                            coveredAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (insideAreaEdit.getText().toString().equals("0") || insideAreaEdit.getText().toString().equals("0.00") ||
                            insideAreaEdit.getText().toString().equals(".00")) {
                        showToast("建筑面积不能为0!");
                    } else if (isParsableArea(insideAreaEdit.getText().toString()) && isParsableArea(coveredAreaEdit.getText().toString())) {
                        if (Double.parseDouble(coveredAreaEdit.getText().toString()) < Double.parseDouble(insideAreaEdit.getText().toString())) {
                            ToastUtil.show(this, "套内面积必须小于等于建筑面积");
                        }
                        else {

                            if (functionText2.getText().toString().equals("请选择")) {
                                selectedFunction = "";
                                submitDydHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            } else {
                                selectedFunction = functionText2.getText().toString();
                                submitDydHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                        selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                            }
                        }
                    }
                    else {
                        if (functionText2.getText().toString().equals("请选择")) {
                            selectedFunction = "";
                            submitDydHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        } else {
                            selectedFunction = functionText2.getText().toString();
                            submitDydHouseInfo(userId, orderId, projectNameEdit.getText().toString(), coveredAreaEdit.getText().toString(), warrantNoEdit.getText().toString(),
                                    selectedFunction, houseNoEdit.getText().toString(), insideAreaEdit.getText().toString());
                        }
                    }
                }
                break;
            case R.id.cancel_product_pop:
                // Closes the popup without changing any selection.
                choicePopup.getPopupWindow().dismiss();
                break;
        }
    }

    /**
     * Posts the 新房见证 form with the order id under orderNo. projectId comes from the field, not a
     * parameter: it is the map's projId or the tid of the last project picked.
     */
    private void submitHouseData(String userId, String orederId, String projName, String coveredArea, String
            insideArea, String housingFunction, String houseNum) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orederId);
        params.put("projName", projName);
        params.put("coveredArea", coveredArea);
        params.put("insideArea", insideArea);
        params.put("housingFunction", housingFunction);
        params.put("houseNum", houseNum);
        params.put("projId", projectId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/witnessOrder/updateHouseData", params, true);
    }

    /**
     * Posts the 星速贷 form; the building parameter carries the text of projectNameEdit as passed by
     * onClick. onResultReceived matches the reply by this same endpoint name.
     */
    private void submitSpdHouseInfo(String userId, String orderId, String building, String coveredArea, String
            warrantNo, String housingFunction, String houseNo, String insideArea) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("building", building);
        params.put("coveredArea", coveredArea);
        params.put("warrantNo", warrantNo);
        params.put("housingFunction", housingFunction);
        params.put("houseNo", houseNo);
        params.put("insideArea", insideArea);
        ApiRequest.sendRequestWithToken(this, "zs/spdOrder/v1_1/updateHouseInfo", params, true);
    }

    /**
     * Sends the same eight keys as submitSpdHouseInfo to the 赎楼宝 endpoint.
     */
    private void submitRedeemHouseInfo(String userId, String orderId, String building, String coveredArea, String
            warrantNo, String housingFunction, String houseNo, String insideArea) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("building", building);
        params.put("coveredArea", coveredArea);
        params.put("warrantNo", warrantNo);
        params.put("housingFunction", housingFunction);
        params.put("houseNo", houseNo);
        params.put("insideArea", insideArea);
        ApiRequest.sendRequestWithToken(this, "zs/redeemOrder/v1_2/updateHouseInfo", params, true);
    }

    /**
     * Sends the same eight keys to the 抵押贷 endpoint.
     */
    private void submitDydHouseInfo(String userId, String orderId, String building, String coveredArea, String
            warrantNo, String housingFunction, String houseNo, String insideArea) {

        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("orderNo", orderId);
        params.put("building", building);
        params.put("coveredArea", coveredArea);
        params.put("warrantNo", warrantNo);
        params.put("housingFunction", housingFunction);
        params.put("houseNo", houseNo);
        params.put("insideArea", insideArea);
        ApiRequest.sendRequestWithToken(this, "zs/dydOrder/v1_3/updateHouseInfo", params, true);
    }

    /**
     * Builds a new adapter for items each time a picker opens and stores it in choiceAdapter for
     * the caller to install. The tap listener captures items, so a tap indexes the list that was
     * shown.
     */
    private void showChoices(final ArrayList<String> items) {
        choiceAdapter = new ProductTextAdapter(HouseDataActivity.this, items, R.layout
                .set_choiceproduct_items, choiceType);
        choiceAdapter.notifyDataSetChanged();
        choiceAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                // For projects, position also indexes projects, which holds because projectNames
                // was built from projects in order; the tapped project's tid becomes projectId for
                // the next submit.
                if (choiceType == 1) {//项目名称
                    projectNameText.setText(items.get(position));
                    projectId = projects.get(position).getTid();
                    projectNameText.setTextColor(getResources().getColor(R.color.tv_1));
                    choicePopup.getPopupWindow().dismiss();
                } else if (choiceType == 2) {//房屋功能
                    // Each branch recolors the chosen text from placeholder grey to tv_1 and
                    // closes the popup.
                    functionText.setText(items.get(position));
                    functionText.setTextColor(getResources().getColor(R.color.tv_1));
                    choicePopup.getPopupWindow().dismiss();
                } else if (choiceType == 3) {//房屋功能
                    functionText2.setText(items.get(position));
                    functionText2.setTextColor(getResources().getColor(R.color.tv_1));
                    choicePopup.getPopupWindow().dismiss();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base class's onResume.
        super.onResume();
    }

    /**
     * Requests projects for this userId; initViews calls it only for 新房见证, after userId has been
     * read.
     */
    public void requestProjectList() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        ApiRequest.sendRequestWithToken(this, "zs/v1/base/listProjects", params, true);
    }

    /**
     * 两位小数
     */
    private static final int DECIMAL_PLACES = 2;   // 两位小数

    /**
     * Caps the fraction at DECIMAL_PLACES digits by trimming inserted text. An empty source, as in
     * a deletion, is accepted as is. dest is split on the dot, and when a fraction is present diff
     * is its length plus one minus DECIMAL_PLACES. For dest "3.4" with source "5", diff is 0 and
     * "5" is accepted; for dest "3.45" with source "6", diff is 1 and the source is cut to empty.
     */
    InputFilter decimalFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if ("".equals(source.toString())) {
                return null;
            }
            String dValue = dest.toString();
            // Text with no dot, or ending in a dot such as "3.", splits into one part, so the
            // input is accepted unchanged.
            String[] splitArray = dValue.split("\\.");
            if (splitArray.length > 1) {
                String dotValue = splitArray[1];
                int diff = (dotValue.length() + 1) - DECIMAL_PLACES;
                if (diff > 0) {
                    return source.subSequence(start, end - diff);
                }
            }
            return null;
        }
    };

    /**
     * Turns a bean value into field text. null gives ""; otherwise obj + "" is used unless it is
     * empty or obj equals the String "null". A non-String value such as 88.5 cannot equal "null",
     * so it shows as "88.5".
     */
    public String toStringOrEmpty(Object obj) {
        if (obj == null) {
            return "";
        }
        if (!TextUtils.isEmpty(obj + "") && !obj.equals("null")) {
            return obj + "";
        }
        return "";
    }

    /**
     * Reports whether Double.parseDouble accepts the text: "" and "." give false, while "90" and
     * "12.50" give true. onClick uses it so the area comparison only runs when both fields hold
     * numbers.
     */
    private boolean isParsableArea(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
