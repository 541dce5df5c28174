/* Part of the back-end stand-in (see WalletBackend): the update check the splash screen sends. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

class StartApi {

    StartApi(WalletBackend backend) {
        // The newest release it knows is offered unless the app in use already is that version.
        backend.on("app/checkUpdate", true, request -> {
            JSONObject app = backend.data.getJSONObject("app");
            JSONArray releases = app.getJSONArray("releases");
            JSONObject newest = releases.getJSONObject(releases.length() - 1);
            JSONObject reply = WalletBackend.reply(0, "");
            if (newest.getString("versionName").equals(app.getString("appVersion"))) {
                return reply.put("updateFlag", 0);
            }
            return reply.put("updateFlag", 1)
                    .put("versionName", newest.getString("versionName"))
                    .put("updateContent", newest.getString("updateContent"))
                    .put("forceUpdate", newest.getInt("forceUpdate"))
                    .put("downloadUrl", backend.url() + "download/wallet_"
                            + newest.getString("versionName") + ".apk");
        });
    }
}
