/*
 * Part of the back-end stand-in (see WalletBackend): SMS codes for registration and password
 * recovery, registration, password reset, the area list and the account-details screen's user
 * information.
 */
package backend;

import com.taldatec.wallet.api.UserInfoParams;

import org.json.JSONArray;
import org.json.JSONObject;

class RegisterApi {

    RegisterApi(WalletBackend backend) {
        backend.on("common/get/verifyCode", true, request -> {
            String mobile = request.get("mobile");
            boolean register = request.get("opType").equals("1");
            if ((backend.merchant(mobile) != null) == register) {
                return WalletBackend.reply(3, register ? "该手机号已注册" : "该手机号未注册");
            }
            String sendId = Long.toString(backend.random.nextLong() & Long.MAX_VALUE, 36);
            // The last code sent to each number for each purpose, keyed "<mobile>/<opType>"
            // (opType "1" registration, "6" recovery); a newer code makes the older one stale.
            backend.data.getJSONObject("smsCodes").put(mobile + "/" + request.get("opType"),
                    new JSONObject().put("sendId", sendId)
                            .put("code", backend.sendSms(mobile, register ? "注册" : "找回密码")));
            return WalletBackend.reply(0, "").put("sendId", sendId);
        });
        backend.on("register", true, request -> {
            String mobile = request.get("mobile");
            if (backend.merchant(mobile) != null) {
                return WalletBackend.reply(3, "该手机号已注册");
            }
            if (!useCode(backend, request, "1")) {
                return WalletBackend.reply(4, "验证码错误或已失效");
            }
            JSONObject balance = new JSONObject();
            for (String key : AccountApi.AMOUNTS) {
                balance.put(key, "0.00");
            }
            // A new merchant has no merchant data and no reader yet, and no business opened.
            backend.data.getJSONArray("merchants").put(new JSONObject().put("mobileNo", mobile)
                    .put("password", request.get("password")).put("id", mobile)
                    .put("accNo", "62280" + mobile).put("platformID", "P" + mobile)
                    .put("name", "").put("shortName", "").put("email", "")
                    .put("areaCode", request.get("areaCode")).put("status", "1")
                    .put("firstLogin", "1").put("merchantStatus", 6).put("isBindMpos", false)
                    .put("auth", new JSONArray()).put("confs", new JSONArray())
                    .put("balance", balance));
            return WalletBackend.reply(0, "注册成功");
        });
        backend.on("reset/pwd", true, request -> {
            JSONObject merchant = backend.merchant(request.get("mobile"));
            if (merchant == null) {
                return WalletBackend.reply(3, "该手机号未注册");
            }
            // The ID number of the merchant data the merchant submitted (see MerchantApi).
            JSONObject info = merchant.optJSONObject("accInfo");
            if (info == null || !info.getString("idNo").equalsIgnoreCase(request.get("idNo"))) {
                return WalletBackend.reply(5, "身份证号码与注册信息不符");
            }
            if (!useCode(backend, request, "6")) {
                return WalletBackend.reply(4, "验证码错误或已失效");
            }
            merchant.put("password", request.get("password"));
            return WalletBackend.reply(0, "密码修改成功");
        });
        backend.on("common/get/areaData", true, request ->
                WalletBackend.reply(0, "").put("items", backend.data.getJSONArray("areas")));
        backend.on("get/userInfo", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            }
            return WalletBackend.reply(0, "")
                    .put(UserInfoParams.USER_NAME, merchant.getString("name"))
                    .put(UserInfoParams.USER_STATUS, merchant.getInt("status"))
                    .put(UserInfoParams.MOBILE_NO, merchant.getString("mobileNo"))
                    .put(UserInfoParams.MERCHANT_ACC_NO, merchant.getString("accNo"))
                    .put(UserInfoParams.MERCHANT_SHORT_NAME, merchant.getString("shortName"))
                    .put(UserInfoParams.MERCHANT_STATUS, merchant.getInt("merchantStatus"))
                    .put(UserInfoParams.IS_BIND_MPOS, merchant.getBoolean("isBindMpos"));
        });
    }

    /** True when sendId and code are the last sent to the number for this purpose; uses them up. */
    private static boolean useCode(WalletBackend backend, WalletBackend.Request request, String opType)
            throws Exception {
        JSONObject codes = backend.data.getJSONObject("smsCodes");
        String key = request.get("mobile") + "/" + opType;
        JSONObject sent = codes.optJSONObject(key);
        if (sent == null || !sent.optString("sendId").equals(request.get("sendId"))
                || !sent.optString("code").equals(request.get("verifyCode"))) {
            return false;
        }
        codes.remove(key);
        return true;
    }
}
