/*
 * Lets the user pick a province, then a city, then a district, and returns that choice to the
 * caller as a result. Each level is fetched from its own API path, and all responses come back
 * through onResultReceived, which tells them apart by the path. The province and city positions
 * the user taps are kept in two index fields, and the district click handler later reads them to
 * build the result. Districts chosen here are also saved as a list of at most 8 recent picks.
 * Those picks are shown in a grid, and tapping one returns it at once without any further
 * requests.
 */
package com.dordenex.xdzjinfu.ui.other;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordenex.xdzjinfu.BaseActivity;
import com.dordenex.xdzjinfu.R;
import com.dordenex.xdzjinfu.adapter.choice.CityAdapter;
import com.dordenex.xdzjinfu.adapter.choice.DistrictAdapter;
import com.dordenex.xdzjinfu.adapter.choice.PreferencesCityAdapter;
import com.dordenex.xdzjinfu.adapter.choice.ProvinceAdapter;
import com.dordenex.xdzjinfu.adapter.listener.OnItemClickListener;
import com.dordenex.xdzjinfu.net.ApiRequest;
import com.dordenex.xdzjinfu.obj.CitysObj;
import com.dordenex.xdzjinfu.obj.DistrictsObj;
import com.dordenex.xdzjinfu.obj.bankWitness.PreferencesCityObj;
import com.dordenex.xdzjinfu.obj.bankWitness.ProvincesObj;
import com.dordenex.xdzjinfu.util.ProvinceComparator;
import com.dordenex.xdzjinfu.widget.MyGridView;
import com.dordenex.xdzjinfu.widget.Sliderbar;

import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unchecked")
public class ProvincesCitysActivity extends BaseActivity implements DrawerLayout.DrawerListener {


    private DrawerLayout drawerLayout;
    LinearLayout contentFrame, rightDrawer;
    private Comparator collator;
    /**
     * Re-sorts the province list each time a province response arrives.
     */
    private ProvinceComparator provinceComparator;
    private ListView provincesListView, citysListView, districtsListView;
    private MyGridView gridView;

    private LinearLayout provincesLayout, pcityLayout;
    /**
     * These three lists are the same instances handed to the adapters, so clearing or adding to
     * them and then calling notifyDataSetChanged updates the lists on screen.
     */
    private ArrayList<ProvincesObj> provinces;
    private ArrayList<CitysObj> citys;
    private ArrayList<DistrictsObj> districts;
    private ProvinceAdapter provincesAdapter;
    private PreferencesCityAdapter preferencesAdapter;
    private CityAdapter citysAdapter;
    private DistrictAdapter districtsAdapter;
    /**
     * Recent picks, oldest first, capped at 8 by the district click handler and stored through
     * savePreferencesCities.
     */
    private ArrayList<PreferencesCityObj> preferenceCitys;
    private TextView textDialog;
    private Sliderbar sideBar;
    /**
     * Positions in provinces and citys of the last tapped row, or -1 before any tap; the district
     * handler indexes both lists with them.
     */
    private int selectedProvinceIndex = -1, selectedCityIndex = -1;

    public ProvincesCitysActivity() {
        super(R.layout.activity_provinces_citys);
    }

    @Override
    protected void initViews() {
        collator = Collator.getInstance(Locale.CHINA);
        provinceComparator = new ProvinceComparator();
        preferenceCitys = new ArrayList<>();
        // A null result means nothing has been saved, and the recent list then stays empty.
        if (getPreferencesCities() != null) {
            preferenceCitys.addAll(getPreferencesCities());
        }
        // The response arrives in onResultReceived under the source "zs/v1/base/provinces".
        loadProvinces();
    }

    @Override
    protected void initData() {
        titleText.setText("省市区");

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // The drawer callbacks below are all empty; the drawer is opened in onResultReceived and
        // closed in the district handler.
        drawerLayout.addDrawerListener(this);

        contentFrame = (LinearLayout) findViewById(R.id.content_frame);
        rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);//右侧抽屉布局

        pcityLayout = (LinearLayout) findViewById(R.id.ll_pcity);
        sideBar = (Sliderbar) findViewById(R.id.sideBar);
        textDialog = (TextView) findViewById(R.id.text_dialog);
        sideBar.setTextDialog(textDialog);

        provinces = new ArrayList<>();
        citys = new ArrayList<>();
        districts = new ArrayList<>();
        citysListView = (ListView) findViewById(R.id.citys_listview);
        provincesListView = (ListView) findViewById(R.id.provinces_listview);
        districtsListView = (ListView) findViewById(R.id.qu_listview);
        gridView = (MyGridView) findViewById(R.id.gd_list);
        provincesLayout = (LinearLayout) findViewById(R.id.provinces_linear);//湖南省
        // Shortcut row that acts like tapping, in the province list, the province whose getNameCn
        // is "hunan". The loop does not break, so each matching entry triggers its own city
        // request.
        provincesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provincesLayout.setBackgroundResource(R.color.white);
                for (int i = 0; i < provinces.size(); i++) {
                    if ("hunan".equals(provinces.get(i).getNameCn())) {
                        selectedProvinceIndex = i;
                        loadCitys(provinces.get(i).getId());
                        if (provincesAdapter != null) {
                            provincesAdapter.setSelectedPosition(i);
                        }
                        citysListView.setVisibility(View.VISIBLE);
                        districtsListView.setVisibility(View.GONE);
                    }
                }

            }
        });
        preferencesAdapter = new PreferencesCityAdapter(this, preferenceCitys, R.layout.item_pc);
        gridView.setAdapter(preferencesAdapter);
        // The grid section is hidden only when there are no saved picks at startup.
        if (preferenceCitys.size() == 0) {
            pcityLayout.setVisibility(View.GONE);
        }

        provincesAdapter = new ProvinceAdapter(this, provinces, R.layout.activity_provinces_items);
        provincesListView.setAdapter(provincesAdapter);
        citysAdapter = new CityAdapter(this, citys, R.layout.activity_provinces_citys_items);
        citysListView.setAdapter(citysAdapter);
        districtsAdapter = new DistrictAdapter(this, districts, R.layout.activity_provinces_citys_items);
        districtsListView.setAdapter(districtsAdapter);


        sideBar.setOnTouchLitterChangedListener(new Sliderbar.OnTouchLetterChangedListener() {
            @Override
            public void onTouchLetterChanged(String str) {
                // The first letter touched on the side bar is looked up by initial; -1 means no
                // province starts with it, and the list does not scroll.
                int position = provincesAdapter.findPositionByInitial(str.charAt(0));
                if (position != -1) {
                    provincesListView.setSelection(position);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A recent pick already holds every id and the joined name, so its values are
                // returned directly.
                Intent intent = new Intent();
                intent.putExtra("ProvincesId", preferenceCitys.get(position).getProvincesId());
                intent.putExtra("CityId", preferenceCitys.get(position).getCityId());
                intent.putExtra("id", preferenceCitys.get(position).getId());
                intent.putExtra("name", preferenceCitys.get(position).getDistrictsName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        provincesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching to the city list hides any district list left over from an earlier
                // city, while the cities for this province load.
                selectedProvinceIndex = position;
                loadCitys(provinces.get(position).getId());
                if (provincesAdapter != null) {
                    provincesAdapter.setSelectedPosition(position);
                }
                citysListView.setVisibility(View.VISIBLE);
                districtsListView.setVisibility(View.GONE);
            }
        });
        citysAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The district list is shown right away, and its contents are replaced once the
                // district response arrives.
                selectedCityIndex = position;
                citysListView.setVisibility(View.GONE);
                districtsListView.setVisibility(View.VISIBLE);
                loadDistricts(citys.get(position).getId());
            }
        });
        districtsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The drawer is closed before the activity finishes.
                if (drawerLayout.isDrawerOpen(rightDrawer)) {
                    drawerLayout.closeDrawer(rightDrawer);
                }
                // Duplicates are detected by the joined "province city district" name, not by id.
                // For example, if "A B C" is already saved, picking A, B, C again adds nothing,
                // though the result is still returned.
                boolean flag = false;
                for (int i = 0; i < preferenceCitys.size(); i++) {
                    String selectedName = provinces.get(selectedProvinceIndex).getName() + " "
                            + citys.get(selectedCityIndex).getName() + " " + districts.get(position).getName();
                    if (selectedName.equals(preferenceCitys.get(i).getDistrictsName())) {
                        flag = true;
                    }
                }
                if (!flag) {
                    PreferencesCityObj preferencesCity = new PreferencesCityObj();
                    preferencesCity.setId(districts.get(position).getId());
                    preferencesCity.setCityId(districts.get(position).getCityId());
                    preferencesCity.setDistrictsName(provinces.get(selectedProvinceIndex).getName() + " "
                            + citys.get(selectedCityIndex).getName() + " " + districts.get(position).getName());
                    // The saved province id comes from the city object, while the result below
                    // takes it from the province list.
                    preferencesCity.setProvincesId(citys.get(selectedCityIndex).getProvinceId());
                    // With 8 entries saved, the oldest (index 0) is dropped before the new one is
                    // added last, so the list never grows past 8.
                    if (preferenceCitys.size() >= 8) {
                        preferenceCitys.remove(0);
                    }
                    preferenceCitys.add(preferencesCity);
                    savePreferencesCities(preferenceCitys);
                    preferencesAdapter.notifyDataSetChanged();
                }
                // The result carries the province id, the district's city id, the district id and
                // the joined name separated by single spaces.
                Intent intent = new Intent();
                intent.putExtra("ProvincesId", provinces.get(selectedProvinceIndex).getId());
                intent.putExtra("CityId", districts.get(position).getCityId());
                intent.putExtra("id", districts.get(position).getId());
                intent.putExtra("name", provinces.get(selectedProvinceIndex).getName() + " " + citys.get(selectedCityIndex).getName() + " " + districts.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initListeners() {
    }


    @Override
    public void onResultReceived(String result, String source) {
        // Each branch parses a JSON array with a Gson TypeToken, because the element type of a
        // generic ArrayList cannot be passed as a plain class.
        if (source.equals("zs/v1/base/provinces")) {
            Type listType = new TypeToken<ArrayList<ProvincesObj>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<ProvincesObj> list = gson.fromJson(result, listType);
            // Provinces are appended without clearing the list first, then sorted.
            provinces.addAll(list);
            Collections.sort(provinces, provinceComparator);
            provincesAdapter.notifyDataSetChanged();
        } else if (source.equals("zs/v1/base/citys")) {
            // The drawer holding the city and district lists opens only after a province has been
            // chosen.
            if (selectedProvinceIndex != -1) {
                if (!drawerLayout.isDrawerOpen(rightDrawer)) {
                    drawerLayout.openDrawer(rightDrawer);
                }
            }
            Type listType = new TypeToken<ArrayList<CitysObj>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<CitysObj> tempCitys = gson.fromJson(result, listType);
            ArrayList<CitysObj> temps = new ArrayList<>();
            ArrayList<CitysObj> temps2 = new ArrayList<>();
            ArrayList<CitysObj> temps3 = new ArrayList<>();
            // Splits the cities into three groups while keeping order within each: "changshashi"
            // first, "loudishi" second, everything else after. For example, [x, loudishi,
            // changshashi, y] becomes [changshashi, loudishi, x, y].
            for (int i = 0; i < tempCitys.size(); i++) {
                if ("changshashi".equals(tempCitys.get(i).getNameCn())) {
                    temps.add(tempCitys.get(i));
                } else if ("loudishi".equals(tempCitys.get(i).getNameCn())) {
                    temps2.add(tempCitys.get(i));
                } else {
                    temps3.add(tempCitys.get(i));
                }
            }
            tempCitys.clear();
            tempCitys.addAll(temps);
            tempCitys.addAll(temps2);
            tempCitys.addAll(temps3);
            // The city list is replaced, not appended, so the previous province's cities
            // disappear.
            citys.clear();
            citys.addAll(tempCitys);
            citysAdapter.notifyDataSetChanged();
        } else if (source.equals("zs/v1/base/districts")) {
            Type listType = new TypeToken<ArrayList<DistrictsObj>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<DistrictsObj> tempDistricts = gson.fromJson(result, listType);
            // Districts likewise replace the previous city's list.
            districts.clear();
            districts.addAll(tempDistricts);
            districtsAdapter.notifyDataSetChanged();
        }
    }


    private void loadProvinces() {
        HashMap<String, String> hashMap = new HashMap<>();
        ApiRequest.sendRequest(this, "zs/v1/base/provinces", hashMap);
    }

    /**
     * Sends the province id under the key "provinceID"; loadDistricts uses "cityID" in the same
     * way.
     */
    private void loadCitys(String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("provinceID", id);
        ApiRequest.sendRequest(this, "zs/v1/base/citys", hashMap);
    }

    private void loadDistricts(String id) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("cityID", id);
        ApiRequest.sendRequest(this, "zs/v1/base/districts", hashMap);
    }

    /**
     * These empty callbacks exist only because the activity registers itself as the
     * DrawerListener.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
    }
}
