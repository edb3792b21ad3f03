// What the Kotlin Android Extensions plugin would generate for res/layout/act_datarecord.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.act_datarecord

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.ptrfv: com.dordenex.xdzjinfu.widget.PullToRefreshView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ptrfv)

val android.app.Activity.rv_datarecord: android.support.v7.widget.RecyclerView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.rv_datarecord)

val android.app.Activity.ll_msg: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_msg)
