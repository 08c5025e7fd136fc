/*
 * Builds the help center screen, whose rows open the fault report and feedback screens, start an
 * in-app chat or dial a support number. On start, initData asks the presenter for the user's
 * profile, and onUserInfoData copies it into clientInfo, which the chat row hands to the chat
 * builder on each tap.
 */
package com.fentenex.parking.ui.help.helpcore

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.ui.activity.feedback.FeedbackActivity
import com.fentenex.parking.ui.help.devicereport.DeviceReportActivity
import com.meiqia.meiqiasdk.util.MQIntentBuilder
import kotlinx.android.synthetic.main.help_core_activity.*
import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * 描述:帮助中心
 */
class HelpCoreActivity:MVPBaseActivity<HelpCoreContract.View,HelpCorePresenter>(),HelpCoreContract.View {
    override fun getLayoutRes(): Int {
        return R.layout.help_core_activity
    }

    override fun initView() {
        toolbar_title.text = "帮助中心"

        sbgzzx.onClick {
            //设备故障报告
            val intent = Intent(this@HelpCoreActivity, DeviceReportActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // A request code of -1 means no result comes back to this activity; the
                // three-argument form with a null options bundle is used only on Jelly Bean and
                // later, where that overload exists.
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        yjfk.onClick {
            //意见反馈
            val intent = Intent(this@HelpCoreActivity, FeedbackActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                startActivityForResult(intent, -1, null)
            } else {
                startActivityForResult(intent, -1)
            }
        }

        var clientReportInfo = HashMap<String, String>()
        clientReportInfo.put("name", "update name")

        // The chat gets clientInfo as it stands at the moment of the tap, so tapping before the
        // profile request returns passes fewer or no entries.
        kfzxzx.onClick {
            //客服在线咨询
            var intent = MQIntentBuilder(this@HelpCoreActivity)
                    .setClientInfo(clientInfo)
                    .build()
            startActivity(intent)
        }

        // Picks the phone icon for theme 0, 1 or 2; any other value leaves the icon as it is.
        when(getThemeType()){
            0->kfdh.setNextIcon(R.drawable.next_dianhua)
            1->kfdh.setNextIcon(R.drawable.next_dianhua_red)
            2->kfdh.setNextIcon(R.drawable.next_dianhua_green)
        }

        kfdh.onClick {
            var intent =  Intent();
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:" + "4000000000")
            startActivity(intent)
        }

    }

    override fun initData() {
        mPresenter?.getUserInfo()
    }

    /**
     * The signed-in user's profile, handed to the chat screen each time it opens.
     */
    private val clientInfo = HashMap<String, String>()

    override fun onUserInfoData(data: ResultUserInfo) {
        clientInfo.put("name", data.username)
        clientInfo.put("avatar", data.head_img)
        // Only the string "1" maps to 女; any other value, such as "0" or "2", maps to 男.
        clientInfo.put("gender", if (data.sex == "1") "女" else "男")
        clientInfo.put("tel", data.mobile)
    }

}
