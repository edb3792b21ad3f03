/*
 * Opens full-screen dialogs from a layout resource and keeps the most recent one in a shared field
 * so it can later be fetched or dismissed. Each call creates and shows a new AlertDialog, then
 * sizes its window and sets the layout as its content. The window's decor view is returned so
 * callers can find widgets inside the layout.
 */
package com.dordenex.xdzjinfu.util

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.dordenex.xdzjinfu.R

class DialogUtil {
    companion object {
        /**
         * Holds only the latest dialog; opening another one replaces the reference without closing
         * the earlier dialog.
         */
        private lateinit var alertDialog: AlertDialog

        fun dialog(context: Context, layout: Int): View {
            alertDialog = AlertDialog.Builder(context, R.style.multipleDialog)
                    .create()
            alertDialog.show()
            alertDialog.setCanceledOnTouchOutside(true)

            val window = alertDialog.window

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setContentView(layout)

            return window.decorView
        }

        /**
         * Works like dialog(context, layout), except that click decides whether a touch outside
         * cancels the dialog.
         */
        fun dialog(context: Context, layout: Int, click: Boolean): View {
            alertDialog = AlertDialog.Builder(context, R.style.multipleDialog)
                    .create()
            alertDialog.show()
            if (click) {
                alertDialog.setCanceledOnTouchOutside(true)
            } else {
                alertDialog.setCanceledOnTouchOutside(false)
            }
            val window = alertDialog.window

            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window.setContentView(layout)

            return window.decorView
        }

        fun dismiss() {
            // Calling this before any dialog has been opened does nothing rather than throwing.
            if (::alertDialog.isInitialized) {
                alertDialog.dismiss()
            }
        }

        /**
         * Throws UninitializedPropertyAccessException if no dialog has been opened yet.
         */
        fun getAlert(): AlertDialog {
            return alertDialog
        }

        /**
         * The JvmStatic wrappers let Java callers reach these as static methods on DialogUtil.
         */
        @JvmStatic
        fun showDialog(context: Context, layout: Int): View = dialog(context, layout)

        /** The same dialog, sitting at the bottom of the screen at the height of its content. */
        @JvmStatic
        fun showBottomDialog(context: Context, layout: Int): View {
            val view = dialog(context, layout)
            // dialog() has already set the window to full screen, so this setLayout shrinks its
            // height to WRAP_CONTENT and the gravity pins it to the bottom.
            alertDialog.window.setGravity(android.view.Gravity.BOTTOM)
            alertDialog.window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return view
        }

        @JvmStatic
        fun dismissDialog() = dismiss()
    }
}
