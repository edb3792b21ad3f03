// What the Kotlin Android Extensions plugin would generate for res/layout/act_yushouxinsearch.xml: one
// property per view id the screens use, looked up on the activity.
package kotlinx.android.synthetic.main.act_yushouxinsearch

val android.app.Activity.et_search: com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
    get() = findViewById(com.dordenex.xdzjinfu.R.id.et_search)

val android.app.Activity.tv_back: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_back)

val android.app.Activity.ptrfv: com.dordenex.xdzjinfu.widget.PullToRefreshView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ptrfv)

val android.app.Activity.ll_nodata: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_nodata)

val android.app.Activity.rv_search: android.support.v7.widget.RecyclerView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.rv_search)
