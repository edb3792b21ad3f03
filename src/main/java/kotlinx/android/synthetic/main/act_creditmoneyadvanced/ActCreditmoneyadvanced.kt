// What the Kotlin Android Extensions plugin would generate for res/layout/act_creditmoneyadvanced.xml: one
// property per view id the screen uses, looked up on the activity.
package kotlinx.android.synthetic.main.act_creditmoneyadvanced

/**
 * Each getter calls findViewById on the activity every time it is read. No view is cached, so each
 * read reflects whichever layout the activity currently has set.
 */
val android.app.Activity.ll_biaoti: android.widget.LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.ll_biaoti)

val android.app.Activity.tv_save: android.widget.TextView
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_save)

/**
 * Despite their tv_ prefix, the ids zijinlaiyuan, loanbank and huankuan are typed as
 * Public_LinearLayout and not TextView, so code that reads them gets that widget type.
 */
val android.app.Activity.tv_zijinlaiyuan: com.dordenex.xdzjinfu.widget.Public_LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_zijinlaiyuan)

val android.app.Activity.tv_loanbank: com.dordenex.xdzjinfu.widget.Public_LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_loanbank)

val android.app.Activity.tv_huankuan: com.dordenex.xdzjinfu.widget.Public_LinearLayout
    get() = findViewById(com.dordenex.xdzjinfu.R.id.tv_huankuan)

/**
 * All four et_ inputs (daikuan, lilv, huankuan, yinghuan) are typed as ContainsEmojiEditText, so
 * callers get that subclass rather than a plain EditText.
 */
val android.app.Activity.et_daikuan: com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
    get() = findViewById(com.dordenex.xdzjinfu.R.id.et_daikuan)

val android.app.Activity.et_lilv: com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
    get() = findViewById(com.dordenex.xdzjinfu.R.id.et_lilv)

val android.app.Activity.et_huankuan: com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
    get() = findViewById(com.dordenex.xdzjinfu.R.id.et_huankuan)

val android.app.Activity.et_yinghuan: com.dordenex.xdzjinfu.widget.ContainsEmojiEditText
    get() = findViewById(com.dordenex.xdzjinfu.R.id.et_yinghuan)
