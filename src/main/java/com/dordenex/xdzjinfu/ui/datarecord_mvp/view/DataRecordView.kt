/*
 * Lets the presenter report the page number it has just requested.
 */
package com.dordenex.xdzjinfu.ui.datarecord_mvp.view

interface DataRecordView {

    fun getPage(page:Int)
}
