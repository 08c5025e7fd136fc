/*
 * A screen for reporting a faulty device. The user picks a device name from a list the presenter
 * fetches, types a description and adds photos through a sortable photo grid. Each picked photo is
 * compressed and uploaded straight away, and the returned id is stored in mUrls under the path the
 * grid shows. Submit maps every grid path to its id and sends name, description and the
 * comma-joined ids through the presenter only once every upload has an id. Camera and storage
 * permission is asked for before each pick.
 */
package com.fentenex.parking.ui.help.devicereport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout
import com.airsaid.pickerviewlibrary.OptionsPickerView
import com.app.commonlibs.utils.FileUtils
import com.app.commonlibs.utils.ToastMgr
import com.fentenex.parking.R
import com.fentenex.parking.basemvp.MVPBaseActivity
import com.fentenex.parking.module.api.ApiServer
import com.fentenex.parking.module.apibean.Equipment
import com.fentenex.parking.module.apibean.ResultUpload
import com.fentenex.parking.module.base.BaseObserver
import com.fentenex.parking.module.http.NetWorkFactory
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.device_report_activity.*
import net.alhazmy13.gota.Gota
import net.alhazmy13.gota.GotaResponse
import okhttp3.MediaType
import okhttp3.RequestBody
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 设备故障报修
 */
class DeviceReportActivity : MVPBaseActivity<DeviceReportContract.View, DeviceReportPresenter>(),DeviceReportContract.View {
    /**
     * Closes this screen without setting a result.
     */
    override fun onSuccessData() {
         finish()
    }

    /**
     * Names keep the order of data.list, so the picker index chosen in showEquipmentDialog maps back
     * to the same entry.
     */
    override fun onSuccessData(data: Equipment) {
        val list = data.list
        var names = arrayListOf<String>()
        list.forEachIndexed { index, equipmentRep ->
            names.add(equipmentRep.name)
        }
        showEquipmentDialog(names)
    }

    override fun getLayoutRes(): Int {
        return R.layout.device_report_activity
    }

    override fun initData() {

    }

    override fun initView() {
        toolbar_title.text = "设备故障报修"
        snpl_moment_add_photos.setDelegate(object :BGASortableNinePhotoLayout.Delegate{
            override fun onClickNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                // The current models are passed as both the full and the selected list, so the
                // user can deselect photos in the preview. The preview's return then replaces the
                // grid data in onActivityResult.
                startActivityForResult(BGAPhotoPickerPreviewActivity.newIntent(this@DeviceReportActivity, snpl_moment_add_photos!!.maxItemCount, models, models, position, false), REQUEST_CODE_PHOTO_PREVIEW)
            }

            override fun onClickDeleteNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, model: String?, models: ArrayList<String>?) {
                snpl_moment_add_photos.removeItem(position)
            }

            override fun onClickAddNinePhotoItem(sortableNinePhotoLayout: BGASortableNinePhotoLayout?, view: View?, position: Int, models: ArrayList<String>?) {
                choicePhotoWrapper()
            }
        })
        // 点击选择设备
        ll_xzsb.onClick {
            // The equipment response comes back through onSuccessData(data), which opens the
            // picker.
            mPresenter?.getequipment()
        }

        // 提交
        tv_tj_btn.onClick {
            // Checks run in order and stop at the first failure: device, then description, then at
            // least one photo, then finished uploads.
            val name  = tv_name.text.toString()
            if (name.isEmpty()){
                ToastMgr.show("请选择设备")
                return@onClick
            }
            val feedback = ed_feedback.text.toString()
            if (feedback.isEmpty()){
                ToastMgr.show("描述不能为空")
                return@onClick
            }
            if (snpl_moment_add_photos.data.size < 1){
                ToastMgr.show("图片不能为空")
                return@onClick
            }
            // Every shown photo needs its finished upload; their ids go out joined by commas.
            val ids = snpl_moment_add_photos.data.map { mUrls[it] ?: "" }
            // For example, a grid of [a.jpg, b.jpg] with mUrls holding only a.jpg→12 gives [12,
            // ""], so submit stops. Once b.jpg→13 arrives, the ids sent are "12,13".
            if (ids.contains("")){
                ToastMgr.show("图片上传未完成")
                return@onClick
            }
            mPresenter?.setbroken(tv_name.text.toString(),ed_feedback.text.toString(),ids.joinToString(","))
        }
    }

    // 相机相册权限申请
    fun choicePhotoWrapper() {
        Gota.Builder(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .requestId(1)
                .setListener(object : Gota.OnRequestPermissionsBack {
                    /**
                     * @param requestCode 设置的 requestCode
                     * @param gotaResponse 申请结果
                     */
                    override fun onRequestBack(requestCode: Int, gotaResponse: GotaResponse) {
                        // Both permissions must be granted. A partial grant takes the else branch
                        // and opens no picker.
                        if (gotaResponse.isAllGranted){
                            // you have get all permissions
                            // 拍照后照片的存放目录
                            val takePhotoDir = File(
                                    Environment.getExternalStorageDirectory(),
                                    "BGAPhotoPickerTakePhoto")
                            // REQUEST_CODE_CHOOSE_PHOTO lets onActivityResult add the picked
                            // photo. The picker allows one image per pick.
                            startActivityForResult(BGAPhotoPickerActivity.newIntent(this@DeviceReportActivity, takePhotoDir, 1, null, false), REQUEST_CODE_CHOOSE_PHOTO)
                        }else{
                            ToastMgr.show("您已经拒绝了此权限")
                        }
                    }
                })
                .check()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs only when data is present and either it is the preview's result, no photo is stored
        // yet or the first returned path differs from the first stored photo.
        if (data != null && (requestCode == REQUEST_CODE_PHOTO_PREVIEW || snpl_moment_add_photos.data.size <= 0 || snpl_moment_add_photos.data.get(0).toString() != BGAPhotoPickerActivity.getSelectedImages(data).get(0))) {
            // A picker result is used only with RESULT_OK. With the one-image limit, the first
            // selected path is the whole pick, and it is uploaded and tracked under that original
            // path.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                snpl_moment_add_photos?.addMoreData(BGAPhotoPickerActivity.getSelectedImages(data))
                compressFile(File(BGAPhotoPickerActivity.getSelectedImages(data).get(0)));
            } else if (requestCode == REQUEST_CODE_PHOTO_PREVIEW) {
                // The preview hands back the photos left selected; they are already uploaded.
                snpl_moment_add_photos?.data = BGAPhotoPickerActivity.getSelectedImages(data)
            }
        }
    }

    /**
     * The uploaded id of each photo, by the path the photo grid shows.
     */
    private val mUrls = HashMap<String, String>()
    /**
     * The compressed copy is what gets uploaded, but the id is stored under the original
     * file.path. That is the string the grid holds and the one the submit check looks up.
     */
    private fun compressFile(file: File) {
        val files = FileUtils.compressFile(this, file.path)
        val server: ApiServer = NetWorkFactory.get()

        // The upload runs on the io scheduler. Its result is observed on the main thread, the same
        // thread where the submit click reads mUrls.
        server.upLoadHeadIcon(params = upload(files.absolutePath))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :BaseObserver<ResultUpload>(){
                    override fun doOnNext(data: ResultUpload?, code: String, msg: String) {
                        // A missing id stores "", which the submit check treats the same as an
                        // unfinished upload.
                        mUrls[file.path]=data?.ids ?: ""
                    }

                    override fun doOnNoData() {
                    }
                })
    }


    /**
     * 文本参数转为请求体
     */
    private fun toRequstBody(value:String):RequestBody {
        return RequestBody.create(MediaType.parse("text/plain"), value)
    }

    /**
     * Builds the multipart parts for one file: a text part "category" with the value img, and the
     * file itself sent as multipart/form-data.
     */
    fun upload(filePath:String):HashMap<String, RequestBody>{
        val backFile=File(filePath)
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), backFile)
        val params = HashMap<String, RequestBody>()
        params.put("category", toRequstBody("img"))
        // The key carries the file name inside the part name. For photo.jpg it reads
        // file";filename="photo.jpg.
        params.put("file\";filename=\""+backFile.name, requestBody)
        return params
    }

    /**
     * These values are matched in onActivityResult.
     */
    var REQUEST_CODE_CHOOSE_PHOTO = 1
    var REQUEST_CODE_PHOTO_PREVIEW = 2

    fun showEquipmentDialog(list: ArrayList<String>) {
        val mOptionsPickerView = OptionsPickerView<String>(this)
        mOptionsPickerView.setPicker(list)
        // option1 indexes the same list the names were built from. Only the name is written to
        // tv_name, and that is what submit reads.
        mOptionsPickerView.setOnOptionsSelectListener { option1, option2, option3 -> tv_name.text = list[option1] }
        mOptionsPickerView.show()
    }
}
