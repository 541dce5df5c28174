/*
 * Part of the back-end stand-in (see WalletBackend): card readers and card payments.
 * A reader is bound to one merchant: the merchant's "mposId" is the reader's id (its Bluetooth
 * address without the colons) and "posType" 2 says its reader takes the PIN in the app. A reader
 * signs in once a run: the check gives it a work key, the bind request that follows signs it in.
 * Each collection is kept under "trades" by its tradeNo: the wallet order (method
 * MBP_MER_CREATE_ORDER), then on the SDK channel its order, card payment and signature. A paid
 * order adds the amount to the merchant's total and usable balance and a consumption bill to the
 * merchant's "consumptionBills" (as BillApi says at its top). The cards a payment may use are the
 * top-level "cards", each with its number and PIN.
 */
package backend;

import com.taldatec.wallet.api.ApiParams;
import com.taldatec.wallet.api.PayParamNames;
import com.taldatec.wallet.api.PayRequestType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Base64;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

class MposApi {

    private final WalletBackend backend;
    /** The readers given a work key, and those signed in with it, since the start. */
    private final Set<String> keyed = new HashSet<>(), signedIn = new HashSet<>();

    MposApi(WalletBackend backend) {
        this.backend = backend;
        backend.on("mpos/merchaccount/chekcBindMpos", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            String posId = request.get("mPosId");
            if (merchant == null || !merchant.getString("mobileNo").equals(request.get("loginId"))) {
                return WalletBackend.reply(2, "账户不存在");
            }
            JSONObject owner = owner(posId);
            if (owner != null && owner != merchant) {
                return WalletBackend.reply(3, "该设备已被其他商户绑定");
            }
            JSONObject reply = WalletBackend.reply(0, "设备已签到");
            if (owner == null || !signedIn.contains(posId)) {
                keyed.add(posId);
                reply = WalletBackend.reply(98, "设备未签到")
                        .put("encryptedWK", hex(16)).put("wkcheckValue", hex(4));
            }
            return merchant.has("posType") ? reply.put("posType", merchant.getString("posType")) : reply;
        });
        backend.on("mpos/merchaccount/bindMpos", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            String posId = request.get("mPosId");
            JSONObject owner = owner(posId);
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            } else if (owner != null && owner != merchant) {
                return WalletBackend.reply(3, "该设备已被其他商户绑定");
            } else if (!keyed.contains(posId)) {
                return WalletBackend.reply(4, "设备未下载工作密钥");
            }
            signedIn.add(posId);
            merchant.put("mposId", posId).put("isBindMpos", true);
            if (merchant.getInt("merchantStatus") == 6) {
                merchant.put("merchantStatus", 5);   // a new merchant's binding goes under review
            }
            return WalletBackend.reply(0, "绑定成功");
        });
        backend.on(PayParamNames.METHOD, true, request -> {
            JSONObject merchant = backend.byAccNo(request.get(PayParamNames.ACC_NO));
            if (merchant == null || !merchant.getString("platformID")
                    .equals(request.get(PayParamNames.PLATFORM_ID))) {
                return WalletBackend.reply(2, "账户不存在");
            }
            String tradeNo = WalletBackend.now("yyyyMMddHHmmss") + hex(2);
            JSONObject order = WalletBackend.reply(0, "下单成功")
                    .put(PayParamNames.API_NAME, "MOBO_PLUS_PAY")
                    .put(PayParamNames.API_VERSION, "1.0.0.0")
                    .put(PayParamNames.PLATFORM_ID, merchant.getString("platformID"))
                    .put(PayParamNames.MERCH_NO, merchant.getString("id"))
                    .put(PayParamNames.TRADE_NO, tradeNo)
                    .put(PayParamNames.TRADE_DATE, WalletBackend.now("yyyyMMdd"))
                    .put(PayParamNames.AMT, amount(request.get(PayParamNames.AMOUNT)))
                    .put(PayParamNames.MERCH_URL, backend.url() + "mpos/notify")
                    .put(PayParamNames.MERCH_PARAM, "")
                    .put(PayParamNames.TRADE_SUMMARY, request.get(PayParamNames.REMARK))
                    .put(PayParamNames.SIGN_MSG, hex(16));
            trades().put(tradeNo, new JSONObject(order.toString())
                    .put("mobileNo", merchant.getString("mobileNo")).put("status", 0));
            return order;
        });
        // The SDK channel: plain JSON, "result" an integer string.
        backend.on("sdk/MOBO_PLUS_PAY", false, request -> {
            JSONObject trade = trades().optJSONObject(request.get("tradeNo"));
            if (trade == null || !trade.getString("signMsg").equals(request.get("signMsg"))
                    || !trade.getString("amt").equals(request.get("amt"))) {
                return WalletBackend.reply(10, "订单验签失败");
            }
            if (!trade.has("orderNo")) {
                trade.put("orderNo", "M" + WalletBackend.now("yyyyMMddHHmmss") + hex(2))
                        .put("orderDate", WalletBackend.now("yyyyMMdd"));
            }
            return WalletBackend.reply(0, "").put("orderNo", trade.getString("orderNo"))
                    .put("orderDate", trade.getString("orderDate"))
                    .put("merchName", backend.merchant(trade.getString("mobileNo")).getString("shortName"));
        });
        backend.on("sdk/" + PayRequestType.TRADE_TYPE, false, request -> {
            JSONObject trade = order(request.get(PayRequestType.ORDER_NO_KEY), request.get(PayRequestType.ORDER_DATE_KEY));
            if (trade == null) {
                return WalletBackend.reply(11, "订单不存在");
            } else if (trade.getInt("status") == 1) {
                return WalletBackend.reply(12, "订单已支付");
            }
            JSONObject merchant = backend.merchant(trade.getString("mobileNo"));
            String posId = request.get(PayRequestType.KSN_KEY);
            if (!posId.equals(merchant.optString("mposId")) || !signedIn.contains(posId)) {
                return WalletBackend.reply(13, "刷卡器未绑定或未签到");
            }
            // A chip card sends its EMV tags (5A card number, 9F02 amount in fen, 99 the PIN, F
            // padded), a swiped card its track fields, with the PIN typed in the app as pinblock.
            JSONObject card = new JSONObject(request.get(PayRequestType.IC_DATA_KEY));
            boolean chip = String.valueOf(PayRequestType.ICC_PAY).equals(request.get(PayRequestType.SCENE_KEY));
            JSONObject account = card(card.optString(chip ? "5A" : "maskedPAN"));
            String pin = chip ? card.optString("99").replace("F", "") : card.optString("pinblock");
            BigDecimal amt = new BigDecimal(trade.getString("amt"));
            if (account == null) {
                return WalletBackend.reply(14, "无效的银行卡");
            } else if (new BigDecimal(card.optString(chip ? "9F02" : "amount", "0"))
                    .compareTo(amt.movePointRight(2)) != 0) {
                return WalletBackend.reply(15, "交易金额与订单不符");
            } else if (!pin.isEmpty() && !pin.equals(account.getString("pin"))) {
                return WalletBackend.reply(55, "密码错误");
            }
            trade.put("status", 1);
            WalletBackend.add(merchant, "total", amt);
            WalletBackend.add(merchant, "usable", amt);
            if (!merchant.has("consumptionBills")) {
                merchant.put("consumptionBills", new JSONArray());
            }
            merchant.getJSONArray("consumptionBills").put(new JSONObject()
                    .put("orderNo", trade.getString("orderNo")).put("accOrderNo", trade.getString("tradeNo"))
                    .put("amt", amt.doubleValue()).put("returnAmt", "0.00").put("merchFee", 0.0)
                    .put("tradeSummer", trade.getString("tradeSummary")).put("tradeDate", WalletBackend.now("yyyy-MM-dd"))
                    .put("accDate", WalletBackend.now("yyyy-MM-dd")).put("payDate", WalletBackend.now("yyyy-MM-dd HH:mm:ss"))
                    .put("tradeTime", WalletBackend.now("yyyy-MM-dd HH:mm:ss")).put("payType", chip ? 2 : 1)
                    .put("channel", 1).put("status", 1).put("tradeType", 10)
                    .put("shortName", merchant.getString("shortName")));
            return WalletBackend.reply(0, "支付成功");
        });
        // The signed slip goes to the payer's phone, printed to the log as the SMS gateway does.
        backend.on("sdk/" + ApiParams.API_NAME_VALUE, false, request -> {
            JSONObject trade = order(request.get(ApiParams.ORDER_NO_KEY), request.get(ApiParams.ORDER_DATE_KEY));
            String mobile = request.get(ApiParams.PHONE_KEY);
            byte[] sign = Base64.getMimeDecoder().decode(request.get(ApiParams.SIGN_DATA_KEY));
            if (trade == null || trade.getInt("status") != 1
                    || !trade.getString("amt").equals(request.get(ApiParams.AMT_KEY))) {
                return WalletBackend.reply(11, "订单不存在或未支付");
            } else if (!mobile.matches("1\\d{10}")) {
                return WalletBackend.reply(16, "手机号码不正确");
            } else if (sign.length < 8 || sign[1] != 'P' || sign[2] != 'N' || sign[3] != 'G') {
                return WalletBackend.reply(17, "签名数据无效");
            }
            trade.put("signMobile", mobile).put("signData", request.get(ApiParams.SIGN_DATA_KEY));
            System.out.println("[SMS] " + mobile + " 签购单 订单 " + trade.getString("orderNo")
                    + " 金额 " + trade.getString("amt") + " 签名 " + sign.length + " 字节");
            return WalletBackend.reply(0, "签名提交成功");
        });
    }

    private JSONObject trades() throws Exception {
        if (!backend.data.has("trades")) {
            backend.data.put("trades", new JSONObject());
        }
        return backend.data.getJSONObject("trades");
    }

    /** The trade of this SDK order, or null. */
    private JSONObject order(String orderNo, String orderDate) throws Exception {
        for (Iterator<String> keys = trades().keys(); keys.hasNext(); ) {
            JSONObject trade = trades().getJSONObject(keys.next());
            if (orderNo.equals(trade.optString("orderNo")) && orderDate.equals(trade.optString("orderDate"))) {
                return trade;
            }
        }
        return null;
    }

    /** The merchant this reader is bound to, or null. */
    private JSONObject owner(String posId) throws Exception {
        JSONArray merchants = backend.data.getJSONArray("merchants");
        for (int i = 0; i < merchants.length(); i++) {
            if (posId.equals(merchants.getJSONObject(i).optString("mposId"))) {
                return merchants.getJSONObject(i);
            }
        }
        return null;
    }

    /** The card with this number; a masked number ("622202******7890") matches its digits. */
    private JSONObject card(String number) throws Exception {
        JSONArray cards = backend.data.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (!number.isEmpty() && cards.getJSONObject(i).getString("pan").matches(number.replace('*', '.'))) {
                return cards.getJSONObject(i);
            }
        }
        return null;
    }

    private static String amount(String text) {
        return new BigDecimal(text).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            text.append(String.format("%02X", backend.random.nextInt(256)));
        }
        return text.toString();
    }
}
