/*
 * Lets the user type a nickname and returns it to the caller under result code 2 in the launching
 * intent's "name" extra, then closes.
 */
package com.fentenex.parking.ui.activity

import com.app.ganggoubao.utils.onMClick
import com.fentenex.parking.R
import com.fentenex.parking.base.BaseActivity
import kotlinx.android.synthetic.main.nike_name_activity.*

class NikeNameActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.nike_name_activity
    override fun initView() {
        toolbar_title.text="昵称"
        tv_btn.onMClick {
            setResult(2,intent.putExtra("name",nikename.text.toString()))
            finish()
        }
    }

    override fun initData() {
    }
}
