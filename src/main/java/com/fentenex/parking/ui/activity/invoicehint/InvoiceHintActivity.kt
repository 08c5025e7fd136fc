/*
 * Shows an invoice form whose four inputs are prefilled from the launching intent's extras, and
 * hands the edited values back to the caller. initView fills the fields and makes the toolbar's
 * right button open a sample dialog. initData makes the submit button pack the inputs into a
 * result intent and close the screen. The same extra keys are used in both directions.
 */
package com.fentenex.parking.ui.activity.invoicehint

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import kotlinx.android.synthetic.main.invoice_hint_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class InvoiceHintActivity : MVPBaseActivity<InvoiceHintContract.View, InvoiceHintPresenter>() ,InvoiceHintContract.View{

    override fun initData() {
        tv_btn.onClick {
            var mIntent=Intent()
            mIntent.putExtra("mark",tv_bz.getInput())
            mIntent.putExtra("phone",tc_dh.getInput())
            mIntent.putExtra("bank",tv_khh.getInput())
            mIntent.putExtra("cardnumber",tv_yhk.getInput())
            // The result code is 1, not RESULT_OK (-1), so the caller must check for 1.
            setResult(1,mIntent)
            finish()
        }

    }

    override fun initView() {
        toolbar_title.text="发票"
        toolbar_rigth.text="查看示例"
        toolbar_rigth.onClick {
            showDialog()
        }
        // These keys match those written in initData, so reopening the screen shows the values
        // returned last time.
        tv_bz.setInput(intent.getStringExtra("mark"))
        tc_dh.setInput(intent.getStringExtra("phone"))
        tv_khh.setInput(intent.getStringExtra("bank"))
        tv_yhk.setInput(intent.getStringExtra("cardnumber"))
    }

    override fun getLayoutRes(): Int {
        return R.layout.invoice_hint_activity
    }
  private   fun showDialog(){
        val view=layoutInflater.inflate(R.layout.dialog_shili_layout,null)
        val builder=AlertDialog.Builder(this,R.style.Theme_Transparent)
        val dialog=builder.create()
        dialog.setView(view)
        dialog.show()
        val window=dialog.window
        val m=window.windowManager
        val d=m.defaultDisplay
        val p=window.attributes
        // Stretches the dialog to the full display width; the change is written back to
        // window.attributes after show().
        p.width=d.width
        p.alpha=1.0f
        window.attributes=p
        view.findViewById<View>(R.id.tv_quxiao).onClick {
            dialog.dismiss()
        }
    }
}
