/*
 * Part of the back-end stand-in (see WalletBackend): Mo宝宝, the merchant's interest account. Its
 * principal is balance.mbbAmt; a transfer in moves money from the usable balance (and the total,
 * which holds it) to the principal, a transfer out moves it back, and neither may take more than is
 * there. Kept in each merchant object:
 * - "mbbTrades", the transfers: TRADETYPE (0 in, 1 out), TRADEAMT, TRADETIME
 *   ("yyyy-MM-dd HH:mm:ss"), MBBACCAMT (the principal after it);
 * - "mbbProfits", the daily profits: TRADEAMT, TRADETIME ("yyyy-MM-dd").
 * What the platform account can still take in is the top-level "mbbRemained".
 */
package backend;

import com.taldatec.wallet.api.LoginRequestKeys;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class BabyApi {

    BabyApi(WalletBackend backend) {
        backend.on("mobb/info/query", true, request -> {
            JSONObject merchant = merchant(backend, request);
            if (merchant == null) {
                return WalletBackend.reply(2, "商户不存在");
            }
            return WalletBackend.reply(0, "").put("mbbLAmt", amount(merchant, LoginRequestKeys.USABLE))
                    .put("mbbAmtRemained", backend.data.getString("mbbRemained"));
        });
        backend.on("mobb/payIn", true, request -> transfer(backend, request, 0));
        backend.on("mobb/payOut", true, request -> transfer(backend, request, 1));

        // A profit's time goes out in milliseconds, a transfer's as yyyyMMddHHmmss.
        backend.on("mobb/profit/query", true, request -> {
            JSONObject merchant = merchant(backend, request);
            if (merchant == null) {
                return WalletBackend.reply(2, "商户不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject profit : BillApi.newest(merchant, "mbbProfits", "TRADETIME")) {
                rows.add(row(merchant, profit).put("TRADENO", 1).put("TRADESUMMER", "").put("TRADENAME", "收益")
                        .put("TRADETIME", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm")
                                .parse(profit.getString("TRADETIME") + " 12:00").getTime()))
                        .put("ACCAMT", amount(merchant, LoginRequestKeys.MBB_AMT)));
            }
            return BillApi.page(rows, Integer.parseInt(request.get("page")));
        });
        backend.on("mobb/trade/query", true, request -> {
            JSONObject merchant = merchant(backend, request);
            if (merchant == null) {
                return WalletBackend.reply(2, "商户不存在");
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject trade : BillApi.newest(merchant, "mbbTrades", "TRADETIME")) {
                if (String.valueOf(trade.getInt("TRADETYPE")).equals(request.get("tradeType"))) {
                    rows.add(row(merchant, trade).put("TRADESTATUS", 1)
                            .put("TRADENAME", trade.getInt("TRADETYPE") == 0 ? "转入" : "转出")
                            .put("TRADETIME", trade.getString("TRADETIME").replaceAll("[- :]", "")));
                }
            }
            return BillApi.page(rows, Integer.parseInt(request.get("page")));
        });
    }

    /** The merchant of the request's merchNo, when the platformID is its own. */
    private static JSONObject merchant(WalletBackend backend, WalletBackend.Request request) throws Exception {
        JSONObject merchant = backend.byAccNo(request.get("merchNo"));
        return merchant != null && merchant.getString(LoginRequestKeys.PLATFORM_ID)
                .equals(request.get("platformID")) ? merchant : null;
    }

    private static String amount(JSONObject merchant, String field) throws Exception {
        return merchant.getJSONObject(LoginRequestKeys.BALANCE).getString(field);
    }

    /** A reply row: the record's keys and the merchant's. */
    private static JSONObject row(JSONObject merchant, JSONObject record) throws Exception {
        return new JSONObject(record.toString()).put("MERCHNO", merchant.getString(LoginRequestKeys.ACC_NO))
                .put("MERCHACCNO", merchant.getString(LoginRequestKeys.ACC_NO))
                .put("PLATFORMID", merchant.getString(LoginRequestKeys.PLATFORM_ID))
                .put("SHORTNAME", merchant.getString(LoginRequestKeys.SHORT_NAME));
    }

    /** Moves the amount into (type 0) or out of (type 1) the principal. */
    private static JSONObject transfer(WalletBackend backend, WalletBackend.Request request, int type)
            throws Exception {
        JSONObject merchant = merchant(backend, request);
        if (merchant == null) {
            return WalletBackend.reply(2, "商户不存在");
        }
        BigDecimal amt = new BigDecimal(request.get("amt")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal remained = new BigDecimal(backend.data.getString("mbbRemained"));
        if (amt.signum() <= 0) {
            return WalletBackend.reply(3, "金额不正确");
        }
        if (amt.compareTo(new BigDecimal(amount(merchant, type == 0 ? LoginRequestKeys.USABLE
                : LoginRequestKeys.MBB_AMT))) > 0) {
            return WalletBackend.reply(4, type == 0 ? "可用余额不足" : "转出金额超过Mo宝宝总金额");
        }
        if (type == 0 && amt.compareTo(remained) > 0) {
            return WalletBackend.reply(5, "平台账户剩余金额不足");
        }
        BigDecimal in = type == 0 ? amt : amt.negate();
        WalletBackend.add(merchant, LoginRequestKeys.USABLE, in.negate());
        WalletBackend.add(merchant, LoginRequestKeys.TOTAL, in.negate());
        WalletBackend.add(merchant, LoginRequestKeys.MBB_AMT, in);
        backend.data.put("mbbRemained", remained.subtract(in).toPlainString());
        if (!merchant.has("mbbTrades")) {
            merchant.put("mbbTrades", new JSONArray());
        }
        merchant.getJSONArray("mbbTrades").put(new JSONObject().put("TRADETYPE", type)
                .put("TRADEAMT", amt.toPlainString()).put("MBBACCAMT", amount(merchant, LoginRequestKeys.MBB_AMT))
                .put("TRADETIME", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return WalletBackend.reply(0, type == 0 ? "转入成功" : "转出成功");
    }
}
