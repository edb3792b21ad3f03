// What the Kotlin Android Extensions plugin would generate for res/layout/activity_h5.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.activity_h5

val android.app.Activity.tv_title: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_title)

val android.app.Activity.title_view: android.view.View
    get() = findViewById(com.dordenex.xdzjinfu.R.id.title_view)

val android.app.Activity.title_layout: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.title_layout)

val android.app.Activity.iv_back: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_back)

val android.app.Activity.iv_back2: android.widget.ImageView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.iv_back2)
