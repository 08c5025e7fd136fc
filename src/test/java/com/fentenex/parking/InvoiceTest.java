/*
 * Tests for the invoice screens. The invoice list shows paid records under lot headers; records
 * can be selected, totalled and sent on to the details form. The details form searches companies,
 * takes four extra fields from InvoiceHintActivity and confirms through DialogActivity. The
 * history list shows invoices already issued. all and history read the backend's lists, and issue
 * posts api/addinvoiceinfo directly to set up state. money and total produce the two-decimal
 * strings the screens should show. confirm runs the confirm dialog and passes its result back to
 * the details form through returnTo.
 */
package com.fentenex.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.commonlibs.extension.ListViewUtilsKt;
import com.app.commonlibs.witget.VariousItemView;
import com.fentenex.parking.ui.activity.DialogActivity;
import com.fentenex.parking.ui.activity.invoice.InvoiceActivity;
import com.fentenex.parking.ui.activity.invoicedetails.InvoiceDetailsActivity;
import com.fentenex.parking.ui.activity.invoicehint.InvoiceHintActivity;
import com.fentenex.parking.ui.activity.invoicehistory.InvoiceHistoryActivity;
import com.fentenex.parking.ui.fragment.me.MeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 24-26: invoice list, invoice details, invoice history; then the invoice rules. */
public class InvoiceTest extends AppTest {

    @Test
    public void invoiceListGroupsPaidRecordsByLotSelectsAndTotals() throws Exception {
        loggedIn();
        MeActivity me = start(MeActivity.class);
        click(me, R.id.tv_wyfp);
        InvoiceActivity list = follow(me, InvoiceActivity.class);
        // Four rows are two lot headers and two records: header, record, header, record.
        waitUntil(() -> rows(list, R.id.recyclerview) == 4);
        assertEquals("会展中心停车场", text(cell(list, 2, R.id.title)));
        assertEquals("* 您有2个停车缴费记录,可以开具发票", text(list, R.id.tv_zs));

        click(list, R.id.tv_btn);
        assertEquals("请选择需要打印的发票", ShadowToast.getTextOfLatestToast());

        // Select-all picks both records; the expected sum comes from the backend's own amounts.
        click(list, R.id.tv_qx_brn);
        assertEquals("* 已选中2个停车记录,共计" + total(all()) + "元.", text(list, R.id.tv_content));
        // Tapping row 1, the first record, unselects it, leaving only the second group's record.
        cell(list, 1, R.id.rl_layout).performClick();
        idle();
        JsonObject second = all().get(1).getAsJsonObject().getAsJsonArray("child_list").get(0).getAsJsonObject();
        assertEquals("* 已选中1个停车记录,共计" + money(second) + "元.", text(list, R.id.tv_content));

        click(list, R.id.tv_btn);
        Intent details = next(list);
        // The details screen receives the selected record's id under shlist and its two-decimal
        // amount under money.
        assertEquals(second.get("id").getAsString(), details.getStringExtra("shlist"));
        assertEquals(money(second), details.getStringExtra("money"));

        // the parked car leaves and is paid from the balance: a refresh shows it in its lot's group
        backend.Server.gateEvent("粤B.12345", "1", "out", null);
        String open = api("GET", "api/getorderlist", null).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
        // The car leaves lot 1, and its open order is paid from the balance by API; code 200
        // confirms the payment.
        assertEquals("200", api("POST", "api/getalipay?id=" + open + "&type=balance", "{}").get("code").getAsString());
        pull(list, R.id.refreshLayout, true);
        // pull with true refreshes the list. It grows by one row, not two, so the new record
        // joined an existing lot header.
        waitUntil(() -> rows(list, R.id.recyclerview) == 5);
        assertEquals("* 您有3个停车缴费记录,可以开具发票", text(list, R.id.tv_zs));
    }

    @Test
    public void invoiceDetailsSearchesCompanyKeepsExtraFieldsAndSubmits() throws Exception {
        loggedIn();
        InvoiceActivity list = start(InvoiceActivity.class);
        waitUntil(() -> rows(list, R.id.recyclerview) == 4);
        click(list, R.id.tv_qx_brn);
        click(list, R.id.tv_btn);
        InvoiceDetailsActivity details = follow(list, InvoiceDetailsActivity.class);
        // Select-all sends every offered record, so the amount shown equals the sum over all
        // groups.
        assertEquals(total(all()), text(details, R.id.tv_money));

        field(details, R.id.qy_ttxx).getEditVite().setText("深圳市");
        // Typing into the title searches companies; three suggestions show in ll_layout.
        waitUntil(() -> rows(details, R.id.recyclerview) == 3);
        assertTrue(details.findViewById(R.id.ll_layout).isShown());
        // Picking suggestion 1 fills both the title and the tax number.
        row(details, R.id.recyclerview, 1).performClick();
        assertEquals("深圳市福田区城市服务有限公司", field(details, R.id.qy_ttxx).getInput());
        assertEquals("91440304MA5EXXXX2B", field(details, R.id.tv_sh).getContent());
        // Even with title and tax number filled, the email is still required.
        click(details, R.id.btn_tj);
        assertEquals("电子邮件不能为空", ShadowToast.getTextOfLatestToast());

        click(details, R.id.gdxx);
        Intent ask = next(details);
        // The hint screen is started with the details form's own request intent. Each of the four
        // fields gets "x" plus its id, and returnTo hands the result back.
        InvoiceHintActivity hint = start(InvoiceHintActivity.class, ask);
        int[] ids = {R.id.tv_bz, R.id.tc_dh, R.id.tv_khh, R.id.tv_yhk};
        for (int id : ids) field(hint, id).setInput("x" + id);
        click(hint, R.id.tv_btn);
        returnTo(details, ask, hint);
        assertEquals("共4项 已填写4项", field(details, R.id.gdxx).getContent());

        field(details, R.id.dzyj).setInput("fp@example.com");
        // iv_btn closes the dialog without sending. The company type and the extra fields survive,
        // and the history stays empty.
        DialogActivity confirm = confirm(details, R.id.iv_btn);   // closed: nothing sent, fields kept
        assertEquals("企业单位", ((VariousItemView) confirm.findViewById(R.id.fplx)).getContent());
        assertEquals("共4项 已填写4项", field(details, R.id.gdxx).getContent());
        assertEquals(0, history().size());

        confirm(details, R.id.tv_btn);
        // Only the tv_btn confirmation sends the invoice; the test waits for the dialog that
        // follows.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        JsonObject issued = history().get(0).getAsJsonObject();
        assertEquals("深圳市福田区城市服务有限公司", issued.get("head").getAsString());
        assertEquals("fp@example.com", issued.get("email").getAsString());
        // total over an empty list is "0.00", because the sum starts at scale 2.
        assertEquals("0.00", total(all()));   // the issued orders left the first list
    }

    @Test
    public void invoiceHistoryListsIssuedInvoices() throws Exception {
        loggedIn();
        JsonArray groups = all();
        for (int i = 0; i < 2; i++) {
            String id = groups.get(i).getAsJsonObject().getAsJsonArray("child_list").get(0).getAsJsonObject().get("id").getAsString();
            // Issues the first record of each of the two groups by API, with type "1" and titles
            // 抬头0 and 抬头1.
            assertEquals("200", issue(id, "1", "抬头" + i, "").get("code").getAsString());
        }
        InvoiceActivity list = start(InvoiceActivity.class);
        // With every record invoiced, the list shows ll_hint instead of rows.
        waitUntil(() -> list.findViewById(R.id.ll_hint).isShown());   // nothing left to invoice
        click(list, R.id.toolbar_rigth_iv);
        InvoiceHistoryActivity past = follow(list, InvoiceHistoryActivity.class);
        waitUntil(() -> rows(past, R.id.recyclerview) == 2);
        // History lists the newest first, so 抬头1 comes before 抬头0.
        assertEquals("发票抬头：抬头1", text(cell(past, 0, R.id.head)));
        assertEquals("发票抬头：抬头0", text(cell(past, 1, R.id.head)));
        assertEquals("发票金额：" + history().get(0).getAsJsonObject().get("amount").getAsString() + "元", text(cell(past, 0, R.id.amount)));
    }

    @Test
    public void lotGroupsSpanPagesIssuedOrdersLeaveAndCompaniesNeedTaxNumber() throws Exception {
        // 10 more paid orders in lot 3: 12 records, 10 a page, lot 3 runs on to page 2
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/backend-data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray orders = new JsonArray();
        for (int i = 0; i < 10; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("plate", "粤B.12345");
            o.addProperty("park_id", "3");
            // Stays are spaced 300 minutes apart and each lasts 100 minutes. For example, i = 0
            // enters 20000 minutes ago and leaves 19900 minutes ago.
            o.addProperty("enter_minutes_ago", 20000 - i * 300);
            o.addProperty("leave_minutes_ago", 19900 - i * 300);
            o.addProperty("paid", "alipay");
            orders.add(o);
        }
        // The new orders come first, followed by the seed's own orders.
        orders.addAll(seed.getAsJsonArray("orders"));
        seed.add("orders", orders);
        File data = File.createTempFile("invoice-seed", ".json");
        Files.write(data.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // Restarts the backend on its default port with the enlarged data, before logging in.
        backend.Server.start(backend.Server.DEFAULT_PORT, data.getPath());
        loggedIn();

        InvoiceActivity list = start(InvoiceActivity.class);
        waitUntil(() -> rows(list, R.id.recyclerview) == 13);   // 3 lot headers + 10 records
        cell(list, 1, R.id.rl_layout).performClick();
        idle();
        // pull with false loads page 2. Only two rows are added, so those records join lot 3's
        // existing header.
        pull(list, R.id.refreshLayout, false);
        waitUntil(() -> rows(list, R.id.recyclerview) == 15);   // page 2 joins lot 3's group
        assertEquals("中心书城停车场", text(cell(list, 4, R.id.title)));
        assertEquals("* 您有12个停车缴费记录,可以开具发票", text(list, R.id.tv_zs));
        cell(list, 3, R.id.rl_layout).performClick();   // the record picked before page 2 stays picked
        idle();
        assertTrue(text(list, R.id.tv_content).startsWith("* 已选中2个停车记录"));

        // issued orders leave the first list and cannot be issued twice
        JsonArray records = new JsonArray();
        for (JsonElement g : all()) records.addAll(g.getAsJsonObject().getAsJsonArray("child_list"));
        // Issues all but the last record. Issuing the first one again then returns code 400.
        for (int i = 0; i < 11; i++) issue(records.get(i).getAsJsonObject().get("id").getAsString(), "1", "个人", "");
        assertEquals("400", issue(records.get(0).getAsJsonObject().get("id").getAsString(), "1", "个人", "").get("code").getAsString());
        pull(list, R.id.refreshLayout, true);
        // Two rows remain: one header and the twelfth record.
        waitUntil(() -> rows(list, R.id.recyclerview) == 2);

        // the history pages on: page 2 after page 1
        InvoiceHistoryActivity past = start(InvoiceHistoryActivity.class);
        // History pages hold ten each. Eleven issued invoices give 10 rows, then 11 after loading
        // more.
        waitUntil(() -> rows(past, R.id.recyclerview) == 10);
        pull(past, R.id.refreshLayout, false);
        waitUntil(() -> rows(past, R.id.recyclerview) == 11);

        // a company invoice needs the tax number, a personal one its title
        String last = records.get(11).getAsJsonObject().get("id").getAsString();
        // Type "0" with an empty tax number is refused by the backend with this message.
        assertEquals("请填写企业税号", issue(last, "0", "某公司", "").get("msg").getAsString());
        InvoiceDetailsActivity details = start(InvoiceDetailsActivity.class,
                new Intent(context(), InvoiceDetailsActivity.class).putExtra("shlist", last).putExtra("money", "8.00"));
        // A title with no company match leaves the tax number empty, so submitting reports 税号不能为空.
        field(details, R.id.qy_ttxx).setInput("没有这家公司");
        field(details, R.id.dzyj).setInput("fp@example.com");
        click(details, R.id.btn_tj);
        assertEquals("税号不能为空", ShadowToast.getTextOfLatestToast());
        click(details, R.id.gr_btn);
        click(details, R.id.btn_tj);
        // After switching to personal with gr_btn, the form asks for a title even though the
        // company title was typed, so it checks another field.
        assertEquals("请填写抬头信息", ShadowToast.getTextOfLatestToast());
        assertNull(next(details));
    }

    /** A form row made a password field takes masked text; a list fitted to its first rows counts dividers between those only. */
    @Test
    public void passwordRowAndListFitting() throws Exception {
        loggedIn();
        InvoiceDetailsActivity details = start(InvoiceDetailsActivity.class,
                new Intent(context(), InvoiceDetailsActivity.class).putExtra("shlist", "1").putExtra("money", "8.00"));
        // setPawType makes the row's edit text a text field of the password variation.
        field(details, R.id.dzyj).setPawType();
        int type = field(details, R.id.dzyj).getEditVite().getInputType();
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, type);

        ListView list = new ListView(details);
        list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        list.setDividerHeight(2);
        list.setAdapter(new ArrayAdapter<>(details, android.R.layout.simple_list_item_1, List.of("1", "2", "3", "4", "5")));
        View one = list.getAdapter().getView(0, null, list);
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED, giving the row's natural height.
        one.measure(0, 0);
        ListViewUtilsKt.fitWithcustom(list, 3);
        // The height is three rows plus two 2-pixel dividers. A 48-pixel row, for example, gives 3
        // × 48 + 4 = 148.
        assertEquals(3 * one.getMeasuredHeight() + 2 * 2, list.getLayoutParams().height);
    }

    /**
     * The return type is inferred from the caller; an id that is not a VariousItemView throws
     * ClassCastException there.
     */
    private static VariousItemView field(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    private static View cell(android.app.Activity a, int position, int id) {
        return row(a, R.id.recyclerview, position, id);
    }

    /** The lot groups the backend now offers for invoicing (all pages). */
    private static JsonArray all() throws Exception {
        JsonElement data = api("GET", "api/getmyinvoicelist", null).get("data");
        // When data is not an object, an empty array is returned, so callers see size 0 and a
        // total of "0.00".
        return data.isJsonObject() ? data.getAsJsonObject().getAsJsonArray("list") : new JsonArray();
    }

    private static JsonArray history() throws Exception {
        JsonElement data = api("GET", "api/getmyinvoicehistorylist", null).get("data");
        // Same fallback as all, for the issued-invoice history.
        return data.isJsonObject() ? data.getAsJsonObject().getAsJsonArray("list") : new JsonArray();
    }

    /**
     * In these tests type "1" is a personal invoice and "0" a company one. The email is always the
     * same fixed value.
     */
    private static JsonObject issue(String ids, String type, String head, String tax) throws Exception {
        JsonObject b = new JsonObject();
        b.addProperty("order_id", ids);
        b.addProperty("type", type);
        b.addProperty("head", head);
        b.addProperty("duty_paragraph", tax);
        b.addProperty("email", "fp@example.com");
        return api("POST", "api/addinvoiceinfo", b.toString());
    }

    private static String money(JsonObject record) {
        // setScale(2) without a rounding mode throws ArithmeticException if an amount has more
        // than two decimals. An amount of 8 becomes "8.00".
        return new BigDecimal(record.get("amount").getAsString()).setScale(2).toPlainString();
    }

    private static String total(JsonArray groups) {
        // Starting at scale 2 keeps the result at two decimals. For example, amounts 8 and 12.5
        // sum to "20.50".
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (JsonElement g : groups)
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("child_list"))
                sum = sum.add(new BigDecimal(r.getAsJsonObject().get("amount").getAsString()));
        return sum.toPlainString();
    }

    /** Submits the details form, then closes the confirm dialog with the given button and hands its result back. */
    private static DialogActivity confirm(InvoiceDetailsActivity details, int button) {
        click(details, R.id.btn_tj);
        Intent ask = next(details);
        DialogActivity dialog = start(DialogActivity.class, ask);
        click(dialog, button);
        // The dialog's result goes back to the details form under the request intent that started
        // it.
        returnTo(details, ask, dialog);
        return dialog;
    }
}
