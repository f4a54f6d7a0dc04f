/*
 * Robolectric tests of the vehicle query path: the query screen sends plate and owner,
 * VehicleinReturnActivity lists the vehicles found, VehicleDetailInfoActivity shows the one
 * checked, and next leads on to RenewalActivity. Manuallyentervehicleinformation is filled field
 * by field for a registered vehicle and for an unknown plate. VehicleinReturnActivity reads its
 * reply from carinfo.txt through FileService, so two tests write that file first from REPLY to
 * check rows, selection, default values and unreadable replies. Each test starts StandInServer and
 * marks the user logged in before anything runs.
 */
package com.garbenor.rwxchina.aichediandian.insurance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Utils.FileService;
import com.garbenor.rwxchina.aichediandian.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VehicleinformationActivityTest {

    @Before
    public void setUp() {
        StandInServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putBoolean("isLogin", true).putString("uid", "1").commit();
    }

    private static Intent next(Activity activity) {
        // Screens start the next activity only after a reply arrives, so this polls until one is
        // queued, fails the test if none comes, and then takes it off the queue so the following
        // call sees the next one.
        assertTrue(Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The query screen as PurchaseinsuranceActivity opens it, with 川 chosen, sent. */
    private static VehicleinformationActivity query(String plate, String owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleinformationActivity.class)
                .putExtra("platenum", plate).putExtra("owner", owner);
        VehicleinformationActivity query = Robolectric.buildActivity(VehicleinformationActivity.class, intent).setup().get();
        // The purchase test's helper chooses the province in the same way before next is pressed.
        PurchaseinsuranceActivityTest.province((Spinner) query.findViewById(R.id.chaxun_spinner), "川");
        query.findViewById(R.id.chaxun_next).performClick();
        return query;
    }

    @Test
    public void queriedVehicleGoesThroughListAndDetailsToTheRenewalForm() {
        // The intent the query screen starts is fed straight into the list screen, so the list
        // gets exactly what the query passed on.
        Intent found = next(query("A6B789", "李娜"));
        VehicleinReturnActivity list = Robolectric.buildActivity(VehicleinReturnActivity.class, found).setup().get();
        ListView vehicles = (ListView) list.findViewById(R.id.return_vehicle_infomation);
        assertEquals(1, vehicles.getAdapter().getCount());
        // performItemClick with a null view still calls the list's item listener for position 0,
        // which checks the row without rendering it.
        vehicles.performItemClick(null, 0, 0);
        list.findViewById(R.id.chaxun_next).performClick();
        VehicleDetailInfoActivity detail = Robolectric.buildActivity(VehicleDetailInfoActivity.class, next(list)).setup().get();
        assertEquals("LVGDC46A8DG012345", text(detail, R.id.car_info_vin));
        assertEquals("否", text(detail, R.id.car_info_loanflag));
        assertEquals("是", text(detail, R.id.car_info_transferflag));
        assertEquals("大型汽车号牌", text(detail, R.id.car_info_licensetypecode));
        detail.findViewById(R.id.chaxun_next).performClick();
        Intent form = next(detail);
        assertEquals(RenewalActivity.class.getName(), form.getComponent().getClassName());
        // State 2 marks a form reached through the vehicle query, against 1 from the renewal path
        // and 3 from manual entry below.
        assertEquals(2, form.getIntExtra("state", 0));
        assertEquals("169231", form.getStringExtra("PriceNoTax"));
        String xubao = form.getStringExtra("xubao");
        assertTrue(xubao, xubao.contains("<LicenseNo>川A6B789</LicenseNo>") && xubao.contains("<Name>李娜</Name><IdNo>510107199003154429</IdNo>"));

        // a plate the register doesn't hold: the list screen says so and closes
        VehicleinReturnActivity none = Robolectric.buildActivity(VehicleinReturnActivity.class, next(query("A99999", "李娜"))).setup().get();
        assertEquals("车辆信息与车主不匹配", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void manualEntryFindsTheRegisteredVehicleAndNamesAnUnknownPlate() {
        Manuallyentervehicleinformation manual = Robolectric.setupActivity(Manuallyentervehicleinformation.class);
        // fields and values pair by index: plate, frame number, model, engine number, owner and ID
        // number.
        int[] fields = {R.id.lurucheniang_plate_num_ed, R.id.lurucheniang_framnum_ed, R.id.lurucheniang_model_ed,
                R.id.lurucheniang_engine_ed, R.id.lurucheniang_owner_ed, R.id.lurucheniang_card_ed};
        String[] values = {"川A99999", "LVGDC46A8DG012345", "TV7201RAV4", "6AR0123456", "李娜", "510107199003154429"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) manual.findViewById(fields[i])).setText(values[i]);
        }
        ((TextView) manual.findViewById(R.id.lurucheniang_data_tv)).setText("2013-8-10");
        manual.findViewById(R.id.lurucheniang_xiayibu).performClick();
        // The first plate is not on the register, so the screen toasts and its progress bar ends
        // hidden.
        assertTrue(Wait.until(() -> "未查到车辆信息".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, manual.findViewById(R.id.lurucheniang_progressbar).getVisibility());

        ((EditText) manual.findViewById(R.id.lurucheniang_plate_num_ed)).setText("川A6B789");
        manual.findViewById(R.id.lurucheniang_xiayibu).performClick();
        Intent form = next(manual);
        assertEquals(3, form.getIntExtra("state", 0));
        // Typed with a one-digit month, the enroll date reaches the form padded to two digits.
        assertEquals("2013-08-10", form.getStringExtra("EnrollDate"));
        assertTrue(form.getStringExtra("xubao").contains("<Name>李娜</Name><IdNo>510107199003154429</IdNo><Address>成都市武侯区科华北路65号</Address>"));

        // a second vehicle, its owner by passport: the form gets this query's vehicle and owner
        values = new String[]{"川A12345", "LSVNV2187E2123456", "SVW7167DSD", "CSS123456", "张伟", "E12345678"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) manual.findViewById(fields[i])).setText(values[i]);
        }
        // Opens the certificate type dialog, where item 3 is the passport type that appears as
        // IdType 04 in the XML below.
        manual.findViewById(R.id.lurucheniang_idtype_tv).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        manual.findViewById(R.id.lurucheniang_xiayibu).performClick();
        form = next(manual);
        // This enroll date differs from the one still in the date field, so it comes from this
        // query's vehicle rather than from the field.
        assertEquals("2014-05-20", form.getStringExtra("EnrollDate"));
        assertTrue(form.getStringExtra("xubao").contains("<IdType>04</IdType><Name>张伟</Name><IdNo>E12345678</IdNo>"));
        RenewalActivity renewal = Robolectric.buildActivity(RenewalActivity.class, form).setup().get();
        // what the owner's birthday, customer type and certificate type pickers fill in
        int[] picked = {R.id.chezhu_date, R.id.toubao_date, R.id.beibao_date, R.id.toubao_type, R.id.beibao_type, R.id.toubao_id, R.id.beibao_id};
        String[] texts = {"1985-5-13", "1985-5-13", "1985-5-13", "个人", "个人", "护照", "护照"};
        for (int i = 0; i < picked.length; i++) {
            ((TextView) renewal.findViewById(picked[i])).setText(texts[i]);
        }
        // With those fields filled, next leads on to CanSendActivity.
        renewal.findViewById(R.id.renewal_next).performClick();
        assertEquals(CanSendActivity.class.getName(), next(renewal).getComponent().getClassName());

        // a reply that is no XML tells the user, instead of reusing the last vehicle
        ShadowToast.reset();
        // A message with what 0 and a non-XML string is sent to the screen's handler as a reply
        // would be; idling the main looper handles it.
        manual.handler.sendMessage(manual.handler.obtainMessage(0, "502 Bad Gateway"));
        shadowOf(manual.getMainLooper()).idle();
        assertEquals("未查到车辆信息", ShadowToast.getTextOfLatestToast());
        // The earlier start was taken by next, so null here means this reply started no activity.
        assertNull(shadowOf(manual).getNextStartedActivity());
    }

    @Test
    public void vehicleListHandsOnTheCheckedVehicleAndSaysWhenTheSavedReplyIsUnreadable() throws Exception {
        // one is the single VehicleInfo element of REPLY, and two is a copy with another plate,
        // owner and year, appended before the closing RETURN tag so the saved reply lists two
        // vehicles.
        String one = REPLY.substring(REPLY.indexOf("<VehicleInfo>"), REPLY.indexOf("</RETURN>"));
        String two = one.replace("川A00001", "川A00002").replace("赵六", "钱七").replace("<Year>2015</Year>", "<Year>2016</Year>");
        FileService file = new FileService(RuntimeEnvironment.getApplication());
        // The first vehicle's Year becomes six digits, and its row below shows only the first
        // four.
        file.save("carinfo.txt", REPLY.replace("<Year>2015</Year>", "<Year>201503</Year>").replace("</RETURN>", two + "</RETURN>"));
        VehicleinReturnActivity list = Robolectric.setupActivity(VehicleinReturnActivity.class);
        ListView vehicles = (ListView) list.findViewById(R.id.return_vehicle_infomation);
        View row = vehicles.getAdapter().getView(0, null, vehicles);
        assertEquals("2015", ((TextView) row.findViewById(R.id.listvie_vehcleinfo_EnrollDate)).getText().toString());
        // Passing the first row back as convertView checks that a reused row is rewritten with the
        // second vehicle's year.
        row = vehicles.getAdapter().getView(1, row, vehicles);
        assertEquals("2016", ((TextView) row.findViewById(R.id.listvie_vehcleinfo_EnrollDate)).getText().toString());
        // Each entry holds the plate and owner expected for one pick, then the other vehicle's
        // plate, which must be absent.
        String[][] picks = {{"川A00002", "钱七", "川A00001"}, {"川A00001", "赵六", "川A00002"}};
        for (int i = 0; i < picks.length; i++) {
            // Positions go 1 then 0, so the second pass proves a new click replaces the earlier
            // selection instead of keeping it.
            vehicles.performItemClick(null, 1 - i, 1 - i);
            list.findViewById(R.id.chaxun_next).performClick();
            String xubao = shadowOf(list).getNextStartedActivity().getStringExtra("xubao");
            assertTrue(xubao, xubao.contains("<LicenseNo>" + picks[i][0] + "</LicenseNo>") && xubao.contains("<Name>" + picks[i][1] + "</Name>"));
            assertFalse(xubao, xubao.contains(picks[i][2]));
        }

        // a saved reply that is no XML, then none at all
        file.save("carinfo.txt", "502 Bad Gateway");
        // The non-XML file makes the list screen finish during setup with a toast; after the file
        // is deleted the toast is reset, so the second check cannot pass on the first toast.
        assertTrue(Robolectric.setupActivity(VehicleinReturnActivity.class).isFinishing());
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
        RuntimeEnvironment.getApplication().deleteFile("carinfo.txt");
        ShadowToast.reset();
        assertTrue(Robolectric.setupActivity(VehicleinReturnActivity.class).isFinishing());
        assertEquals("服务器连接失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * One vehicle reply with a single VehicleInfo whose owner block has only name and ID number
     * and which has no use nature tags, so the last test can check the defaults filled for them.
     */
    private static final String REPLY = "<RETURN><MESSAGE><VALUE>OK</VALUE></MESSAGE><VehicleInfo><ID>7</ID><LicenseFlag>1</LicenseFlag>"
            + "<NonLocalFlag>0</NonLocalFlag><LicenseNo>川A00001</LicenseNo><Vin>VIN7</Vin><EngineNo>E7</EngineNo>"
            + "<ModelCode>M7</ModelCode><EnrollDate>2015-01-02</EnrollDate><LoanFlag>0</LoanFlag><TransferFlag>0</TransferFlag>"
            + "<TransferFlagTime/><LicenseTypeCode>02</LicenseTypeCode><CarTypeCode>K33</CarTypeCode><VehicleType>1</VehicleType>"
            + "<VehicleTypeCode>A012</VehicleTypeCode><CountryNature>02</CountryNature><IsRenewal>0</IsRenewal>"
            + "<InsVehicleId>I7</InsVehicleId><Price>80000</Price><PriceNoTax>68376</PriceNoTax><Year>2015</Year><Name>N7</Name>"
            + "<Exhaust>1.5</Exhaust><BrandName>B7</BrandName><LoadWeight>0</LoadWeight><KerbWeight>1100</KerbWeight><Seat>5</Seat>"
            + "<TaxType>1</TaxType><VehicleIMG/><CarOwnerInfo><Name>赵六</Name><IdNo>510104198505123469</IdNo></CarOwnerInfo>"
            + "</VehicleInfo></RETURN>";

    @Test
    public void vehicleReplyWithoutItsOptionalTagsTakesTheDefaults() throws Exception {
        // The saved text starts with a byte order mark character, and the test passes only if the
        // list still reads the vehicle from it.
        new FileService(RuntimeEnvironment.getApplication()).save("carinfo.txt", "\ufeff" + REPLY);
        VehicleinReturnActivity list = Robolectric.setupActivity(VehicleinReturnActivity.class);
        ((ListView) list.findViewById(R.id.return_vehicle_infomation)).performItemClick(null, 0, 0);
        list.findViewById(R.id.chaxun_next).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        // With no use nature in the reply, the detail intent carries 2 and code 211, which the
        // detail screen shows as 非运营.
        assertEquals("2", detail.getStringExtra("UseNature"));
        assertEquals("211", detail.getStringExtra("UseNatureCode"));
        CarOwnerInfo owner = (CarOwnerInfo) detail.getSerializableExtra("carowner");
        assertEquals("赵六", owner.getName());
        // The owner had only name and ID number: ID type comes out 01, sex 1, and mobile stays
        // null.
        assertEquals("01", owner.getIdType());
        assertEquals(1, owner.getSex());
        assertEquals(null, owner.getMobile());
        assertEquals("非运营", text(Robolectric.buildActivity(VehicleDetailInfoActivity.class, detail).setup().get(), R.id.xinxi_shiyongxingzhi));

        // without a vehicle the details screen still opens and closes by its back arrow
        detail.removeExtra("vehicle");
        VehicleDetailInfoActivity bare = Robolectric.buildActivity(VehicleDetailInfoActivity.class, detail).setup().get();
        bare.findViewById(R.id.chang_pwd).performClick();
        assertTrue(bare.isFinishing());
    }
}
