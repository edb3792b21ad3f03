/*
 * Binds ProvincesObj items to the shared address-row adapter: the row label comes from getName,
 * the tick and highlight come from isShow, and a row tap goes to the single OnProvinceItemClick
 * listener.
 */
package com.estate.agent.adapter.util

import android.view.View
import com.dordenex.xdzjinfu.obj.bankWitness.ProvincesObj

/** The address picker's province rows; a tap goes to the OnProvinceItemClick listener. */
class ProvinceDialogAdapter(list: ArrayList<ProvincesObj>) : AddressDialogAdapter<ProvincesObj>(list) {

    private var listener: OnProvinceItemClick? = null

    interface OnProvinceItemClick {
        fun onProvinceClick(view: View, position: Int)
    }

    fun setOnProvinceItemClick(listener: OnProvinceItemClick) {
        this.listener = listener
    }

    override fun name(item: ProvincesObj): String? = item.getName()

    override fun picked(item: ProvincesObj): Boolean = item.isShow()

    /**
     * Before setOnProvinceItemClick is called, taps are dropped; calling it again replaces the
     * earlier listener.
     */
    override fun onRowClick(view: View, position: Int) {
        listener?.onProvinceClick(view, position)
    }
}
