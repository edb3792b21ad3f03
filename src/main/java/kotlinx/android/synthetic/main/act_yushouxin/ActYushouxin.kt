// What the Kotlin Android Extensions plugin would generate for res/layout/act_yushouxin.xml: one
// property per view id the screens use, looked up on the activity.
package kotlinx.android.synthetic.main.act_yushouxin

/**
 * Each of these getters repeats the findViewById lookup on every read instead of caching the view,
 * so it always returns what the activity's current layout holds under that id.
 */
val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.iv_state: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_state)

val android.app.Activity.tv_order: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_order)

val android.app.Activity.rv_loan: android.support.v7.widget.RecyclerView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.rv_loan)

val android.app.Activity.tv_zhongjie: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_zhongjie)

val android.app.Activity.tv_shenpiyuan: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_shenpiyuan)

/**
 * tv_paidan, tv_kedai, tv_bukedai, tv_cancel and tv_confirm are plain TextViews. AgentTest reaches
 * the same id names, for example checking that tv_paidan is visible before it taps it.
 */
val android.app.Activity.tv_paidan: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_paidan)

val android.app.Activity.tv_kedai: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_kedai)

val android.app.Activity.tv_bukedai: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_bukedai)

val android.app.Activity.tv_cancel: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_cancel)

val android.app.Activity.tv_confirm: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_confirm)

/**
 * A constraint-layout Group: setting its visibility shows or hides all the views it references
 * together, instead of toggling each one.
 */
val android.app.Activity.yushou_group: android.support.constraint.Group
    get() = findViewById(com.dordenex.xdzjinfu.R.id.yushou_group)

/**
 * A second Group, so that another set of views can be shown or hidden separately from
 * yushou_group.
 */
val android.app.Activity.yushou_group2: android.support.constraint.Group
    get() = findViewById(com.dordenex.xdzjinfu.R.id.yushou_group2)
