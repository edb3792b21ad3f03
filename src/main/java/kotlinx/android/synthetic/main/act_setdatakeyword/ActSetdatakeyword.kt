// What the Kotlin Android Extensions plugin would generate for res/layout/act_setdatakeyword.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.act_setdatakeyword

val android.app.Activity.title_layout: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.title_layout)

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.tv_right: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_right)

val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_back)

val android.app.Activity.rv_keyword: android.support.v7.widget.RecyclerView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.rv_keyword)
