// What the Kotlin Android Extensions plugin would generate for res/layout/act_setdata.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.act_setdata

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.tv_right: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_right)

val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_back)

val android.app.Activity.iv_back2: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_back2)
