/*
 * Binds DistrictsObj items to the shared address-row adapter: the row label comes from getName,
 * the tick and highlight come from isShow, and a row tap goes to the single OnDistrictItemClick
 * listener.
 */
package com.estate.agent.adapter.util

import android.view.View
import com.dordenex.xdzjinfu.obj.DistrictsObj

/** The address picker's district rows; a tap goes to the OnDistrictItemClick listener. */
class DistrictDialogAdapter(list: ArrayList<DistrictsObj>) : AddressDialogAdapter<DistrictsObj>(list) {

    private var listener: OnDistrictItemClick? = null

    interface OnDistrictItemClick {
        fun onDistrictClick(view: View, position: Int)
    }

    fun setOnDistrictItemClick(listener: OnDistrictItemClick) {
        this.listener = listener
    }

    override fun name(item: DistrictsObj): String? = item.getName()

    override fun picked(item: DistrictsObj): Boolean = item.isShow()

    /**
     * Before setOnDistrictItemClick is called, taps are dropped; calling it again replaces the
     * earlier listener.
     */
    override fun onRowClick(view: View, position: Int) {
        listener?.onDistrictClick(view, position)
    }
}
