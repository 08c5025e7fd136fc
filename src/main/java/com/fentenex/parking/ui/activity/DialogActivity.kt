/*
 * Shows details passed as intent extras in a window anchored to the bottom of the screen and
 * styled by a saved theme preference. The theme is applied in onCreate before setContentView so
 * the inflated views pick it up. Each button reports the user's choice back to the caller through
 * the result code.
 */
package com.fentenex.parking.ui.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.app.commonlibs.utils.SPUtil
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import kotlinx.android.synthetic.main.dialog_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class DialogActivity : Activity() {
    /**
     * Values 1 to 3 select a coloured dialog style; any other value uses the default style.
     */
    private val mThemeType by lazy { SPUtil.getInt(this, "THEMETYPE") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBaseTheme()
        setContentView(R.layout.dialog_activity)
        initView()
    }

    fun initView() {
        val p = window.attributes
        // The height is 70% of the display height, so a 1920-pixel display gives 1344 pixels.
        p.height = (windowManager.defaultDisplay.height * 0.7).toInt()
        p.width = ViewGroup.LayoutParams.MATCH_PARENT
        p.gravity = Gravity.BOTTOM
        window.attributes = p

        val mSh = intent.getStringExtra("sh")
        val mType = intent.getStringExtra("type")
        val mTptt = intent.getStringExtra("tptt")
        val mDzyj = intent.getStringExtra("dzyj")
        // The tax number row and its divider show only when type is "0". Any other type, including
        // null, is labelled 个人.
        tv_sh.isShow(mType == "0")
        lien.isShow(mType == "0")
        tv_sh.setContent(mSh)
        fplx.setContent(if (mType == "0") "企业单位" else "个人")
        tv_fpta.setContent(mTptt)
        yv_yx.setContent(mDzyj)
        iv_btn.onClick {
            // The caller can tell the two buttons apart by the code: 1 here, 0 from tv_btn.
            setResult(1)
            finish()
        }
        tv_btn.onClick {
            // The launching intent itself is returned, with "name" set to "ok".
            setResult(0, intent.putExtra("name", "ok"))
            finish()
        }
    }

    fun setBaseTheme() {
        val themeId =
                when (mThemeType) {
                    1 -> R.style.Dialog_Base_Red
                    2 -> R.style.Dialog_Base_Green
                    3 -> R.style.Dialog_Base_Grey
                    else -> R.style.dialog_activity
                }
        setTheme(themeId)
    }

    override fun onPause() {
        super.onPause()
        // Zero animations turn off the transition when this window closes or is covered.
        overridePendingTransition(0, 0)
    }
}
