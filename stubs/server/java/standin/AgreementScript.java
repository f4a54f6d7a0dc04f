// Stand-in for the script /clientapi/agreement.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /clientapi/agreement.php}, texts of data table {@code agreements}:
 * no method gives the service agreement, method=about the about text. {content}
 */
public class AgreementScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONObject text = StandInServer.find("agreements", "method", p.get("method"));
        return text == null ? null : Params.obj("content", text.optString("content")).toString();
    }
}
