/*
 * Shows a bottom-anchored payment picker with three rows, and hands the chosen row's index back to
 * the caller. The stored "THEMETYPE" value picks both the dialog style and the icon that marks the
 * selected row. Tapping a row updates mType, and the confirm button returns it in the result
 * intent before closing.
 */
package com.fentenex.parking.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.app.commonlibs.utils.SPUtil
import com.app.commonlibs.utils.Utils
import com.fentenex.parking.R
import kotlinx.android.synthetic.main.pay_dialog_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class PayDialogActivity : Activity() {

  private var mType = 0
  private val mThemeType: Int by lazy { SPUtil.getInt(this@PayDialogActivity, "THEMETYPE") }
  private val mTtlx: Int by lazy {
    when (mThemeType) {
      1 -> R.drawable.red_xuanze_on
      2 -> R.drawable.ttlx_on_green
      else -> R.drawable.ttlx_on
    }
  }

  private val mMoney: String? by lazy { intent.getStringExtra("money") }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The theme must be set before setContentView so the inflated layout picks up the style.
    setBaseTheme()
    setContentView(R.layout.pay_dialog_activity)
    initView()
    initData()
  }

  fun setBaseTheme() {
    val style = when (mThemeType) {
      1 -> R.style.Dialog_Base_Red
      2 -> R.style.Dialog_Base_Green
      3 -> R.style.Dialog_Base_Grey
      else -> R.style.dialog_activity
    }
    setTheme(style)
  }

  private fun initData() {
    iv_1.setImageResource(mTtlx)
    // Each row marks its own icon, clears the other two and stores its index, so the second row
    // sets mType to 1.
    ll_1.onClick {
      iv_1.setImageResource(mTtlx)
      iv_2.setImageResource(R.drawable.ttlx_off)
      iv_3.setImageResource(R.drawable.ttlx_off)
      mType = 0
    }
    ll_2.onClick {
      iv_1.setImageResource(R.drawable.ttlx_off)
      iv_2.setImageResource(mTtlx)
      iv_3.setImageResource(R.drawable.ttlx_off)
      mType = 1
    }
    ll_3.onClick {
      iv_1.setImageResource(R.drawable.ttlx_off)
      iv_2.setImageResource(R.drawable.ttlx_off)
      iv_3.setImageResource(mTtlx)
      mType = 2
    }
    tv_ye.text = "余额支付(¥" + mMoney + ")"
  }

  fun initView() {
    val p = window.attributes
    // The window is 400dp high, converted to pixels, full width and pinned to the bottom.
    p.height = Utils().dip2px(this@PayDialogActivity, 400f)
    p.width = WindowManager.LayoutParams.MATCH_PARENT
    p.gravity = Gravity.BOTTOM
    window.attributes = p
    tv_btn.onClick {
      // The index goes back as a string under "type", for example "2" for the third row.
      setResult(0, intent.putExtra("type", mType.toString()))
      finish()
    }
  }

  override fun onPause() {
    super.onPause()
    // Zero animation resources remove the exit transition when the dialog is paused or closed.
    overridePendingTransition(0, 0)
  }
}
