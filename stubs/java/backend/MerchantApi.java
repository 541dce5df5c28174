/*
 * Part of the back-end stand-in (see WalletBackend): the file upload, and the merchant's data
 * (ID, bank card, pictures, signature) that the merchant submits and the back end shows again.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.util.Base64;

class MerchantApi {

    private static final String[] FIELDS = {"corporation", "name", "idNo", "bankName",
            "bankAddress", "bankAccName", "bankNo", "bankCode"};
    private static final String[] FILES = {"idFile1", "idFile2", "idFile3", "bankFile1",
            "bankFile2", "signFile"};

    MerchantApi(WalletBackend backend) {
        // Each file is kept under a new uid in the state's "files", Base64; the reply is plain.
        backend.on("common/upFile", false, request -> {
            byte[] file = request.files.get("file[]");
            if (file == null || file.length == 0) {
                return WalletBackend.reply(1, "文件为空");
            }
            String uid = new BigInteger(64, backend.random).toString(16);
            backend.data.getJSONObject("files").put(uid, Base64.getEncoder().encodeToString(file));
            return WalletBackend.reply(0, "")
                    .put("items", new JSONArray().put(new JSONObject().put("uid", uid)));
        });
        backend.on("file", false, request ->
                Base64.getDecoder().decode(backend.data.getJSONObject("files").getString(request.get("uid"))));
        backend.on("get/accInfo", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            if (merchant == null || !merchant.has("accInfo")) {
                return WalletBackend.reply(1, "没有已提交的资料");
            }
            JSONObject info = merchant.getJSONObject("accInfo");
            JSONObject reply = new JSONObject(info.toString()).put("result", 0).put("desc", "");
            for (String key : FILES) {
                reply.put(key + "Url", backend.url() + "file?uid=" + info.getString(key));
            }
            return reply;
        });
        // Stores the data and puts the merchant under review (status 5).
        backend.on("complete/accInfo", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            }
            JSONObject info = new JSONObject();
            for (String key : FIELDS) {
                if (request.get(key).isEmpty()) {
                    return WalletBackend.reply(3, "资料不完整");
                }
                info.put(key, request.get(key));
            }
            for (String key : FILES) {
                if (!backend.data.getJSONObject("files").has(request.get(key))) {
                    return WalletBackend.reply(3, "图片未上传");
                }
                info.put(key, request.get(key));
            }
            merchant.put("accInfo", info).put("merchantStatus", 5);
            return WalletBackend.reply(0, "提交成功");
        });
    }
}
