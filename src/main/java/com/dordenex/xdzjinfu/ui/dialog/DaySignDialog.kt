/*
 * Shows a full-screen daily sign dialog. showDate puts the layout into an AlertDialog window and
 * fills the date, maxim and do/don't texts from a DaySignObj. It adds the stored user's avatar and
 * name, wires the back and share buttons, then calls startAnimation. The animation plays a card
 * fade, a card scale and three slide-ups through one AnimatorSet, whose listeners also dim the
 * window and start later animators. Tapping either ball renders the ct_share layout to a bitmap
 * and shares it through a UMeng ShareAction to WeChat or WeChat moments. Views and animators sit
 * in fields of this singleton, so each showDate call replaces them and the listeners read
 * whichever dialog was shown last.
 */
package com.dordenex.xdzjinfu.ui.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smart.refresh.header.TwoLevelHeader
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.dordenex.xdzjinfu.MyApplication
import com.dordenex.xdzjinfu.R
import com.dordenex.xdzjinfu.config.ApiEndpoints
import com.dordenex.xdzjinfu.obj.DaySignObj
import com.dordenex.xdzjinfu.obj.UserVo
import com.dordenex.xdzjinfu.util.DensityUtil
import com.dordenex.xdzjinfu.util.ElasticInterpolator
import com.dordenex.xdzjinfu.util.PictureUtil
import com.dordenex.xdzjinfu.util.PreferenceUtils
import com.dordenex.xdzjinfu.util.ScreenUtils
import com.dordenex.xdzjinfu.util.TextInputHelper
import com.dordenex.xdzjinfu.util.ViewShadowUtil
import com.dordenex.xdzjinfu.util.glideutil.GlideUtil

/**
 * The view and animator fields live in a singleton, so they outlive the dialog until the next
 * showDate call overwrites them; startAnimation and every listener read them and need showDate to
 * have assigned them first.
 */
@SuppressLint("StaticFieldLeak")
/**
 * 日历dialog
 */
object DaySignDialog {

    private lateinit var ivDateBack: ImageView
    private lateinit var cardShare: CardView
    /**
     * Assigned by showDate and read later by AlphaAnimatorListener and the back button's click
     * lambda, so it must be set before the animation starts.
     */
    private lateinit var dialog: Dialog
    private lateinit var ivShare: ImageView
    private lateinit var tvMsg: TextView
    private lateinit var ivFriends: ImageView
    /**
     * Replaced by a new ShareAction on every shareImage call; only the latest one is kept.
     */
    private var shareAction: ShareAction? = null

    /* 球出来的动画 */
    private lateinit var ivAnimator: ObjectAnimator
    /* 文字出来的动画 */
    private lateinit var textAnimator: ObjectAnimator
    /* 好友球出来的动画 */
    private lateinit var friendsAnimator: ObjectAnimator

    /**
     * 弹框消除监听
     */
    private class DismissListener(private val bar: ImmersionBar, private val header : TwoLevelHeader?) : DialogInterface.OnDismissListener {
        /**
         * Releases the ImmersionBar that showDate set up for this dialog and, when a
         * TwoLevelHeader was passed in, closes its second level; a null header is skipped.
         */
        override fun onDismiss(dialogInterface: DialogInterface?) {
            bar.destroy()
            header?.finishTwoLevel()
        }

    }

    private class AlphaAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        /**
         * The window background is swapped to the dim colour only after the card has fully faded
         * in, not while it fades.
         */
        override fun onAnimationEnd(animator: Animator) {
            /**
             * 背景变暗
             */
            dialog.window!!.setBackgroundDrawableResource(R.color.t50000000)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    private class ScaleAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        /**
         * This listener sits only on scaleX; scaleY has the same 500 ms duration and runs
         * alongside it, so one end event covers both.
         */
        override fun onAnimationEnd(animator: Animator) {
            textAnimator.start()
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    private class TextAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        /**
         * When the text has slid up, the share ball is started unless the set is still running it.
         */
        override fun onAnimationEnd(animator: Animator) {
            if (!ivAnimator.isStarted) ivAnimator.start()
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    private class IvAnimatorListener : Animator.AnimatorListener {
        /**
         * Kept as a field so the same Runnable is posted each time the share ball ends; the
         * isStarted check leaves a friends ball that is already running untouched.
         */
        var run:Runnable= Runnable {
            if (!friendsAnimator.isStarted) friendsAnimator.start()}
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {
            // The friends ball follows the share ball 100 ms after it lands, unless the set is still
            // running it.
            ivFriends.postDelayed(run, 100)
        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }
    }

    private class FriendsAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {

        }

        override fun onAnimationEnd(animator: Animator) {

        }

        override fun onAnimationCancel(animator: Animator) {

        }

        override fun onAnimationStart(animator: Animator) {

        }

    }

    private val shareListener: UMShareListener = object : UMShareListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        /**
         * @descrption 分享成功的回调
         */
        override fun onResult(share_media: SHARE_MEDIA) {

        }

        /**
         * @descrption 分享失败的回调
         */
        override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
        }

        /**
         * @descrption 分享取消的回调
         */
        override fun onCancel(share_media: SHARE_MEDIA) {
        }
    }

    /**
     * 分享点击监听
     */
    private class ShareClickListener(private val layout: ConstraintLayout, private val activity: Activity) : View.OnClickListener {
        override fun onClick(view: View) {
            // The bitmap is rendered from the layout at tap time, so the shared picture shows the
            // card as it looks at that moment.
            shareImage(PictureUtil.layoutToBitmap(layout), activity, SHARE_MEDIA.WEIXIN)
        }

    }

    /**
     * 分享点击监听
     */
    private class FriendsClickListener(private val layout: ConstraintLayout, private val activity: Activity) : View.OnClickListener {
        override fun onClick(view: View) {
            shareImage(PictureUtil.layoutToBitmap(layout), activity, SHARE_MEDIA.WEIXIN_CIRCLE)
        }
    }


    fun showDate(activity: Activity, header: TwoLevelHeader?, obj: DaySignObj?) {
        dialog = AlertDialog.Builder(activity, R.style.CustomDialog).create()
        // The content view is set only after show(), because AlertDialog installs its own layout
        // during show and that would replace an earlier setContentView.
        dialog.show()
        // With cancel-on-outside-touch and cancelable both off, a tap outside or the back key does
        // not close the dialog; in this code only iv_dateback dismisses it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The status bar gets dark icons for the dialog; DismissListener destroys this bar when
        // the dialog closes.
        val bar = ImmersionBar.with(activity, dialog)
        bar.statusBarDarkFont(true).init()
        dialog.setOnDismissListener(DismissListener(bar, header))
        //控制对话框尺寸和位置
        val window = dialog.window
        window!!.setGravity(Gravity.CENTER)
        window.setContentView(R.layout.view_date)
        // The window covers the whole screen, status bar area included.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val view = window.decorView

        /**
         * 根据状态栏高度手动设置迷你啊状态栏高度
         */
        val viewDateTitle = view.findViewById<View>(R.id.view_datetitle)
        // Since the window is full screen, view_datetitle is given exactly the status bar's height
        // so the content below starts under the bar.
        val statusBarHeight = ScreenUtils.getStatusBarHeight(MyApplication.getInstance().appContext)
        val params = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight)
        viewDateTitle.layoutParams = params
        //设置卡片阴影
        val cdShare2 = view.findViewById<CardView>(R.id.cd_share2)
        ViewShadowUtil.setShadow(cdShare2, DensityUtil.dp2px(MyApplication.getInstance().appContext, 10f), ContextCompat.getColor(MyApplication.getInstance().appContext, R.color.t30000000), DensityUtil.dp2px(MyApplication.getInstance().appContext, 10f), 0, 0)
        val tv_month = view.findViewById<TextView>(R.id.tv_month)
        val tv_month2 = view.findViewById<TextView>(R.id.tv_month2)
        val tv_day2 = view.findViewById<TextView>(R.id.tv_day2)
        val tv_day = view.findViewById<TextView>(R.id.tv_day)
        val tv_week = view.findViewById<TextView>(R.id.tv_week)
        val tv_week2 = view.findViewById<TextView>(R.id.tv_week2)
        val tv_daymsg = view.findViewById<TextView>(R.id.tv_daymsg)
        val tv_daymsg2 = view.findViewById<TextView>(R.id.tv_daymsg2)
        val tv_yi1 = view.findViewById<TextView>(R.id.tv_yi1)
        val tv_yi = view.findViewById<TextView>(R.id.tv_yi)
        val tv_ji1 = view.findViewById<TextView>(R.id.tv_ji1)
        val tv_ji = view.findViewById<TextView>(R.id.tv_ji)
        val ivHead = view.findViewById<ImageView>(R.id.iv_head)
        // Returns null when no user is stored under this key, and then the avatar and name keep
        // what the layout shows.
        val userVo = PreferenceUtils.getObject(MyApplication.getInstance().appContext, "loansapp_user") as UserVo?
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        if (userVo != null) {
            // The avatar URL is the portal base URL plus userVo.headPhoto; the resource is passed
            // as a placeholder image.
            GlideUtil.loadImage(MyApplication.getInstance().appContext, R.mipmap.my_head_portrait_n_3x,
                    ApiEndpoints.getPortalBaseUrl(3) + userVo.headPhoto, ivHead)
            tvName.text = TextInputHelper.toStringOrEmpty(userVo.username)
        }
        val ivLogo = view.findViewById<ImageView>(R.id.iv_logo)
        GlideUtil.loadImage(MyApplication.getInstance().appContext, R.mipmap.app_logo, 15, ivLogo)

        /**
         * 写数据
         */
        tv_ji.text = TextInputHelper.toStringOrEmpty(obj!!.cannotDo)
        // Each value is written to a pair of views (tv_x and tv_x1 or tv_x2), so both copies of
        // the card show the same data.
        tv_ji1.text = TextInputHelper.toStringOrEmpty(obj.cannotDo)
        tv_yi.text = TextInputHelper.toStringOrEmpty(obj.canDo)
        tv_yi1.text = TextInputHelper.toStringOrEmpty(obj.canDo)
        tv_daymsg.text = TextInputHelper.toStringOrEmpty(obj.maxim)
        tv_daymsg2.text = TextInputHelper.toStringOrEmpty(obj.maxim)
        if (TextInputHelper.toStringOrEmpty(obj.solarCalendar) != "") {
            val solarCalendar = obj.solarCalendar
            // The value needs at least one 月; for "3月15日" the split gives ["3", "15日"], the last
            // character is cut to give day "15", and the month becomes "3月". Without a 月, list[1]
            // does not exist and this throws.
            val list = solarCalendar.split("月")
            tv_day.text = list[1].substring(0, list[1].length - 1)
            tv_day2.text = list[1].substring(0, list[1].length - 1)
            tv_month.text = list[0] + "月"
            tv_month2.text = list[0] + "月"
        }
        // Lunar date and weekday are joined by a space; if both are empty the view shows a single
        // space.
        tv_week.text = TextInputHelper.toStringOrEmpty(obj.lunarCalendar) + " " + TextInputHelper.toStringOrEmpty(obj.dayOfWeek)
        tv_week2.text = TextInputHelper.toStringOrEmpty(obj.lunarCalendar) + " " + TextInputHelper.toStringOrEmpty(obj.dayOfWeek)
        val gp_2 = view.findViewById<Group>(R.id.gp_2)
        val gp_1 = view.findViewById<Group>(R.id.gp_1)
        //后台返回空则不显示干什么、不能干什么
        if (TextInputHelper.toStringOrEmpty(obj.cannotDo) == "" || TextInputHelper.toStringOrEmpty(obj.canDo) == "") {
            gp_2.visibility = View.GONE
            gp_1.visibility = View.GONE
        }

        cardShare = view.findViewById<CardView>(R.id.cd_share)
        ivShare = view.findViewById<ImageView>(R.id.iv_share)
        ivFriends = view.findViewById<ImageView>(R.id.iv_friends)
        tvMsg = view.findViewById(R.id.tv_msg)
        ivDateBack = view.findViewById(R.id.iv_dateback)
        // Dismissing here triggers DismissListener, which releases the status bar and closes the
        // header.
        ivDateBack.setOnClickListener { dialog.dismiss() }
        // ct_share is the area turned into the shared image by both share buttons.
        val layout = view.findViewById<ConstraintLayout>(R.id.ct_share)
        /**
         * 分享监听
         */
        ivShare.setOnClickListener(ShareClickListener(layout, activity))
        ivFriends.setOnClickListener(FriendsClickListener(layout, activity))
        /**
         * 弹框开启动画
         */
        startAnimation()
    }


    /**
     * 分享方法
     */
    private fun shareImage(bitmap: Bitmap, activity: Activity, platform: SHARE_MEDIA) {
        val image = UMImage(MyApplication.getInstance().appContext, R.mipmap.ic_logo)        //设置压缩图
        //设置图片压缩形式：压缩大小
        image.compressStyle = UMImage.CompressStyle.SCALE
        //设置了compressStyle压缩的时候，采用质量压缩算法来对缩略图进行压缩：
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        // The thumbnail is the app logo resource, compressed as PNG, and it is attached to the
        // screenshot image below.
        image.compressFormat = Bitmap.CompressFormat.PNG
        val shotImage = UMImage(MyApplication.getInstance().appContext, bitmap)
        shotImage.setThumb(image)

        shareAction = ShareAction(activity)
        // shareListener's callbacks are all empty, so success, failure and cancel of the share are
        // not handled here.
        shareAction!!.setPlatform(platform).setCallback(shareListener)
                .withMedia(shotImage).share()
    }

    /**
     * 动画启动
     */
    private fun startAnimation() {

        /*
        调透明度变化
        然后缩放
        然后球分开
         */
        val alpha = ObjectAnimator.ofFloat(cardShare, "alpha", 0f, 1f).setDuration(400)
        // The fade takes 400 ms; its end switches the window to the dim background.
        alpha.addListener(AlphaAnimatorListener())
        val scaleX = ObjectAnimator.ofFloat(cardShare, "scaleX", 0.8f, 1f).setDuration(500)
        val scaleY = ObjectAnimator.ofFloat(cardShare, "scaleY", 0.8f, 1f).setDuration(500)
        // Each ball and the text rise from 500 px below, pass 0, dip 20 px down and settle at 0.
        // The durations differ: text 1000 ms, share ball 1500 ms, friends ball 3000 ms.
        ivAnimator = ObjectAnimator.ofFloat(ivShare, "translationY", 500f, 0f, 20f, 0f).setDuration(1500)
        textAnimator = ObjectAnimator.ofFloat(tvMsg, "translationY", 500f, 0f, 20f, 0f).setDuration(1000)
        friendsAnimator = ObjectAnimator.ofFloat(ivFriends, "translationY", 500f, 0f, 20f, 0f).setDuration(3000)

        // The chained starts rely on these listeners. The scale's end starts the text, the text's
        // end starts the share ball unless it is already started, and the share ball's end posts
        // the friends ball 100 ms later.
        scaleX.addListener( ScaleAnimatorListener())
        textAnimator.addListener(TextAnimatorListener())
        ivAnimator.addListener(IvAnimatorListener())
        friendsAnimator.addListener(FriendsAnimatorListener())
        /**
         * 动画弹性
         */
        val animatorSet = AnimatorSet()
        // The set's interpolator is passed to every child animator when the set starts, so the
        // fade, scale and slides all use the elastic curve, not their own.
        animatorSet.interpolator = ElasticInterpolator(0.6f)
        animatorSet.play(alpha)
        animatorSet.play(scaleX).with(scaleY).after(alpha)
        // Timeline from start: fade 0–400 ms, scale 400–900 ms, then text, share ball and friends
        // ball all begin at about 900 ms. They end near 1900, 2400 and 3900 ms, so the listener
        // starts usually find their animator already running.
        animatorSet.play(textAnimator).with(ivAnimator).with(friendsAnimator).after(scaleX)
        animatorSet.start()
    }
}
