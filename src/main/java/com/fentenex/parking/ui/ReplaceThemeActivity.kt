/*
 * Lets the user pick one of three themes (0, 1, 2) and save that choice. The saved value is read
 * once from SPUtil under "THEMETYPE", copied into mType and shown by initData. Tapping a row
 * changes only mType and the preview. Nothing is saved until the toolbar's right button writes
 * mType back and opens HomeActivity.
 */
package com.fentenex.parking.ui

import android.content.Intent
import android.os.Build
import com.app.commonlibs.utils.SPUtil
import com.fentenex.medicalcircle.utils.isShow
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import com.fentenex.parking.ui.home.HomeActivity
import kotlinx.android.synthetic.main.replace_theme_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

class ReplaceThemeActivity : BaseActivity() {
    /**
     * Lazy, so preferences are read at most once per instance, and later reads see that first
     * value even after a save.
     */
    private val mThemeType: Int by lazy { SPUtil.getInt(this, "THEMETYPE")}
    /**
     * The pending choice, which keeps the saved value until a row is tapped.
     */
    private var mType = 0

    override fun initData() {

        mType = mThemeType
        // A saved value other than 0, 1 or 2 matches no branch, so no mark or background is set,
        // and confirming saves that value back unchanged.
        when (mThemeType) {
            0 -> {
                iv_bule.isShow(true)
                iv_red.isShow(false)
                iv_green.isShow(false)
                iv_bg.setImageResource(R.drawable.home_iv_gv_bule)
            }
            1 -> {
                iv_bule.isShow(false)
                iv_red.isShow(true)
                iv_green.isShow(false)
                iv_bg.setImageResource(R.drawable.home_iv_bg_red1)
            }
            2 -> {
                iv_bule.isShow(false)
                iv_red.isShow(false)
                iv_green.isShow(true)
                iv_bg.setImageResource(R.drawable.home_iv_bg_green)
            }

        }
    }

    override fun getLayoutRes(): Int {

        return R.layout.replace_theme_activity
    }

    override fun initView() {

        toolbar_title.text = "更换皮肤"
        toolbar_rigth.text = "确定"
        initData()

        toolbar_rigth.onClick {
            // This is the only place the choice is saved, so leaving the screen any other way
            // discards the row taps.
            SPUtil.put(this@ReplaceThemeActivity,"THEMETYPE", mType)

            // Reopen the home screen so the chosen theme is applied
            val intent = Intent(this@ReplaceThemeActivity, HomeActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A request code below zero asks for no result, so this behaves like
                // startActivity.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }

        }
        rl_bule.onClick {
            iv_bule.isShow(true)
            iv_red.isShow(false)
            iv_green.isShow(false)
            mType = 0
            iv_bg.setImageResource(R.drawable.home_iv_gv_bule)
        }
        rl_red.onClick {
            iv_bule.isShow(false)
            iv_red.isShow(true)
            iv_green.isShow(false)
            iv_bg.setImageResource(R.drawable.home_iv_bg_red1)
           mType = 1
        }
        rl_green.onClick {
            iv_bule.isShow(false)
            iv_red.isShow(false)
            iv_green.isShow(true)
            iv_bg.setImageResource(R.drawable.home_iv_bg_green)
            mType = 2
        }
    }
}
