/*
 * Declares no members; the presenter takes one alongside the activity.
 */
package com.dordenex.xdzjinfu.ui.orderdetails.clientsource_mvp.view

interface ClientSourceView {
}
