// Stand-in for the script /apk/edition.php of the app's backend (stubs/server).
package standin;

import org.json.JSONObject;

/**
 * Stand-in server: {@code /apk/edition.php}, the app's current version on the server (data table
 * {@code app_version}, one row): {etition (sic, the version name), downloadurl}.
 */
public class EditionScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONObject row = StandInServer.table("app_version").getJSONObject(0);
        return Params.pick(row, "etition", "downloadurl").toString();
    }
}
