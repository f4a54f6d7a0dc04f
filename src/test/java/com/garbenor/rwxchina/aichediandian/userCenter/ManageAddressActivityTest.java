/*
 * Exercises the address list screen against StandInServer's "addresses" table. Each change goes
 * through the screen's add/edit and delete dialogs, and each step waits for the app's toast before
 * it checks the table or the list. FIELDS gives the dialog's edit fields in the order that save
 * takes its values. The helper addresses reads a user's rows straight from the table. The test
 * holds those row objects and reads them again after edits, so it expects the app's changes to
 * show in them.
 */
package com.garbenor.rwxchina.aichediandian.userCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garbenor.rwxchina.aichediandian.LogIn;
import com.garbenor.rwxchina.aichediandian.R;
import com.garbenor.rwxchina.aichediandian.Wait;
import com.garbenor.rwxchina.aichediandian.bean.AddressDatas;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageAddressActivityTest {
    /**
     * The order matters: save's i-th value goes into FIELDS[i], as consignee, mobile, province,
     * city, area and street address.
     */
    private static final int[] FIELDS = {R.id.dialog_manage_address_consignee, R.id.dialog_manage_address_mobile,
            R.id.dialog_manage_address_p, R.id.dialog_manage_address_c, R.id.dialog_manage_address_a, R.id.dialog_manage_address_address};

    @Before
    public void setUp() {
        StandInServer.start();
    }

    private static void toast(String text) {
        // Waits on the latest toast only. A toast that is quickly replaced by another can be
        // missed.
        assertTrue(text, Wait.until(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Fills the add/edit dialog (null keeps a field) and saves it. */
    private static void save(String... values) {
        // Takes the most recently shown alert dialog, so it must be called right after the click
        // that opens the add or edit dialog. Passing fewer values than FIELDS leaves the later
        // fields untouched.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                ((EditText) dialog.findViewById(FIELDS[i])).setText(values[i]);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Builds a fresh row view for the position from the list's adapter and returns one of its
     * child views, so a test can click a control inside that row.
     */
    private static View row(ManageAddressActivity a, int position, int id) {
        ListView list = (ListView) a.findViewById(R.id.activity_manage_address_listview);
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Keeps the table's order, so the first row returned is the user's first added address.
     */
    private static List<JSONObject> addresses(String uid) throws Exception {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        JSONArray table = StandInServer.table("addresses");
        for (int i = 0; i < table.length(); i++) {
            if (table.getJSONObject(i).getString("uid").equals(uid)) {
                rows.add(table.getJSONObject(i));
            }
        }
        return rows;
    }

    @Test
    public void addEditSetDefaultAndDeleteAddresses() throws Exception {
        String uid = LogIn.newUser("pw1234").getString("uid");
        ManageAddressActivity a = Robolectric.setupActivity(ManageAddressActivity.class);// as Select_AddressActivity starts it
        toast("暂无收货地址");
        ListView list = (ListView) a.findViewById(R.id.activity_manage_address_listview);
        a.findViewById(R.id.activity_manage_address_add).performClick();
        // The mobile "123" is too short, so the add is refused and the list is reloaded still
        // empty.
        save("赵磊", "123", "北京市", "北京市", "海淀区", "中关村大街1号");
        toast("添加失败");
        toast("暂无收货地址");// the reload after the failed add
        a.findViewById(R.id.activity_manage_address_add).performClick();
        save("赵磊", "13711112222", "北京市", "北京市", "海淀区", "中关村大街1号");
        toast("添加成功");
        assertTrue(Wait.until(() -> list.getAdapter().getCount() == 1));
        a.findViewById(R.id.activity_manage_address_add).performClick();
        save("钱芳", "13733334444", "天津市", "天津市", "和平区", "南京路5号");
        assertTrue(Wait.until(() -> list.getAdapter().getCount() == 2));
        List<JSONObject> rows = addresses(uid);
        // The first address added became the default, with status "1", and the second did not.
        assertEquals("1", rows.get(0).getString("status"));
        assertEquals("0", rows.get(1).getString("status"));

        row(a, 1, R.id.shipping_address_context_edit).performClick();
        // Nulls keep the dialog's other fields as they were, and only the street address changes.
        save(null, null, null, null, null, "南京路6号");
        toast("修改成功");
        assertEquals("南京路6号", rows.get(1).getString("address"));

        View checkbox = row(a, 1, R.id.shipping_address_context_checkbox);
        // Marks the checkbox pressed, as a touch would, before the click.
        checkbox.setPressed(true);
        checkbox.performClick();
        toast("设置成功");
        // Setting row 1 as default clears the old default, so only one row has status "1".
        assertEquals("0", rows.get(0).getString("status"));
        assertEquals("1", rows.get(1).getString("status"));

        row(a, 0, R.id.shipping_address_context_delete).performClick();
        // Delete asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toast("删除成功");
        assertEquals(1, addresses(uid).size());
        assertTrue(Wait.until(() -> list.getAdapter().getCount() == 1));
    }

    /**
     * The uid extra names another user than the one logged in. The list must show that user's
     * address.
     */
    @Test
    public void theMeTabsUidExtraWinsOverTheLoggedInUid() throws Exception {
        String other = LogIn.newUser("pw1234").getString("uid");
        StandInServer.table("addresses").put(new JSONObject().put("address_id", "a" + other).put("uid", other)
                .put("consignee", "孙悦").put("mobile", "13755556666").put("address", "人民路3号").put("status", "1"));
        // Logs in a second, different user after the first one's address is in the table.
        LogIn.newUser("pw1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManageAddressActivity.class).putExtra("uid", other);
        ManageAddressActivity a = Robolectric.buildActivity(ManageAddressActivity.class, intent).setup().get();
        ListView list = (ListView) a.findViewById(R.id.activity_manage_address_listview);
        // The adapter is set only when the reply arrives, so the test waits for it before
        // counting.
        assertTrue(Wait.until(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("孙悦", ((AddressDatas) list.getAdapter().getItem(0)).getConsignee());
    }
}
