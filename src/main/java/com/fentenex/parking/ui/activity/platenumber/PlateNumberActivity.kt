/*
 * Collects a vehicle plate number through single-character EditText cells and a custom on-screen
 * keyboard, then submits it to the server. Text watchers chain the cells, so filling one moves
 * focus to the next, and focus changes attach a KeyboardUtil to the focused cell. The submit
 * button checks seven or eight cells, depending on whether the eighth is shown, and hands their
 * text to bandCarNum. bandCarNum builds the plate string, calls addcar, and then either shows a
 * dialog or opens SelCarLogoActivity. An RxBus subscription closes the screen on certain events
 * and is disposed in onDestroy.
 */
package com.fentenex.parking.ui.activity.platenumber

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.app.commonlibs.bean.RxSubinfo1
import com.app.commonlibs.utils.DialogUtils
import com.app.commonlibs.utils.KeyboardUtil
import com.app.commonlibs.utils.RxBus
import com.app.commonlibs.utils.ToastMgr
import com.app.commonlibs.utils.Utils
import com.app.ganggoubao.utils.onMClick
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.RequestAddCar
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.ui.activity.selcarlogo.SelCarLogoActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.plate_number_activity.*

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 车牌号
 */
class PlateNumberActivity : MVPBaseActivity<PlateNumberContract.View, PlateNumberPresenter>(), PlateNumberContract.View {

    /**
     * Keyboard helper bound to the cell that last gained focus; it is reset to null whenever a
     * cell loses focus.
     */
    private var keyboardUtil: KeyboardUtil? = null


    override fun initData() {
        // Tapping xny swaps it for the eighth cell and focuses it, which makes the submit check at
        // edit_7.isShow take the eight-character path.
        xny.onClick {
            xny.isShow(false)
            edit_7.isShow(true)
            edit_7.requestFocus()
        }

        // Finishes this screen when an RxSubinfo1 event of type 1 or 3 arrives; other types are
        // ignored. The cast assumes every event delivered here is an RxSubinfo1.
        mDisposable = RxBus.get().subscribe(RxSubinfo1::class.java, object : Consumer<Any>{
            override fun accept(t: Any?) {
                val bean = t as RxSubinfo1
                if(bean.type==1){
                    finish()
                }else if (bean.type==3){
                    finish()
                }
            }
        })

    }

    override fun initView() {
        toolbar_title.text = "添加车辆"

        // Chains each cell to the next one, edit_0 through edit_6; edit_7 gets no watcher, so it
        // neither trims its input nor moves focus.
        addShow(edit_0, edit_1)
        addShow(edit_1, edit_2)
        addShow(edit_2, edit_3)
        addShow(edit_3, edit_4)
        addShow(edit_4, edit_5)
        addShow(edit_5, edit_6)
        addShow(edit_6, edit_7)


        val list = arrayListOf(edit_0, edit_1, edit_2, edit_3, edit_4, edit_5, edit_6, edit_7)

        // A new KeyboardUtil is created only when the field is null; it suppresses the system soft
        // input and shows the custom keyboard for that cell and index. Because losing focus clears
        // the field, a later focus gain builds a helper for the new cell instead of reusing an old
        // one.
        for (index in 0..list.size - 1) {
            list[index].setOnFocusChangeListener(object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (hasFocus) {
                        if (keyboardUtil == null) {
                            keyboardUtil = KeyboardUtil(this@PlateNumberActivity, list[index], keyboard_view, index, list)
                            keyboardUtil?.hideSoftInputMethod()
                            keyboardUtil?.showKeyboard()
                        } else {
                            keyboardUtil?.showKeyboard()
                        }
                    } else {
                        keyboardUtil = null
                    }
                }
            })

        }

        //添加车辆
        tv_btn.onMClick{
            val sevenCells: ArrayList<EditText> = arrayListOf(edit_0, edit_1, edit_2, edit_3, edit_4, edit_5, edit_6)
            val eightCells: ArrayList<EditText> = arrayListOf(edit_0, edit_1, edit_2, edit_3, edit_4, edit_5, edit_6,edit_7)


            if(edit_7.isShow){

                val emptyCells = eightCells.filter { it.text.toString().length==0 }

                if (emptyCells.isNotEmpty()) {
                    ToastMgr.show("车牌信息不完整")
                    return@onMClick
                }

                // The list prints as "[a, b, c]"; removing the brackets gives "a, b, c", and
                // splitting on commas leaves parts with leading spaces, which bandCarNum strips.
                val collect: String = eightCells.map { it.text.toString() }.toString()?.replace("[","")?.replace("]","")
                val datalist:Array<String> = Utils.splitString(collect.trim(),",")
                bandCarNum(datalist)

            }else{
                val emptyCells = sevenCells.filter { it.text.toString().length==0 }

                if (emptyCells.isNotEmpty()) {
                    ToastMgr.show("车牌信息不完整")
                    return@onMClick
                }
                val collect: String = sevenCells.map { it.text.toString() }.toString()?.replace("[","")?.replace("]","")
                val datalist:Array<String> = Utils.splitString(collect.trim(),",")
                bandCarNum(datalist)
            }
        }


    }

    /**
     * 绑定车牌号
     */
    fun bandCarNum(list: Array<String>) {

        // A dot goes after the second character. For example, the parts
        // "X","A","1","2","3","4","5" give "XA.12345", and an eighth part "6" gives "XA.123456".
        val mCarNumber = if(list.size==7){ (list[0]+list[1]+"."+list[2]+list[3]+list[4]+list[5]+list[6]).replace(" ","")
        }else{
            (list[0]+list[1]+"."+list[2]+list[3]+list[4]+list[5]+list[6]+list[7]).replace(" ","")
        }
        // The request runs on the io scheduler, and its result is handled on the main thread.
        NetWorkFactory.get().addcar(body = RequestAddCar(mCarNumber,""))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Code "100002" shows a dialog with the server message in tv_phone_num, and
                    // both of its buttons only dismiss it. Every other code opens
                    // SelCarLogoActivity with the plate under "carnum".
                    when(it.code){
                        "100002" -> {
                            val  view = DialogUtils().setLayouy(this,R.layout.dialog_toast_layout_3)
                            val dialog  = DialogUtils().setShowDialog(this,view)
                            view.findViewById<TextView>(R.id.tv_phone_num)?.text = it.msg
                            view.findViewById<TextView>(R.id.kfss_btn)?.onClick {
                                dialog.dismiss()
                            }
                            view.findViewById<TextView>(R.id.wxxz_btn)?.onClick {
                                dialog.dismiss()
                            }
                        }
                        else -> {
                            val intent = Intent(this, SelCarLogoActivity::class.java)
                            intent.putExtra("carnum",mCarNumber)
                            // A negative request code means no result is delivered back to this
                            // activity.
                            startActivityForResult(intent,-1)
                        }
                    }


                },
                        {
                            // Failures show the throwable's message as a toast; a null message
                            // shows nothing.
                            it.message?.let { it1 -> ToastMgr.show(it1) }                       })
    }




    // 添加监听
    @SuppressLint("NewApi")
    private fun addShow(edit1: EditText, edit2: EditText) {
        edit1.setSelection(edit1.length())
        edit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(ed: Editable?) {
                // Empty text is ignored, so clearing a cell does not move focus. edit_1 accepts
                // exactly one Latin letter; anything else, even "AB", clears the cell. In other
                // cells, "AB" becomes "B" through substring(1, 2), and that setText fires the
                // watcher again before focus moves to edit2.
                if (ed != null && ed.length!=0) {
                    if (edit1 == edit_1) {
                        val regEx = "^[a-zA-Z]\$"
                        val pattern: Pattern = Pattern.compile(regEx)
                        val matcher: Matcher = pattern.matcher(ed.toString())
                        if (!matcher.matches()) {
                            edit1.setText("")
                            return
                        }
                    }
                    if (ed.toString().length > 1) {
                        edit1.setText(ed.toString().substring(1, 2))
                    }
                    edit2.requestFocus()
                }
            }
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    override fun getLayoutRes(): Int = R.layout.plate_number_activity

    // The bus subscription lives as long as this screen.
    private var mDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here stops bus events from calling finish on a destroyed screen.
        mDisposable?.dispose()
    }
}
