// Stand-in for the script /apk/app-release.apk of the app's backend (stubs/server).
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URI;

/**
 * Stand-in server: the package download that {@code /apk/edition.php} points to: the {@code apk}
 * text of the {@code app_version} row whose downloadurl has this path. It can't be a package signed
 * like the app, so the app's signature check refuses it.
 */
public class ApkScript implements Script {

    @Override
    public String answer(Params p) throws Exception {
        JSONArray t = StandInServer.table("app_version");
        for (int i = 0; i < t.length(); i++) {
            JSONObject row = t.getJSONObject(i);
            if (new URI(row.optString("downloadurl")).getPath().equals(p.path())) {
                return row.optString("apk");
            }
        }
        return null;
    }
}
