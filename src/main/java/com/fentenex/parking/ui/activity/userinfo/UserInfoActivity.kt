/*
 * Shows and edits the user's profile: avatar, name, sex and address. initData asks the presenter
 * for the current profile, and onUserInfoData fills the views and records the starting values in
 * the old fields. A new avatar goes through a permission check, the photo picker, compression and
 * an upload whose returned id replaces mHeadimg. The name comes back from NikeNameActivity, and
 * the sex and address come from picker dialogs. The save button compares the current values with
 * the recorded ones and calls setUserInfo only when something changed; onSuccessData then closes
 * the screen.
 */
package com.fentenex.parking.ui.activity.userinfo

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Environment

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity

import com.airsaid.pickerviewlibrary.CityPickerView
import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.airsaid.pickerviewlibrary.listener.OnSimpleCitySelectListener
import com.app.commonlibs.utils.FileUtils
import com.app.commonlibs.utils.ToastMgr
import com.app.ganggoubao.utils.onMClick
import com.fentenex.medicalcircle.utils.setCircleUrl
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.apibean.ResultUpload
import com.fentenex.parking.module.apibean.ResultUserInfo
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import com.fentenex.parking.ui.activity.NikeNameActivity
import com.fentenex.parking.utils.log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.HashMap

import kotlinx.android.synthetic.main.user_info_activity.*

import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse

import okhttp3.MediaType
import okhttp3.RequestBody

class UserInfoActivity: MVPBaseActivity<UserInfoContract.View, UserInfoPresenter>(), UserInfoContract.View {

    /**
     * This id is sent on save. It starts as the loaded id and is replaced after a successful
     * upload.
     */
    private var mHeadimg=""//上传图片id
    private var oldimgid=""//旧图片id
    private var oldname=""//旧的姓名
    private var oldaddress=""//旧地址
    private var oldsex=""//旧的性别

    override fun onUserInfoData(data: ResultUserInfo) {
        log("WWWWWWW="+data.toString())
        // Each field is copied only when it is non-empty, so an empty value leaves both the view
        // and its old field untouched, and they still match in the save check.
        if(!data?.head_img.isNullOrEmpty()){
            iv_icon.setCircleUrl(data?.head_img)
            mHeadimg=data.head_img_id
            oldimgid=data.head_img_id
        }
        if(!data?.address.isNullOrEmpty()){
            tv_address.text=data?.address
            oldaddress=data?.address
        }
        if(!data?.username.isNullOrEmpty()){
            tc_name.text=data?.username
            oldname=data?.username
        }
        // Any sex value other than "1", null included, shows "男". The displayed text is stored as
        // oldsex because the save check compares displayed text, not server codes.
        tv_sex.text=if(data?.sex=="1") "女" else "男"
        oldsex=tv_sex.text.toString()
    }

    override fun onSuccessData() {
        ToastMgr.show("修改成功")
        finish()
    }

    override fun initData() {
        mPresenter?.getUserInfo()
    }

    override fun initView() {
        toolbar_title.text="个人信息"
        iv_icon.onMClick {
            Gota.Builder(this@UserInfoActivity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                    .requestId(1)
                    .setListener(object : Gota.OnRequestPermissionsBack{
                        override fun onRequestBack(requestCode: Int, gotaResponse: GotaResponse) {
                            // The picker opens only when both storage and camera permissions are
                            // granted.
                            if(gotaResponse.isAllGranted()){
                                getImag()
                            }else{
                                ToastMgr.show("您已经拒绝了此权限")
                            }
                        }
                    })
                    .check()
        }
        ll_dq.onMClick {
           showcitydialog()
        }
        ll_xb.onMClick {
            showSelSexDialog()
        }
        ll_nc.onMClick {
            val intent= Intent(this@UserInfoActivity, NikeNameActivity::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Request code 2 marks the nickname screen; onActivityResult uses 1 for the photo
                // picker.
                startActivityForResult(intent, 2, null)
            }else{
                startActivityForResult(intent, 2)
            }
        }
        tv_btn.onMClick {
            // Each unchanged field adds one entry, and four entries means nothing differs. If only
            // the sex changed, for example, three entries are added and the save goes ahead.
            val isgb= arrayListOf<String>() //如果数据与旧数据没有不同就不提交
            if(mHeadimg==oldimgid){
                isgb.add("0")
            }
            if(tc_name.text.toString()==oldname){
                isgb.add("0")
            }
            if(tv_sex.text.toString()==oldsex){
                isgb.add("0")
            }
            if(tv_address.text.toString()==oldaddress){
                isgb.add("0")
            }
            if(isgb.size==4){
                ToastMgr.show("未做任何修改")
                return@onMClick
            }
            // Sex is turned back into the server code: "男" becomes "0" and anything else becomes
            // "1", matching the mapping in onUserInfoData.
            mPresenter?.setUserInfo(mHeadimg,tc_name.text.toString(),if(tv_sex.text.toString()=="男") "0" else "1",tv_address.text.toString())
        }
    }

    fun getImag(){
        // Photos taken with the camera are written to this folder in external storage.
        val takePhotoDir= File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
        log("WWWWQQQQQ="+takePhotoDir)
        val intent=BGAPhotoPickerActivity.newIntent(this,takePhotoDir,1,null,false)
        startActivityForResult(intent, 1)
    }

    override fun getLayoutRes(): Int = R.layout.user_info_activity

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(data!=null){
            if(requestCode==1&&resultCode==RESULT_OK){
                val images = BGAPhotoPickerActivity.getSelectedImages(data)
                // Only the first selected path is used.
                compressFile(File(images[0]))
            }
            // The nickname screen signals a new name with result code 2 and a "name" extra, not
            // with RESULT_OK.
            if(requestCode==2&&resultCode==2){
                val name= data.getStringExtra("name")
                tc_name.text=name
            }
        }
    }

    private fun compressFile(file: File) {
        val files = FileUtils.compressFile(this, file.path)
        // The upload runs on the IO scheduler and is observed on the main thread, so doOnNext can
        // update views directly.
        NetWorkFactory.get().upLoadHeadIcon(params = upload(files.absolutePath))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResultUpload>() {
                    override fun doOnNext(data: ResultUpload?, code: String, msg: String) {
                        iv_icon.setCircleUrl(data?.lists?.get(0)?.full_path ?: "")
                        // A response without ids sets mHeadimg to "", which differs from oldimgid,
                        // so the next save sends an empty image id.
                        mHeadimg=data?.ids ?: ""
                    }

                    override fun doOnNoData() {
                    }
                })
    }

    private fun toRequstBody(value: String): RequestBody {
        // Wraps a plain value as a text/plain part.
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    fun upload(filePath: String): HashMap<String, RequestBody> {
        val backFile = File(filePath)
        val params = HashMap<String,RequestBody>()
        params["category"]=toRequstBody("img")
        val fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), backFile)
        params.put("file\";filename=\"${backFile.getName()}", fileRequestBody)
        return params
    }

    fun showcitydialog(){
        val mCityPickerView=CityPickerView(this)
        mCityPickerView.setOnCitySelectListener(object : OnSimpleCitySelectListener() {
            // Only the full-address callback below is used; this per-level callback does nothing.
            override fun onCitySelect(prov: String?,city: String?,area: String?) {

            }

            override fun onCitySelect(address: String?) {
                tv_address.text=address
            }
        })
        mCityPickerView.show()
    }

    fun showSelSexDialog(){
        val mOptionsPickerView= OptionsPickerView<String>(this)
        val list= arrayListOf<String>("男","女")
        mOptionsPickerView.setPicker(list)
        mOptionsPickerView.setOnOptionsSelectListener(object : OptionsPickerView.OnOptionsSelectListener{
            override fun onOptionsSelect(option1: Int, option2: Int, option3: Int) {
                // option1 indexes the list, so 0 gives "男" and 1 gives "女". The text is mapped to
                // a code only when saving.
                tv_sex.text=list.get(option1)
            }
        })
        mOptionsPickerView.show()
    }
}
