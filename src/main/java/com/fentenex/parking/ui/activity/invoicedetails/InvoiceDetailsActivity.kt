/*
 * Collects invoice header details: either a company title with tax number or a personal title, an
 * email address, and four extra fields edited on a separate screen. Typing a company name asks the
 * presenter for matching companies; the results fill a non-scrolling list, and tapping a row fills
 * the name and tax number. Submitting validates the form and opens a confirmation screen for a
 * result. A result code of 0 from that screen sends everything to the presenter, whose success
 * callback shows a closing dialog.
 */
package com.fentenex.parking.ui.activity.invoicedetails

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher

import com.app.commonlibs.utils.ToastMgr
import com.app.youquanqianbao.youyuanqianbao.widget.DialogView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.AppManage
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.InvoiceSearch
import com.fentenex.parking.module.apibean.InvoiceSearchBean
import com.fentenex.parking.ui.activity.DialogActivity
import com.fentenex.parking.ui.activity.invoicehint.InvoiceHintActivity

import kotlinx.android.synthetic.main.invoice_details_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class InvoiceDetailsActivity : MVPBaseActivity<InvoiceDetailsContract.View, InvoiceDetailsPresenter>(),
        InvoiceDetailsContract.View {
    /**
     * These four extra fields start empty. They are passed to the hint screen, replaced from its
     * result, and sent with the final submission.
     */
    private var mMark = ""
    /**
     * Holds the name last picked from the search list. The text watcher compares against it so
     * that filling the field from a picked row does not start another search.
     */
    var mName: String = ""
    private var mPhone = ""
    private var mBank = ""
    private var mCardNumber = ""

    /**
     * Lazy, so the Intent extras are read on first use rather than during construction.
     */
    private val shlist by lazy { intent.getStringExtra("shlist") }
    private val mMoney by lazy { intent.getStringExtra("money") }

    /*搜索公司列表*/
    private val mAdapter = object : BaseQuickAdapter<InvoiceSearch, BaseViewHolder>(R.layout.item_invoice_layout, ArrayList()) {
        override fun convert(helper: BaseViewHolder?, item: InvoiceSearch?) {
            helper?.setText(R.id.tv_name, item?.name ?: "")
            helper?.setText(R.id.tv_no, item?.no ?: "")
        }

    }

    /**
     * Replaces the rows with the new result and shows the list container, which stays visible
     * until a row is tapped.
     */
    override fun onInvoiceSearchData(data: InvoiceSearchBean) {
        mAdapter.replaceData(data.list)
        ll_layout.isShow(true)
    }

    override fun onSuccessData() {
        val dialog = DialogView(this)
        dialog.setView(R.layout.dialog_toast_layout_2)
                .setOnClickId(R.id.btn_ok) {
                    dialog.dismiss()
                    AppManage.INSTANT.currentActivity()?.finish()

                }
                .setCancelable(false)
                .show()
    }

    override fun initData() {

    }


    override fun initView() {
        toolbar_title.text = "发票"
        qy_ttxx.setTextColor666()
        tv_sh.setTextColor666()
        fpnr.setTextColor666()
        gdxx.setTextColor666()
        dzyj.setTextColor666()
        gr_ttxx.setTextColor666()
        tv_money.text=mMoney
        /*单位  or 个人*/
        qy_btn.onClick {
            tv_sh.isShow(true)
            qy_ttxx.isShow(true)
            gr_ttxx.isShow(false)

        }
        gr_btn.onClick {
            tv_sh.isShow(false)
            qy_ttxx.isShow(false)
            gr_ttxx.isShow(true)
            gr_ttxx.requestFocus()

        }

        gdxx.setContent("共4项")
        // Opens the hint screen with the current extra fields so they can be edited. The request
        // code 1 is what lets onActivityResult read them back.
        gdxx.onClick {
            val intent = Intent(this@InvoiceDetailsActivity, InvoiceHintActivity::class.java).apply {
                putExtra("mark", mMark)
                putExtra("phone", mPhone)
                putExtra("bank", mBank)
                putExtra("cardnumber", mCardNumber)
            }
            startActivityForResult(intent, 1)
        }
        //跳转到确定发票信息确定
        btn_tj.onClick {
            // Which field is required depends on which title view is shown: the personal title
            // when that view is visible, otherwise the tax number. The email is required in both
            // cases.
            if (gr_ttxx.isShow) {
                if (gr_ttxx.getInput().isNullOrEmpty()) {
                    ToastMgr.show("请填写抬头信息")
                    return@onClick
                }
            } else {
                if (tv_sh.getContent().isNullOrEmpty()) {
                    ToastMgr.show("税号不能为空")
                    return@onClick
                }
            }


            if (dzyj.getInput().isNullOrEmpty()) {
                ToastMgr.show("电子邮件不能为空")
                return@onClick
            }

            val intent = Intent(this@InvoiceDetailsActivity, DialogActivity::class.java).apply {
                // The type code is "0" for company and "1" for personal, and it follows the
                // checked state of qy_btn.
                putExtra("type", if (qy_btn.isChecked) "0" else "1")
                putExtra("tptt", if (qy_btn.isChecked) qy_ttxx.getInput() else gr_ttxx.getInput())
                putExtra("sh", tv_sh.getContent())
                putExtra("dzyj", dzyj.getInput())
            }
            // Submission is decided by the result code this screen returns, not by this request
            // code.
            startActivityForResult(intent, 0)
        }
        /* edit  监听*/
        qy_ttxx.getEditVite().addTextChangedListener(object : TextWatcher   {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(edit: Editable?) {
                // An empty field starts no search, so clearing the text leaves the previous list
                // in place.
                if (!edit.isNullOrEmpty()) {
                    runOnUiThread {
                        if (!(mName == (edit?.toString()))) {
                            mPresenter?.getinvoicesearch(qy_ttxx.getInput())
                        }
                    }

                }

            }
        })

        // Returning false stops the list itself from scrolling vertically.
        recyclerview.layoutManager = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        recyclerview.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mName = mAdapter.data[position].name
            tv_sh.setContent(mAdapter.data[position].no)
            qy_ttxx.setInput(mAdapter.data[position].name)
            ll_layout.isShow(false)

        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code picks the branch (code 1 only from request 1). Code 0 submits the invoice
        // from the current form plus the four extra fields, and returns early if no Intent came
        // back.
        if (resultCode == 0) {
            data ?: return
            mPresenter?.addinvoiceinfo(
                    mBank,
                    mCardNumber,
                    tv_sh.getContent(),
                    dzyj.getInput(),
                    mMark, shlist,
                    mPhone,
                    if (qy_btn.isChecked) qy_ttxx.getInput() else gr_ttxx.getInput(),
                    if (qy_btn.isChecked) "0" else "1")
        }
        if (requestCode == 1 && resultCode == 1) {
            // Any extra missing from the result becomes an empty string, so it counts as unfilled
            // below.
            mMark = data?.getStringExtra("mark") ?: ""
            mPhone = data?.getStringExtra("phone") ?: ""
            mBank = data?.getStringExtra("bank") ?: ""
            mCardNumber = data?.getStringExtra("cardnumber") ?: ""
            val fields = arrayListOf(mMark, mPhone, mBank, mCardNumber)
            // For example, with mark and phone filled and bank and card empty, two fields are
            // empty, and the label reads "共4项 已填写2项".
            val emptyFields = fields.filter { it.isEmpty() }
            gdxx.setContent("共4项 " + "已填写" + "${4 - emptyFields.size}项")
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.invoice_details_activity
    }
}
