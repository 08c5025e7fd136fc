/*
 * Abstract base for the app's activities that applies a colour theme from the integer stored under
 * "THEMETYPE" (1 red, 2 green, 3 grey, otherwise default) and tints the status bar to match.
 * onCreate registers the activity with AppManage and locks portrait. It then snapshots the theme
 * type into mType and sets the theme before setContentView. Next come the status bar and optional
 * toolbar, then initView. onResume compares the stored type with the snapshot and recreates the
 * activity when it has changed. A reflective helper narrows TabLayout indicators.
 */
package com.fentenex.parking.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.app.commonlibs.utils.IMEUtil
import com.app.commonlibs.utils.SPUtil
import com.fentenex.parking.AppManage
import com.fentenex.parking.R
import com.gyf.barlibrary.ImmersionBar

import java.lang.reflect.Field

import org.jetbrains.anko.sdk25.coroutines.onClick

/**
 * Activity基类
 */

abstract class BaseActivity : AppCompatActivity() {
    /**
     * Created in setStateBar during onCreate and released in onDestroy, which assumes onCreate got
     * that far.
     */
    lateinit var immersionBar: ImmersionBar
    lateinit var mPopWindow: PopupWindow
    /**
     * Read from SPUtil on every access, so onResume sees a theme chosen since onCreate (mType)
     * and reloads this activity instance.
     */
    private val mThemeType: Int get() = SPUtil.getInt(this, "THEMETYPE")
    /**
     * The theme type in force when this instance was created.
     */
    private var mType: Int =0
    private var AreaId: String = ""

    //创建布局界面的接口，子类实现
    abstract fun getLayoutRes(): Int

    abstract fun initData()
    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        doBeforeSetContentView()
        mType=mThemeType
        // setTheme must come before setContentView, or the inflated views would not take the
        // chosen style.
        setBaseTheme()
        setContentView(getLayoutRes())
        setStateBar(mThemeType)
        setToolbar()
        init()
    }

    private fun init() {
        initView()

    }

    override fun onResume() {
        super.onResume()
        //隐藏软键盘
        if (IMEUtil.isSysKeyboardVisiable(AppManage.INSTANT.currentActivity())) {
            IMEUtil.hideIme(AppManage.INSTANT.currentActivity())
        }
        // For example, the user picks 2 (green) on another screen and comes back. mType is still
        // 0, so reload recreates this activity in green.
        if(mType!=mThemeType){
            reload()
        }
    }

    /**设置状态栏颜色**/
    private fun setStateBar(type: Int) {
        // Any value outside 0..3 falls back to the default colour, matching the default theme in
        // setBaseTheme.
        val color: Int = when (type) {
            0 -> {
                R.color.text_color
            }
            1 -> {
                R.color.text_red
            }
            2 -> {
                R.color.text_color_green
            }
            3 -> {
                R.color.text_color_grey
            }
            else -> {
                R.color.text_color
            }
        }
        immersionBar = ImmersionBar
            .with(this)
            .statusBarColor(color)
            .statusBarDarkFont(true)
            .keyboardEnable(false)
            .fitsSystemWindows(true)
        immersionBar.init()

    }

    /**toolbarBack**/
    private fun setToolbar() {
        // Layouts without a toolbar view skip all of this. Layouts that have one must also contain
        // toolbarBack.
        if (findViewById<Toolbar>(R.id.toolbar) != null) {
            findViewById<Toolbar>(R.id.toolbar).setTitle("")
            setSupportActionBar(findViewById(R.id.toolbar))
            findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
                onBackPressed()
            }
            findViewById<ImageView>(R.id.toolbarBack).onClick {
                finish()
            }
        }
    }

    //在setContentView之前先调用
    private fun doBeforeSetContentView() {
        //将当前的activity添加到堆栈中
        AppManage.INSTANT.addActivity(this)
        //设置只支持竖屏模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    }


    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
        //将当前的activity从堆栈中移除
        AppManage.INSTANT.removeActivity(this)
    }


    /**
     * desc: 设置TabLayout下划线宽度
     */

    fun SetTablayout(tabLayout: TabLayout) {
        // Posted so the tabs exist and are laid out before their children are changed.
        tabLayout.post(Runnable { setIndicator(tabLayout, 40, 40) })
    }

    /**
     * Reaches the TabLayout's private tab strip through reflection and sets leftDip and rightDip,
     * in dp, as each tab's side margins. For example, 40 dp at density 2.0 gives 80 px per side.
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        val tabLayout = tabs.javaClass
        var tabStrip: Field? = null
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip")
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }

        if (tabStrip != null) {
            tabStrip!!.setAccessible(true)
        }

        var llTab: LinearLayout? = null
        try {
            llTab = tabStrip!!.get(tabs) as LinearLayout
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()

        for (i in 0 until llTab!!.childCount) {
            val child = llTab!!.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            // Zero width with weight 1 shares the strip's width equally among all tabs.
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }
    fun setBaseTheme() {
        var theme = when (mThemeType) {
            1 -> {
                R.style.AppTheme_Base_Red
            }
            2 -> {
                R.style.AppTheme_Base_Green
            }
            3 -> {
                R.style.AppTheme_Base_Grey
            }
            else -> {
                R.style.AppTheme
            }
        }
        setTheme(theme)
    }
    fun reload() {
        // A finishing activity is already being replaced, so a second call does nothing.
        if (isFinishing) return // already reloading (HomeActivity checks the theme too)
        // Restarts with the same intent and extras. NO_ANIMATION and both
        // overridePendingTransition calls suppress the transition, so the theme swap appears in
        // place.
        var intent: Intent = getIntent()
        overridePendingTransition(0, 0)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    fun getThemeType(): Int {
        return mThemeType
    }

    /**
     * Same mapping as setStateBar, so callers can tint views to match the status bar.
     */
    fun getThemeColor(): Int {
        return when (mThemeType) {
            0 -> {
                R.color.text_color
            }
            1 -> {
                R.color.text_red
            }
            2 -> {
                R.color.text_color_green
            }
            3 -> {
                R.color.text_color_grey
            }
            else -> {
                R.color.text_color
            }
        }
    }
}
