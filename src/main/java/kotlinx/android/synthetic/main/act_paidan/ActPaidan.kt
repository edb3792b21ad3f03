// What the Kotlin Android Extensions plugin would generate for res/layout/act_paidan.xml: one
// property per view id the screens use, looked up on the activity.
package kotlinx.android.synthetic.main.act_paidan

val android.app.Activity.iv_add: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_add)

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.scroow_tabs: com.dordenex.xdzjinfu.widget.PagerSlidingTabStrip
    get() = findViewById(com.dordenex.xdzjinfu.R.id.scroow_tabs)

val android.app.Activity.view_pager: com.dordenex.xdzjinfu.widget.SlidingViewPager
    get() = findViewById(com.dordenex.xdzjinfu.R.id.view_pager)

val android.app.Activity.ll_go: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_go)

val android.app.Activity.tv_add: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_add)
