/*
 * Shows the logged-in user's profile page: name, role, branch and a round head photo, plus rows
 * that open the info, password, settings, about and share screens. getData and every onResume call
 * getUserInfo, which sends two fragment requests. Their replies come back through onSuccess, keyed
 * by the request path: one fills the profile and the other turns on the pull-down second floor.
 * Pulling into that second floor calls onTwoLevel, which shows the day-sign dialog after a delay.
 * The logout popup's confirm and cancel views also report to onClick, so one when-block handles
 * every tap.
 */
package com.dordenex.xdzjinfu.ui.home.fag

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jpush.android.api.JPushInterface

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.listener.OnTwoLevelListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.header.TwoLevelHeader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.umeng.socialize.shareboard.SnsPlatform
import com.umeng.socialize.utils.ShareBoardlistener
import com.dordenex.xdzjinfu.BaseFragment
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.config.ApiEndpoints
import com.dordenex.xdzjinfu.net.ApiRequest
import com.dordenex.xdzjinfu.obj.DaySignObj
import com.dordenex.xdzjinfu.obj.UserVo
import com.dordenex.xdzjinfu.obj.bankWitness.LookPicturesVo
import com.dordenex.xdzjinfu.ui.dialog.DaySignDialog
import com.dordenex.xdzjinfu.ui.loginormodify.LoginActivity
import com.dordenex.xdzjinfu.ui.myinfo.AboutUsActivity
import com.dordenex.xdzjinfu.ui.myinfo.ModifyPassWordActivity
import com.dordenex.xdzjinfu.ui.myinfo.MyInfoActivity
import com.dordenex.xdzjinfu.ui.myinfo.SettingActivity
import com.dordenex.xdzjinfu.ui.other.LookPicturesActivity
import com.dordenex.xdzjinfu.util.AppManager
import com.dordenex.xdzjinfu.util.PreferenceUtils as PreferencesUtil
import com.dordenex.xdzjinfu.util.UnloginPopupWindows
import com.dordenex.xdzjinfu.util.glideutil.CircleTransform
import com.dordenex.xdzjinfu.widget.TheSecondShare

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as its own click listener and second-floor listener, so every registered view and the
 * header call back into this instance.
 */
class MyFragment : BaseFragment(R.layout.my_info, 0), View.OnClickListener, OnTwoLevelListener {
    override fun refreshView() {
    }

    private var unloginPopupWindows: UnloginPopupWindows? = null
    private var nameText: TextView? = null
    private var roleText: TextView? = null
    private var branchText: TextView? = null
    private var headImage: ImageView? = null
    private var myInfoLayout: LinearLayout? = null
    private var modifyPasswordLayout: LinearLayout? = null
    private var settingLayout: LinearLayout? = null
    private var aboutUsLayout: LinearLayout? = null
    private var shareAppLayout: LinearLayout? = null
    /**
     * Stays null until the getDaySign request succeeds; onTwoLevel passes it on as it is.
     */
    private var daySignObj: DaySignObj? = null     // 签到信息

    /**
     * Null until getUserInfo succeeds; the head-photo tap and the logout phone copy both check it
     * first.
     */
    private var userVo: UserVo? = null
    private lateinit var twoLevelHeader: TwoLevelHeader     // 顶部刷新view
    private lateinit var smartRefreshLayout: SmartRefreshLayout     // 整体刷新view
    private var application: MyApplication? = null

    /**
     * Must run before getData and onSuccess, which use the lateinit header, refresh layout and
     * second-floor view assigned here.
     */
    override fun findView() {
        application = MyApplication.getInstance()

        headImage = findViewById(R.id.iv_head) as ImageView       // 头像
        headImage!!.setOnClickListener(this)

        nameText = findViewById(R.id.tv_name) as TextView        // 名字
        roleText = findViewById(R.id.tv_role) as TextView        // 角色
        branchText = findViewById(R.id.tv_branch) as TextView        // 机构

        smartRefreshLayout = findViewById(R.id.smart_my) as SmartRefreshLayout        // 刷新
        smartRefreshLayout.setHeaderTriggerRate(0.65f)
        smartRefreshLayout.setDisableContentWhenRefresh(true)
        smartRefreshLayout.setEnableLoadMore(false)
        // Pull-down stays off here; onSuccess turns refresh and the two-level header on only once
        // day-sign data has arrived.
        smartRefreshLayout.setEnableRefresh(false)

        twoLevelHeader = findViewById(R.id.two_smart) as TwoLevelHeader        // 顶部刷新
        // A pull up cannot close the second floor, and the second floor stays off until the
        // getDaySign reply.
        twoLevelHeader.setEnablePullToCloseTwoLevel(false)
        twoLevelHeader.setEnableTwoLevel(false)
        twoLevelHeader.setRefreshRate(0.65f)
        twoLevelHeader.setFloorRate(0.65f)

        (findViewById(R.id.set_unlogin) as TextView).setOnClickListener(this)    // 退出

        myInfoLayout = findViewById(R.id.my_info) as LinearLayout             // 我的信息
        myInfoLayout!!.setOnClickListener(this)

        modifyPasswordLayout = findViewById(R.id.modify_password) as LinearLayout             // 修改密码
        modifyPasswordLayout!!.setOnClickListener(this)

        settingLayout = findViewById(R.id.setting) as LinearLayout                             // 设置
        settingLayout!!.setOnClickListener(this)

        aboutUsLayout = findViewById(R.id.about_us) as LinearLayout                             // 关于我们
        aboutUsLayout!!.setOnClickListener(this)

        shareAppLayout = findViewById(R.id.share_app) as LinearLayout                             // 分享应用
        shareAppLayout!!.setOnClickListener(this)

        secondShare = findViewById(R.id.second_view) as TheSecondShare

    }

    /**
     * Declared after findView but assigned there; being lateinit, any access before findView
     * throws.
     */
    private lateinit var secondShare: TheSecondShare        // 二楼下拉界面

    /**
     * Created anew on each shareApp call and reused by the share board callback to send the chosen
     * platform's share.
     */
    private var shareAction: ShareAction? = null        // 友盟分享类

    /**分享面板监听**/
    private val shareBoardListener = object : ShareBoardlistener {
        // Runs when the user picks a platform on the board opened by shareApp. It builds a web
        // link card with the logo as thumbnail and sends it through the same shareAction, so
        // shareApp must have run first.
        override fun onclick(snsPlatform: SnsPlatform, share_media: SHARE_MEDIA) {
            val thumb = UMImage(activity, R.mipmap.ic_logo) //资源文件
            thumb.compressStyle = UMImage.CompressStyle.SCALE//大小压缩，默认为大小压缩，适合普通很大的图
            thumb.compressStyle = UMImage.CompressStyle.QUALITY//压缩质量，可以压缩大小，一般用于缩略图
            thumb.compressFormat = Bitmap.CompressFormat.PNG
            val link = "http://a.app.qq.com/o/simple.jsp?pkgname=com.dordenex.xdzjinfu"
            val umWeb = UMWeb(link)
            umWeb.title = "样例宝应用下载"//标题
            umWeb.setThumb(thumb)
            umWeb.description = "样例宝APP下载，客户管理、录入资料更方便！"//描述
            shareAction!!.setPlatform(share_media)
                .setCallback(shareListener)
                .withMedia(umWeb)
                .share()
        }
    }

    /**
     * 分享结果
     */
    private val shareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
        }
    }

    /**
     * 查看最大图
     */
    private fun lookBigPicture(i: Int) {
        // Wraps the single head photo in a list, since the picture screen is given a list plus a
        // start position.
        val listPictures = ArrayList<LookPicturesVo?>()
        val vo = LookPicturesVo()
        // Needs userVo non-null; onClick only calls this after checking it. The URL joins the
        // portal base for index 3 with headPhoto.
        vo.url = ApiEndpoints.getPortalBaseUrl(3) + userVo!!.headPhoto
        vo.dateType = 6
        listPictures.add(vo)

        if (listPictures.size > 0) {
            val intent = Intent(activity, LookPicturesActivity::class.java)
            // The extra keys "postion" and "picUrl" must match what LookPicturesActivity reads;
            // the list goes as Serializable, which ArrayList implements.
            intent.putExtra("postion", i)
            intent.putExtra("picUrl", listPictures as Serializable)
            startActivity(intent)
        }
    }

    /**
     * Sends both requests without waiting; each reply is handled on its own in onSuccess, matched
     * by the path string passed here.
     */
    fun getUserInfo() {
        val params = HashMap<String, String>()
        // userData comes from BaseFragment; its tid selects whose profile is fetched.
        params["userId"] = userData.tid
        ApiRequest.sendFragmentRequest(this, "zs/v1/user/getUserInfo", params, false)
        ApiRequest.sendFragmentRequest(this, "zs/tool/getDaySign", HashMap(), false)   //签到信息
    }

    /**
     * inCode is the path passed to sendFragmentRequest, so these cases must stay identical to the
     * strings in getUserInfo; any other code is ignored.
     */
    override fun onSuccess(res: String, inCode: String) {
        when (inCode) {
            "zs/v1/user/getUserInfo" -> {
                // If parsing yields null, the let block is skipped and the saved user and views
                // stay as they were, but userVo itself becomes null.
                userVo = Gson().fromJson(res, UserVo::class.java)
                userVo?.let {
                    saveUser(it)
                    setData(it)
                }

            }
            "zs/tool/getDaySign" -> {
                daySignObj = Gson().fromJson(res, DaySignObj::class.java)
                // The listener is set and the data handed to secondShare before the second floor
                // is enabled, so the first pull already has day-sign content.
                twoLevelHeader.setOnTwoLevelListener(this)
                secondShare.setData(daySignObj)
                twoLevelHeader.setEnableTwoLevel(true)
                smartRefreshLayout.setEnableRefresh(true)
            }
        }
    }

    private fun setData(vo: UserVo) {
        nameText!!.text = vo.username
        roleText!!.text = vo.roleName
        branchText!!.text = vo.orgnizationName
        // Without a photo path no load starts and the view keeps its current image; a failed load
        // shows the default head drawable, and loaded photos are drawn round by CircleTransform.
        if (vo.headPhoto != null) {
            Glide.with(this).load(
                ApiEndpoints.getPortalBaseUrl(
                    3
                ) + vo.headPhoto
            ).error(R.mipmap.my_headportrait_n_3x).transform(CircleTransform(activity))
                .into(headImage!!)
        }
    }

    /**
     * Handles the page rows, the head photo and both buttons of the logout popup; unknown ids fall
     * through to the empty else.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_head -> //查看最大头像
                if (userVo != null) {
                    lookBigPicture(0)
                }
            // Started for a result with MY_INFO_REQUEST_CODE, which onActivityResult matches.
            R.id.my_info -> openActivityForResult(MyInfoActivity::class.java, null, MY_INFO_REQUEST_CODE)
            R.id.modify_password -> openActivity(ModifyPassWordActivity::class.java)
            R.id.setting ->
                openActivity(SettingActivity::class.java)
            // unloginPopupWindows is built in getData, so this row depends on getData having run.
            R.id.set_unlogin -> unloginPopupWindows!!.show()
            // Logout confirm. The phone is copied to preferences before saveUser(null) clears the
            // user, so it outlives the logout.
            R.id.set_popupwindows__yes -> {
                if (userVo != null) {
                    phone = userVo!!.telphone
                }
                saveUser(null)
                // Clears the push alias and stops push for the application, so the logged-out
                // device is no longer targeted.
                JPushInterface.setAlias(getActivity()!!, null, null)
                JPushInterface.stopPush(application!!)
                openActivity(LoginActivity::class.java)
                unloginPopupWindows!!.popupWindow.dismiss()
                // The popup is dismissed before finishAll closes the tracked activities; the login
                // screen was started just before.
                AppManager.getInstance().finishAll()
            }
            R.id.set_popupwindows_cancel -> unloginPopupWindows!!.popupWindow.dismiss()
            R.id.share_app -> //分享app
                shareApp()

            R.id.about_us -> openActivity(AboutUsActivity::class.java)
            else -> {
            }
        }
    }

    /**
     * 分享app
     */
    private fun shareApp() {
        // A new ShareAction for each tap; the board lists WeChat, WeChat Moments, QQ and Qzone and
        // reports the pick to shareBoardListener.
        shareAction = ShareAction(activity)
        shareAction!!.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
            .setShareboardclickCallback(shareBoardListener)
            .open()
    }

    /**
     * Stored in preferences under "loansapp_zs_phone_no"; both accessors need the fragment
     * attached, since getActivity()!! throws otherwise.
     */
    protected var phone: String
        get() = PreferencesUtil.getString2(
            getActivity()!!,
            "loansapp_zs_phone_no"
        )
        set(phone) = PreferencesUtil.putString(getActivity()!!, "loansapp_zs_phone_no", phone)

    /**
     * 初始化界面元素
     */
    override fun getData() {
        unloginPopupWindows = UnloginPopupWindows()
        unloginPopupWindows!!.setup(
            getActivity(),
            R.layout.my_info,
            R.layout.set_unlogin,
            "退出账户",
            "是否退出账户?"
        )
        // Confirm and cancel share this listener; onClick tells them apart by id.
        unloginPopupWindows!!.confirmView.setOnClickListener(this)
        unloginPopupWindows!!.cancelView.setOnClickListener(this)
        // First profile and day-sign fetch; onResume fetches again on each return, so edits made
        // in the opened screens show up.
        getUserInfo()
    }

    override fun onResume() {
        super.onResume()
        getUserInfo()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the share SDK state held for this activity when the fragment is destroyed.
        UMShareAPI.get(activity).release()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    MY_INFO_REQUEST_CODE -> {
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Request code for MyInfoActivity, checked in onActivityResult only when the result is
         * RESULT_OK.
         */
        private val MY_INFO_REQUEST_CODE = 1001
        val TAG = "MyFragment"
    }


    /**
     * Called when the header enters the second floor, which onSuccess enables only after day-sign
     * data is set.
     */
    override fun onTwoLevel(refreshLayout: RefreshLayout): Boolean {
        // Handler() binds to the calling thread's looper, here the main thread, so the dialog
        // opens on the UI thread 850 ms later with the header and the current daySignObj.
        Handler().postDelayed({
            DaySignDialog.showDate(
                activity, twoLevelHeader, daySignObj
            )
        }, 850)

        // Returning true lets the header go on opening the second floor.
        return true
    }
}
