/*
 * Binds CitysObj items to the shared address-row adapter: the row label comes from getName, the
 * tick and highlight come from isShow, and a row tap goes to the single OnCityItemClick listener.
 */
package com.estate.agent.adapter.util

import android.view.View
import com.dordenex.xdzjinfu.obj.CitysObj

/** The address picker's city rows; a tap goes to the OnCityItemClick listener. */
class CityDialogAdapter(list: ArrayList<CitysObj>) : AddressDialogAdapter<CitysObj>(list) {

    private var listener: OnCityItemClick? = null

    interface OnCityItemClick {
        fun onCityClick(view: View, position: Int)
    }

    fun setOnCityItemClick(listener: OnCityItemClick) {
        this.listener = listener
    }

    override fun name(item: CitysObj): String? = item.getName()

    override fun picked(item: CitysObj): Boolean = item.isShow()

    /**
     * Before setOnCityItemClick is called, taps are dropped; a later call replaces the earlier
     * listener.
     */
    override fun onRowClick(view: View, position: Int) {
        listener?.onCityClick(view, position)
    }
}
