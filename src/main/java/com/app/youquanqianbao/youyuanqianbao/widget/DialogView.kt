/*
 * A dialog builder that keeps a reference to its content view, so helpers can set text, hints and
 * click listeners on child views by id. Each helper returns the builder so calls can be chained.
 * setView must be called before the helpers, because they do nothing while no view is held. show()
 * builds the dialog and stores it so dismiss() can close that same instance later.
 */
package com.app.youquanqianbao.youyuanqianbao.widget

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

class DialogView : AlertDialog.Builder {
    private var mView: View?=null
    private var dialog: AlertDialog?=null
    constructor(context: Context?):super(context)
    constructor(context: Context?, themeResId: Int):super(context, themeResId)

    override fun setView(view: View?): DialogView {
        this.mView=view
        super.setView(view)
        return this
    }

    override fun setView(layoutResId: Int): DialogView {
        // The layout is inflated here, instead of passing the id to the builder, so the builder
        // keeps the view for the by-id helpers.
        mView=LayoutInflater.from(getContext()).inflate(layoutResId, null)
        super.setView(mView)
        return this
    }
    fun setTextById(viewId:Int, text:String):DialogView{
        mView?.run {
            findViewById<TextView>(viewId).text=text
        }
        return this
    }
    fun setEdHintTextById(viewId:Int, hint:String):DialogView{
        mView?.run {
            findViewById<TextView>(viewId).setHint(hint)
        }
        return this
    }
    fun getTextById(viewId:Int):String{
        // If no view is set, the safe call yields null, and toString turns that into the text
        // "null".
        return mView?.run {
            findViewById<TextView>(viewId).text
        }.toString()
    }
    fun setOnClickId(viewId:Int, listener:View.OnClickListener):DialogView{
        mView?.run {
            findViewById<View>(viewId).setOnClickListener(listener)
        }
        return this
    }

    override fun show(): AlertDialog? {
        // dismiss has no effect until this has run, because dialog is only assigned here.
        dialog=super.create()
        dialog?.show()
        return dialog
    }
    fun dismiss(){
        dialog?.dismiss()
    }
}
