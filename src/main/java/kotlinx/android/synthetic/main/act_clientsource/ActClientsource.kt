// What the Kotlin Android Extensions plugin would generate for res/layout/act_clientsource.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.act_clientsource

val android.app.Activity.ll_clientsource: com.dordenex.xdzjinfu.widget.Public_LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_clientsource)

val android.app.Activity.ll_intermediary: com.dordenex.xdzjinfu.widget.Public_LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_intermediary)

val android.app.Activity.ll_zhongjie: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_zhongjie)

val android.app.Activity.ll_people: com.dordenex.xdzjinfu.widget.Public_LinearLayout_2
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_people)

val android.app.Activity.ll_phone: com.dordenex.xdzjinfu.widget.Public_LinearLayout_1
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_phone)

val android.app.Activity.tv_submit: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_submit)
