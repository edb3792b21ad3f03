package com.dordenex.xdzjinfu.ui.dialog

import android.app.Activity
import android.app.AlertDialog
import com.dordenex.xdzjinfu.obj.MonthlyObj

/**
 * Shows a repayment schedule from zs/loanCalculator/queryRepayDetails: the total to repay, then
 * one row per month with its amount.
 */
object RepayDialogHelper {

    @JvmStatic
    fun show(activity: Activity, detail: MonthlyObj) {
        val rows = ArrayList<String>()
        detail.repayDetails?.forEach { rows.add("第" + it.sequence + "期    " + it.repayAmount + " 元") }
        AlertDialog.Builder(activity)
                .setTitle("还款总额 " + detail.totalRepay + " 元")
                .setItems(rows.toTypedArray(), null)
                .setPositiveButton("确定", null)
                .show()
    }

    object RepayDetailDialog {
        @JvmStatic
        fun show(activity: Activity, detail: MonthlyObj) = RepayDialogHelper.show(activity, detail)
    }
}
