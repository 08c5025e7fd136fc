/*
 * Tests for the help centre and the two forms it opens: feedback and the device fault report. Each
 * test logs in, drives the screens, then checks what the backend keeps under held("feedback"),
 * held("reports") and held("uploads"). The report tests work the photo grid. addPhoto taps the
 * plus item and feeds back a picker result. tapPhoto opens an item, and the test feeds back a
 * preview result built by selected. uploaded uses read to reach the activity's private mUrls map
 * by reflection. That map pairs each local photo path with the value the upload returned.
 * pickDevice chooses a device from a NumberPicker shown inside an AlertDialog.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.NumberPicker;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.fentenex.parking.module.base.BaseObserver;
import com.fentenex.parking.ui.activity.feedback.FeedbackActivity;
import com.fentenex.parking.ui.help.devicereport.DeviceReportActivity;
import com.fentenex.parking.ui.help.helpcore.HelpCoreActivity;
import com.fentenex.parking.ui.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meiqia.meiqiasdk.activity.MQStandInChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Jobs 32-34: the help centre, feedback and the device report with a photo. */
public class HelpTest extends AppTest {

    @Test
    public void helpCentreOpensChatDialerFeedbackAndDeviceReport() throws Exception {
        loggedIn();
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.ll_help);
        HelpCoreActivity help = follow(home, HelpCoreActivity.class);
        assertEquals("帮助中心", text(help, R.id.toolbar_title));

        // Waits, through reflection, until the activity's private clientInfo map has entries
        // before opening the online chat.
        waitUntil(() -> !((Map<?, ?>) read(help, "clientInfo")).isEmpty());
        click(help, R.id.kfzxzx);
        Activity chat = follow(help, MQStandInChatActivity.class);
        assertTrue(shown(chat).contains("在线客服") && shown(chat).contains("用户：停车用户"));

        click(help, R.id.kfdh);
        // ACTION_DIAL with tel: data opens the dialer with the number filled in; it does not place
        // a call.
        Intent dial = next(help);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        click(help, R.id.yjfk);
        assertEquals("意见反馈", text(follow(help, FeedbackActivity.class), R.id.toolbar_title));
        click(help, R.id.sbgzzx);
        assertEquals("设备故障报修", text(follow(help, DeviceReportActivity.class), R.id.toolbar_title));
    }

    @Test
    public void feedbackIsCheckedSentAndStored() throws Exception {
        loggedIn();
        HelpCoreActivity help = start(HelpCoreActivity.class);
        click(help, R.id.yjfk);
        FeedbackActivity feedback = follow(help, FeedbackActivity.class);

        // Empty feedback is refused locally, and the backend's feedback store stays empty.
        click(feedback, R.id.tv_btn);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, held("feedback").getAsJsonArray().size());

        ((EditText) feedback.findViewById(R.id.ed_feedback)).setText("出口道闸抬杆太慢");
        // The clock moves on two seconds between the two taps on tv_btn.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        click(feedback, R.id.tv_btn);
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonArray stored = held("feedback").getAsJsonArray();
        assertEquals(1, stored.size());
        assertEquals("出口道闸抬杆太慢", stored.get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void deviceReportWithPhotoIsStored() throws Exception {
        loggedIn();
        // Storage and camera permissions are granted up front, so the grid's permission check lets
        // the photo picker open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        HelpCoreActivity help = start(HelpCoreActivity.class);
        click(help, R.id.sbgzzx);
        DeviceReportActivity report = follow(help, DeviceReportActivity.class);

        // The device check comes first, before description and photo.
        click(report, R.id.tv_tj_btn);
        assertEquals("请选择设备", ShadowToast.getTextOfLatestToast());

        // Index 2 of the four devices on the wheel is 充电桩.
        pickDevice(report, 2);
        assertEquals("充电桩", text(report, R.id.tv_name));
        ((EditText) report.findViewById(R.id.ed_feedback)).setText("充电枪无法拔出");

        // photos a and b; the preview comes back with a unselected; c is added and deleted again
        String a = photo("a").getPath(), b = photo("b").getPath(), c = photo("c").getPath();
        BGASortableNinePhotoLayout grid = report.findViewById(R.id.snpl_moment_add_photos);
        addPhoto(report, a);
        addPhoto(report, b);
        // Each photo uploads on its own. The test waits until mUrls has an entry for both a and b.
        waitUntil(() -> uploaded(report).size() == 2);
        tapPhoto(report, 0);
        // The preview of a comes back with only b selected, so a leaves the grid.
        shadowOf(report).receiveResult(next(report), Activity.RESULT_CANCELED, selected(b));
        assertEquals(List.of(b), grid.getData());
        addPhoto(report, c);
        // The count reaches three even though a has left the grid, so mUrls keeps entries for
        // photos that were dropped.
        waitUntil(() -> uploaded(report).size() == 3);
        // The flag icon on item 1, photo c, deletes it, and the grid holds only b again.
        row(report, R.id.snpl_moment_add_photos, 1).findViewById(R.id.iv_item_nine_photo_flag).performClick();
        idle();
        assertEquals(List.of(b), grid.getData());

        click(report, R.id.tv_tj_btn);
        waitUntil(report::isFinishing);
        assertEquals("提交成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
        JsonObject stored = held("reports").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("充电桩", stored.get("equipment_name").getAsString());
        assertEquals("充电枪无法拔出", stored.get("description").getAsString());
        // The report's img is the value uploaded for b, and the backend's upload store has that
        // key.
        assertEquals(uploaded(report).get(b), stored.get("img").getAsString());
        assertTrue(held("uploads").getAsJsonObject().has(stored.get("img").getAsString()));
    }

    /** Rules: the report screen checks description, photo and its upload before sending; the backend refuses over-long feedback. */
    @Test
    public void reportAndFeedbackRefusedAreNotStored() throws Exception {
        loggedIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        DeviceReportActivity report = start(DeviceReportActivity.class);
        pickDevice(report, 0);
        // With a device picked, an empty description is the first thing refused.
        click(report, R.id.tv_tj_btn);
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) report.findViewById(R.id.ed_feedback)).setText("道闸不抬杆");
        // With a description but no photo, the photo check refuses next. The screen stays open
        // both times.
        click(report, R.id.tv_tj_btn);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(report.isFinishing());

        FeedbackActivity feedback = start(FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.ed_feedback)).setText(new String(new char[501]).replace('\0', '慢'));
        // 501 characters is one over the limit. The refusal is the backend's answer, so the test
        // waits for the toast.
        click(feedback, R.id.tv_btn);
        waitUntil(() -> "反馈内容最多500字".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(feedback.isFinishing());
        // Neither refused submission left anything stored.
        assertEquals(0, held("feedback").getAsJsonArray().size());
        assertEquals(0, held("reports").getAsJsonArray().size());

        // with the backend gone the photo's upload fails, and the report waits for it
        backend.Server.stop();
        // With the backend stopped, the upload fails and the network-error toast shows. No mUrls
        // entry is waited for here.
        addPhoto(report, photo("a").getPath());
        waitUntil(() -> BaseObserver.NETWORK_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        // Device, description and photo are all present, but the photo never uploaded, so the
        // submission is still refused.
        click(report, R.id.tv_tj_btn);
        assertEquals("图片上传未完成", ShadowToast.getTextOfLatestToast());
        // the preview comes back with no photo selected: the grid empties
        tapPhoto(report, 0);
        // An empty selection from the preview removes the only photo.
        shadowOf(report).receiveResult(next(report), Activity.RESULT_CANCELED, selected());
        assertEquals(0, ((BGASortableNinePhotoLayout) report.findViewById(R.id.snpl_moment_add_photos)).getData().size());
        assertFalse(report.isFinishing());
    }

    /** Opens the device list from the server and confirms the item at index in the picker. */
    private static void pickDevice(DeviceReportActivity report, int index) {
        click(report, R.id.ll_xzsb);
        // The device list comes from the server, so the test waits for the AlertDialog to appear
        // and be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = (NumberPicker) shadowOf(dialog).getView();
        // Four devices, so valid indexes run from 0 to 3.
        assertEquals(4, wheel.getDisplayedValues().length);
        // Sets the wheel directly instead of scrolling; the positive button then confirms whatever
        // value is set.
        wheel.setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the grid's plus item (permission check, then the photo picker) and hands the photo back as picked. */
    private static void addPhoto(DeviceReportActivity report, String path) {
        // The plus item sits right after the photos, so its position equals the number of photos
        // now in the grid.
        tapPhoto(report, ((BGASortableNinePhotoLayout) report.findViewById(R.id.snpl_moment_add_photos)).getData().size());
        Intent picker = next(report);
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // RESULT_OK with the path under EXTRA_SELECTED_IMAGES, as the picker would return it.
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, selected(path));
        idle();
    }

    /** Taps the grid's item at position (a photo, or the plus item after the photos) through the grid's own tap handler. */
    private static void tapPhoto(DeviceReportActivity report, int position) {
        BGASortableNinePhotoLayout grid = report.findViewById(R.id.snpl_moment_add_photos);
        // (performClick would meet the grid's filter, which drops a tap within a real second of the last)
        grid.onRVItemClick(grid, row(report, R.id.snpl_moment_add_photos, position), position);
        idle();
    }

    /** A picker's or preview's result: the photos selected in it. */
    private static Intent selected(String... paths) {
        // The photo library's result key. Calling it with no paths gives an empty list, which
        // clears the grid.
        return new Intent().putStringArrayListExtra("EXTRA_SELECTED_IMAGES", new ArrayList<>(List.of(paths)));
    }

    /**
     * The unchecked cast assumes mUrls is a map from String to String; any other type would fail
     * only when an entry is read.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, String> uploaded(DeviceReportActivity report) {
        return (Map<String, String>) read(report, "mUrls");
    }

    /**
     * Writes a real 64×48 JPEG at quality 90 into the cache directory, so the photo paths point at
     * a decodable image. Reusing a name overwrites the file.
     */
    private static File photo(String name) throws Exception {
        File file = new File(context().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. A missing or
     * unreadable field fails the test with an AssertionError.
     */
    private static Object read(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
