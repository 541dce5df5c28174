/* Part of the back-end stand-in (see WalletBackend): merchants' login and balance. */
package backend;

import com.taldatec.wallet.api.LoginRequestKeys;
import com.taldatec.wallet.api.ParamKeys;

import org.json.JSONObject;

class AccountApi {

    static final String[] AMOUNTS = {LoginRequestKeys.TOTAL, LoginRequestKeys.REAL_SETT,
            LoginRequestKeys.USABLE, LoginRequestKeys.FREEZE, LoginRequestKeys.CLEARING,
            LoginRequestKeys.MBB_AMT, LoginRequestKeys.MBB_PROFIT_AMT, LoginRequestKeys.MBB_PROFIT_SUM};
    private static final String[] INFO = {LoginRequestKeys.ID, LoginRequestKeys.ACC_NO,
            LoginRequestKeys.FIRST_LOGIN, LoginRequestKeys.EMAIL, LoginRequestKeys.STATUS,
            LoginRequestKeys.NAME, LoginRequestKeys.PLATFORM_ID, LoginRequestKeys.SHORT_NAME,
            LoginRequestKeys.MOBILE_NO, LoginRequestKeys.IS_BIND_MPOS, LoginRequestKeys.MERCHANT_STATUS};

    AccountApi(WalletBackend backend) {
        backend.on(LoginRequestKeys.LOGIN_METHOD, true, request -> {
            JSONObject merchant = backend.merchant(request.get(LoginRequestKeys.MOBILE_NO_KEY));
            if (merchant == null || !merchant.getString("password")
                    .equals(request.get(LoginRequestKeys.PASSWORD_KEY))) {
                return WalletBackend.reply(1, "手机号或密码错误");
            }
            JSONObject info = new JSONObject();
            for (String key : INFO) {
                info.put(key, merchant.get(key));
            }
            return WalletBackend.reply(0, "登录成功")
                    .put(LoginRequestKeys.BALANCE, balance(merchant, new JSONObject()))
                    .put(LoginRequestKeys.INFO, info)
                    .put(LoginRequestKeys.AUTH, merchant.getJSONArray(LoginRequestKeys.AUTH))
                    .put(LoginRequestKeys.CONFS, merchant.getJSONArray(LoginRequestKeys.CONFS));
        });
        backend.on(ParamKeys.METHOD, true, request -> {
            JSONObject merchant = backend.merchant(request.get(ParamKeys.MOBILE_NO));
            if (merchant == null || !merchant.getString(LoginRequestKeys.ACC_NO)
                    .equals(request.get(ParamKeys.ACC_NO))) {
                return WalletBackend.reply(2, "账户不存在");
            }
            return balance(merchant, WalletBackend.reply(0, ""));
        });
    }

    /** Puts the merchant's amounts into a reply. */
    private static JSONObject balance(JSONObject merchant, JSONObject reply) throws Exception {
        JSONObject amounts = merchant.getJSONObject(LoginRequestKeys.BALANCE);
        for (String key : AMOUNTS) {
            reply.put(key, amounts.getString(key));
        }
        return reply;
    }
}
