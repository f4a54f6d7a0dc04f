// Stand-in for the script /userapi/member_address.php of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in server: {@code /userapi/member_address.php}, the addresses of user_id (data table
 * {@code addresses}; status "1" marks the default), dispatching on {@code method}: none lists
 * them, add, edit, del, default answer {result:"1"|"0", msg}.
 */
public class MemberAddressScript implements Script {

    private static final String[] FIELDS = {"consignee", "mobile", "p", "c", "a", "address"};

    @Override
    public String answer(Params p) throws Exception {
        String method = p.get("method");
        String uid = p.get("user_id");
        if (method.isEmpty()) {
            return new JSONArray(StandInServer.findAll("addresses", "uid", uid)).toString();
        }
        if (method.equals("add")) {
            JSONObject row = Params.obj("address_id", StandInServer.nextId("addresses", "address_id"), "uid", uid,
                    "status", StandInServer.findAll("addresses", "uid", uid).isEmpty() ? "1" : "0");
            return save(row, p, true);
        }
        JSONObject row = StandInServer.find("addresses", "address_id", p.get("address_id"));
        if (row == null || !row.optString("uid").equals(uid)) {
            return result("0", "地址不存在");
        }
        if (method.equals("edit")) {
            return save(row, p, false);
        }
        if (method.equals("del")) {
            StandInServer.remove("addresses", row);
            return result("1", "删除成功");
        }
        if (method.equals("default")) {
            for (JSONObject other : StandInServer.findAll("addresses", "uid", uid)) {
                other.put("status", other == row ? "1" : "0");
            }
            return result("1", "设置成功");
        }
        return null;
    }

    /** Copies the posted fields into the row (all required, a valid mobile), adding a new row to the table. */
    private String save(JSONObject row, Params p, boolean isNew) throws Exception {
        for (String f : FIELDS) {
            if (p.get(f).isEmpty()) {
                return result("0", "请填写完整信息");
            }
        }
        if (!p.get("mobile").matches("1\\d{10}")) {
            return result("0", "手机格式不正确");
        }
        for (String f : FIELDS) {
            row.put(f, p.get(f));
        }
        if (isNew) {
            StandInServer.table("addresses").put(row);
        }
        return result("1", "保存成功");
    }

    private static String result(String result, String msg) throws Exception {
        return Params.obj("result", result, "msg", msg).toString();
    }
}
