/*
 * Shows a bottom dialog where the user picks a province, then a city, then a district, each on its
 * own ViewPager tab backed by a RecyclerView. showProVince builds the pages and requests
 * provinces. Each server reply comes back through onResult, keyed by its request path; it fills
 * the matching list, and province and city replies chain the next request. A preset "province city
 * district" string, held as its space-separated parts in split, drives automatic selection down
 * that chain, while any user click clears split so later replies rebuild the tabs instead. Tapping
 * a district posts an ADDRESS event on the default EventBus with the names and ids, then closes
 * the dialog.
 */
package com.dordenex.xdzjinfu.util

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.support.annotation.RequiresApi
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.estate.agent.adapter.util.CityDialogAdapter
import com.estate.agent.adapter.util.DistrictDialogAdapter
import com.estate.agent.adapter.util.ProvinceDialogAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordenex.xdzjinfu.BaseActivity
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.adapter.TabPagerAdapter
import com.dordenex.xdzjinfu.net.HttpHelper
import com.dordenex.xdzjinfu.obj.CitysObj
import com.dordenex.xdzjinfu.obj.DistrictsObj
import com.dordenex.xdzjinfu.obj.MessageEvent
import com.dordenex.xdzjinfu.obj.bankWitness.ProvincesObj
import org.greenrobot.eventbus.EventBus

/**
 * The singleton keeps View and dialog references in its fields between showings, which is what
 * this lint suppression covers.
 */
@SuppressLint("StaticFieldLeak")
object ProvinceDialog : CityDialogAdapter.OnCityItemClick, DistrictDialogAdapter.OnDistrictItemClick,
    ProvinceDialogAdapter.OnProvinceItemClick, OnHttpSuccess {

    private var alertDialog: AlertDialog? = null
    /**
     * Set to the measured height of the top row when provinces arrive, then increased by a row's
     * top offset to scroll nsProvince to the preset province.
     */
    private var height: Int = 0

    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager

    private lateinit var provinceView: View
    private lateinit var cityView: View
    private lateinit var districtView: View

    private lateinit var nsProvince: NestedScrollView
    private lateinit var llHunan: LinearLayout
    private lateinit var tvHunan: TextView
    private lateinit var ivSelect: ImageView
    private lateinit var rvProvinces: RecyclerView
    private lateinit var rvCity: RecyclerView
    private lateinit var rvDistrict: RecyclerView

    /**
     * Both lists are handed by reference to viewAdapter, so they are cleared and refilled in place
     * and followed by notifyDataSetChanged to change the tabs.
     */
    private val titles = ArrayList<String>()
    private val views = ArrayList<View>()

    /**
     * The adapters below wrap these exact lists, so replies refill them with clear and addAll
     * instead of assigning new lists.
     */
    private val provinceList = ArrayList<ProvincesObj>()
    private val cityList = ArrayList<CitysObj>()
    private val districtList = ArrayList<DistrictsObj>()

    private val provinceAdapter = ProvinceDialogAdapter(provinceList)
    private val cityAdapter = CityDialogAdapter(cityList)
    private val districtAdapter = DistrictDialogAdapter(districtList)

    private val viewAdapter = TabPagerAdapter(views, titles)

    /**
     * Names are joined with spaces into the posted address, and provinceId and cityId are sent as
     * the parameter of the next request.
     */
    private var province = ""
    private var city = ""
    private var district = ""
    private var provinceId = ""
    private var cityId = ""
    private var districtId = ""

    /**
     * Non-empty only while a preset is being restored; onResult branches on its size, and every
     * click handler empties it.
     */
    private var split = ArrayList<String>()

    @SuppressLint("InflateParams")
    fun showProVince(context: BaseActivity, s: String) {
        // Fields persist across showings, so the selection state is reset before the pages are
        // rebuilt.
        split.clear()
        titles.clear()
        views.clear()

        // The dismiss listener below nulls the field, so each showing after a dismiss builds a new
        // dialog with the current context.
        if (alertDialog == null) {
            synchronized(ProvinceDialog::class.java) {
                if (alertDialog == null) {
                    alertDialog = AlertDialog.Builder(context, R.style.CustomDialog).create()
                }
            }
        }

        alertDialog!!.show()
        alertDialog!!.setCanceledOnTouchOutside(true)
        alertDialog!!.setOnDismissListener { alertDialog = null }

        val window = alertDialog!!.window!!
        window.setGravity(Gravity.BOTTOM)
        // Full width, bottom sheet height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setWindowAnimations(R.style.createdialoganm)
        window.setContentView(R.layout.dialog_province)

        val decorView = window.decorView
        decorView.findViewById<ImageView>(R.id.iv_close).setOnClickListener { alertDialog!!.dismiss() }
        tabLayout = decorView.findViewById(R.id.tab_layout)
        viewPager = decorView.findViewById(R.id.view_pager)
        //省
        provinceView = LayoutInflater.from(context).inflate(R.layout.view_province, null)
        nsProvince = provinceView.findViewById(R.id.ns_province)
        llHunan = provinceView.findViewById(R.id.ll_hunan)
        // The top row is a choice outside the list: tapping it shows its check mark and clears
        // every province flag and the preset, but requests no cities.
        llHunan.setOnClickListener {
            split.clear()
            ivSelect.visibility = View.VISIBLE
            for (item in provinceList) {
                item.setShow(false)
            }
            provinceAdapter.notifyDataSetChanged()
        }
        tvHunan = provinceView.findViewById(R.id.tv_hunan)
        ivSelect = provinceView.findViewById(R.id.ivSelect)
        rvProvinces = provinceView.findViewById(R.id.rv_province)
        // the list sits inside a NestedScrollView, which does the scrolling
        rvProvinces.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        rvProvinces.adapter = provinceAdapter
        provinceAdapter.setOnProvinceItemClick(this)

        //设置view
        viewPager.adapter = viewAdapter
        //市
        cityView = LayoutInflater.from(context).inflate(R.layout.view_citiy, null)
        rvCity = cityView.findViewById(R.id.rv_city)
        rvCity.layoutManager = LinearLayoutManager(context)
        rvCity.adapter = cityAdapter
        cityAdapter.setOnCityItemClick(this)
        //区 县
        districtView =
            LayoutInflater.from(context).inflate(R.layout.view_district, null)
        rvDistrict = districtView.findViewById(R.id.rv_district)
        rvDistrict.layoutManager = LinearLayoutManager(context)
        rvDistrict.adapter = districtAdapter
        districtAdapter.setOnDistrictItemClick(this)

        // Example: "A B C" gives three tabs titled A, B and C with all three pages, and indexing
        // expects at least three parts; an empty string gives one tab with the fixed title and
        // only the province page.
        if (s.isNotEmpty()) {
            split = s.split(" ") as ArrayList<String>
            titles.add(split[0])// 0
            titles.add(split[1])// 1
            titles.add(split[2])// 2

            views.add(provinceView)
            views.add(cityView)
            views.add(districtView)
        } else {
            titles.add("请选择")// 0
            views.add(provinceView)
        }
        viewAdapter.notifyDataSetChanged()

        // setupWithViewPager creates the tabs from the adapter, so notifyTitle must run after it
        // for getTabAt to find them.
        tabLayout.setupWithViewPager(viewPager)
        notifyTitle()
        //获取省数据
        getProvinces()
    }

    /**
     * Replaces each tab's view with one built by the adapter, using the application context; there
     * must be a tab for every title index.
     */
    private fun notifyTitle() {
        for (i in titles.indices) {
            tabLayout.getTabAt(i)!!.customView = viewAdapter.createTabView(i, MyApplication.getInstance().appContext)
        }
    }

    /**
     * The tag is the request path passed to HttpHelper.postSigned, so each case handles the reply
     * to one of the three requests below.
     */
    override fun onResult(res: String?, tag: String?) {
        when (tag) {
            "zs/v1/base/provinces" -> {
                //获取省
                val list = Gson().fromJson<ArrayList<ProvincesObj>>(res, object : TypeToken<List<ProvincesObj>>() {}.type)
                provinceList.clear()
                provinceList.addAll(list)
                provinceAdapter.notifyDataSetChanged()
                // With a preset, the first province whose name equals split[0] is flagged,
                // recorded and used to request its cities; with no match, the chain stops here.
                if (split.size > 0) {
                    for (index in provinceList.indices) {
                        if (provinceList[index].getName() == split[0]) {
                            provinceList[index].setShow(true)
                            province = provinceList[index].getName()
                            provinceId = provinceList[index].getId()
                            getCitys(provinceId)
                            break
                        }
                    }
                }
                llHunan.visibility = View.VISIBLE
                // measure(0, 0) passes UNSPECIFIED for both dimensions, giving the row's natural
                // height as the base scroll offset.
                llHunan.measure(0, 0)
                height = llHunan.measuredHeight
            }

            "zs/v1/base/citys" -> {
                //获取市
                val list = Gson().fromJson<ArrayList<CitysObj>>(res, object : TypeToken<List<CitysObj>>() {}.type)
                cityList.clear()
                cityList.addAll(list)

                // A preset selects the city named split[1], requests its districts and scrolls to
                // it; otherwise a province click led here, so the tabs become the province name
                // plus the fixed title.
                if (split.size > 0) {
                    for (index in cityList.indices) {
                        if (cityList[index].getName() == split[1]) {
                            cityList[index].setShow(true)
                            city = cityList[index].getName()
                            cityId = cityList[index].getId()
                            getDistricts(cityId)
                            rvCity.scrollToPosition(index)
                            break
                        }
                    }
                } else {
                    titles.clear()
                    titles.add(province)// 0
                    titles.add("请选择")// 1

                    views.clear()
                    views.add(provinceView)
                    views.add(cityView)
                }

                // Only a manual pick refreshes the tabs and moves to the city page; the preset
                // path already has all three tabs.
                if (split.size == 0) {
                    viewAdapter.notifyDataSetChanged()
                    notifyTitle()
                    viewPager.currentItem = 1
                }

                cityAdapter.notifyDataSetChanged()
            }

            "zs/v1/base/districts" -> {
                //获取区/县
                val list = Gson().fromJson<ArrayList<DistrictsObj>>(res, object : TypeToken<List<DistrictsObj>>() {}.type)
                districtList.clear()
                districtList.addAll(list)
                districtAdapter.notifyDataSetChanged()

                // A preset flags the district named split[2] and scrolls to it; otherwise a city
                // click led here, so three tabs are rebuilt with the fixed title last.
                if (split.size > 0) {
                    for (i in districtList.indices) {
                        if (districtList[i].getName() == split[2]) {
                            district = districtList[i].getName()
                            districtId = districtList[i].getId()
                            titles.add(districtList[i].getName())
                            districtList[i].setShow(true)
                            rvDistrict.scrollToPosition(i)
                            break
                        }
                    }
                } else {
                    titles.clear()
                    titles.add(province)// 0
                    titles.add(city)// 1
                    titles.add("请选择")// 2

                    views.clear()
                    views.add(provinceView)
                    views.add(cityView)
                    views.add(districtView)
                }

                // Scrolls the province page so the preset province is visible. Example: with a top
                // row 48 px high and a matched row top of 300, it scrolls to 348. height keeps its
                // sum, so a second match adds again.
                if (split.size > 0) {
                    for (i in provinceList.indices) {
                        if (provinceList[i].getName() == split[0]) {
                            val view = rvProvinces.getChildAt(i)
                            val top = view.top
                            height += top
                            nsProvince.scrollTo(0, height)
                        }
                    }
                } else {
                    // Manual path only: applies the rebuilt three tabs and switches to the
                    // district page.
                    viewAdapter.notifyDataSetChanged()
                    notifyTitle()
                    viewPager.currentItem = 2
                }

                districtAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Keeps a single flagged province, hides the top row's check mark, and clears split so the
     * replies that follow take the rebuild branches.
     */
    override fun onProvinceClick(view: View, position: Int) {//省
        if (view.id == R.id.ll_address) {
            split.clear()
            ivSelect.visibility = View.GONE
            for (index in provinceList.indices) {
                if (index == position) {
                    provinceList[index].setShow(true)
                } else {
                    provinceList[index].setShow(false)
                }
            }

            provinceId = provinceList[position].getId()
            provinceAdapter.notifyDataSetChanged()
            province = provinceList[position].getName()
            getCitys(provinceId)
        }
    }

    /**
     * Same single-selection rule for cities; the province flags are left as they are.
     */
    override fun onCityClick(view: View, position: Int) {//市
        if (view.id == R.id.ll_address) {
            split.clear()
            for (index in cityList.indices) {
                if (index == position) {
                    cityList[index].setShow(true)
                } else {
                    cityList[index].setShow(false)
                }
            }

            cityId = cityList[position].getId()
            cityAdapter.notifyDataSetChanged()
            city = cityList[position].getName()
            getDistricts(cityId)
        }
    }

    /**
     * android.util.ArrayMap, used below, exists only from API 19.
     */
    @RequiresApi(19)
    override fun onDistrictClick(view: View, position: Int) {//区
        if (view.id == R.id.ll_address) {
            district = districtList[position].getName()
            districtId = districtList[position].getId()

            // Example payload: address "A B C" plus provinceId, cityId and districtId; dismissing
            // also nulls alertDialog through the listener set in showProVince.
            val messageEvent = MessageEvent("ADDRESS")
            val map = ArrayMap<String, String>()
            map["address"] = "$province $city $district"
            map["provinceId"] = provinceId
            map["cityId"] = cityId
            map["districtId"] = districtId
            messageEvent.map = map
            EventBus.getDefault().post(messageEvent)

            alertDialog!!.dismiss()
        }
    }

    /**
     * 获取省
     */
    fun getProvinces() {
        // The province list takes no parameters, so an empty map is sent.
        val map = HashMap<String, String>()
        // This path string is also the tag that onResult matches on, so both must stay identical.
        HttpHelper.postSigned(this, "zs/v1/base/provinces", map)
    }

    /**
     * 获取市
     */
    fun getCitys(provinceId: String) {
        val map = HashMap<String, String>()
        // The server expects the key provinceID; the reply is handled by the citys case in
        // onResult.
        map["provinceID"] = provinceId
        HttpHelper.postSigned(this, "zs/v1/base/citys", map)
    }

    /**
     * 获取区/县
     */
    fun getDistricts(cityId: String) {
        val map = HashMap<String, String>()
        // Sent under the key cityID; the reply fills districtList through the districts case in
        // onResult.
        map["cityID"] = cityId
        HttpHelper.postSigned(this, "zs/v1/base/districts", map)
    }
}
