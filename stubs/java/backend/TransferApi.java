/*
 * Part of the back-end stand-in (see WalletBackend): the bank list, transfers to bank cards with
 * their SMS code, the merchant's saved payees and withdrawals.
 *
 * Bills are kept in each merchant object, oldest first, and read from there by the bill queries:
 * - "transferBills", one per confirmed transfer: bankNum, reason, auditName, bankName, bankCode,
 *   id (int), applyName, tradeSummary (Base64, as the app sends the remark), batchNo (int),
 *   auditTime, bankAccName, bankAccNo, merchFee and settAmt (numbers), applyTime
 *   ("yyyy-MM-dd HH:mm:ss"), status (int, 1 划款成功), type (int, 4 转账), shortName;
 * - "withdrawalBills", one per withdrawal: dealTime, operName, settTime, reqTime
 *   ("yyyy-MM-dd HH:mm:ss"), status (int, 1 处理成功), settAmt (number), type (int, 0), shortName.
 * Transfers waiting for their SMS code are kept in the top-level "transfers", by serial.
 */
package backend;

import com.taldatec.wallet.api.AddTransAcctParams;
import com.taldatec.wallet.api.GetTransAcctParams;
import com.taldatec.wallet.api.LoginRequestKeys;
import com.taldatec.wallet.api.ParamKeys;
import com.taldatec.wallet.api.RequestValues;
import com.taldatec.wallet.api.SaveTransAcctParams;
import com.taldatec.wallet.api.SmsCodeParams;
import com.taldatec.wallet.api.TransferApplyParams;
import com.taldatec.wallet.api.WithdrawalParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;

class TransferApi {

    /** What a transfer costs on top of its amount, as the app tells the user before confirming. */
    private static final BigDecimal FEE = new BigDecimal("1.00");

    TransferApi(WalletBackend backend) {
        backend.on(RequestValues.METHOD, false, request ->
                WalletBackend.reply(0, "").put(RequestValues.BANKS, backend.data.getJSONArray("banks")));

        // A transfer is kept under a new serial until its SMS code confirms it.
        backend.on(TransferApplyParams.METHOD, true, request -> {
            JSONObject merchant = backend.byAccNo(request.get(TransferApplyParams.ACC_NO));
            if (merchant == null || !merchant.getString(LoginRequestKeys.ID)
                    .equals(request.get(TransferApplyParams.USER_ID))) {
                return WalletBackend.reply(2, "账户不存在");
            }
            String refusal = refusal(merchant, new BigDecimal(request.get(TransferApplyParams.AMOUNT)), FEE);
            if (refusal != null) {
                return WalletBackend.reply(3, refusal);
            }
            String serial = "T" + System.currentTimeMillis() + backend.random.nextInt(1000);
            String mobileNo = merchant.getString(LoginRequestKeys.MOBILE_NO);
            transfers(backend).put(serial, new JSONObject(request.params).put("mobileNo", mobileNo)
                    .put("code", backend.sendSms(mobileNo, "转账")));
            return WalletBackend.reply(0, "验证码已发送").put(TransferApplyParams.CODE, "0")
                    .put(TransferApplyParams.MESSAGE, "验证码已发送").put(TransferApplyParams.DETAIL, serial);
        });
        backend.on(SmsCodeParams.METHOD, true, request -> {
            JSONObject transfer = transfers(backend).optJSONObject(request.get(SmsCodeParams.SERIAL));
            if (transfer == null) {
                return WalletBackend.reply(4, "转账申请不存在");
            }
            transfer.put("code", backend.sendSms(transfer.getString("mobileNo"), "转账"));
            return WalletBackend.reply(0, "验证码已发送");
        });
        // The right code moves the amount and the fee out of the balance and records the bill.
        backend.on(SaveTransAcctParams.METHOD, true, request -> {
            String serial = request.get(SaveTransAcctParams.SERIAL);
            JSONObject transfer = transfers(backend).optJSONObject(serial);
            if (transfer == null || !transfer.getString(TransferApplyParams.ACC_NO)
                    .equals(request.get(SaveTransAcctParams.ACC_NO))) {
                return WalletBackend.reply(4, "转账申请不存在");
            }
            if (!transfer.getString("code").equals(request.get(SaveTransAcctParams.SMS_CODE))) {
                return WalletBackend.reply(5, "短信验证码错误");
            }
            JSONObject merchant = backend.byAccNo(transfer.getString(TransferApplyParams.ACC_NO));
            BigDecimal amount = new BigDecimal(transfer.getString(TransferApplyParams.AMOUNT));
            String refusal = refusal(merchant, amount, FEE);
            if (refusal != null) {
                return WalletBackend.reply(3, refusal);
            }
            transfers(backend).remove(serial);
            take(merchant, amount.add(FEE));
            JSONArray bills = list(merchant, "transferBills");
            String now = WalletBackend.now("yyyy-MM-dd HH:mm:ss");
            bills.put(new JSONObject().put("id", bills.length() + 1).put("batchNo", bills.length() + 1)
                    .put("bankNum", "").put("reason", "").put("auditName", "系统").put("auditTime", now)
                    .put("applyName", merchant.getString(LoginRequestKeys.NAME)).put("applyTime", now)
                    .put("bankCode", transfer.getString(TransferApplyParams.BANK_CODE))
                    .put("bankName", transfer.getString(TransferApplyParams.BANK_NAME))
                    .put("bankAccName", transfer.getString(TransferApplyParams.ACC_NAME))
                    .put("bankAccNo", transfer.getString(TransferApplyParams.CARD_NO))
                    .put("tradeSummary", transfer.getString(TransferApplyParams.REMARK))
                    .put("merchFee", FEE.doubleValue()).put("settAmt", amount.doubleValue())
                    .put("status", 1).put("type", 4)
                    .put("shortName", merchant.getString(LoginRequestKeys.SHORT_NAME)));
            return WalletBackend.reply(0, "转账成功");
        });

        backend.on("merch/getMerchTransAcct", true, request -> {
            JSONObject merchant = owner(backend, request);
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            }
            JSONArray payees = list(merchant, "payees");
            int size = Integer.parseInt(request.get(GetTransAcctParams.SIZE));
            int first = (Integer.parseInt(request.get(GetTransAcctParams.PAGE)) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = first; i < payees.length() && i < first + size; i++) {
                page.put(payees.get(i));
            }
            return WalletBackend.reply(0, "").put(GetTransAcctParams.CONTACTORS, page);
        });
        backend.on("merch/addMerchTransAcct", true, request -> {
            JSONObject merchant = owner(backend, request);
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            }
            JSONArray payees = list(merchant, "payees");
            int id = 1;
            for (int i = 0; i < payees.length(); i++) {
                id = Math.max(id, payees.getJSONObject(i).getInt(GetTransAcctParams.ID) + 1);
            }
            payees.put(payee(request, new JSONObject().put(GetTransAcctParams.ID, id)
                    .put(GetTransAcctParams.MERCH_NO, merchant.getString(LoginRequestKeys.ACC_NO))));
            return WalletBackend.reply(0, "添加成功");
        });
        backend.on("merch/modifyMerchTransAcct", true, request -> {
            JSONObject merchant = owner(backend, request);
            int at = payeeIndex(merchant, request);
            if (at < 0) {
                return WalletBackend.reply(6, "联系人不存在");
            }
            payee(request, list(merchant, "payees").getJSONObject(at));
            return WalletBackend.reply(0, "修改成功");
        });
        backend.on("merch/removeMerchTransAcct", true, request -> {
            JSONObject merchant = owner(backend, request);
            int at = payeeIndex(merchant, request);
            if (at < 0) {
                return WalletBackend.reply(6, "联系人不存在");
            }
            list(merchant, "payees").remove(at);
            return WalletBackend.reply(0, "删除成功");
        });

        // A withdrawal goes from the usable balance to the merchant's own settlement account.
        backend.on(WithdrawalParams.APPLY_METHOD, true, request -> {
            JSONObject merchant = backend.merchant(request.get(ParamKeys.MOBILE_NO));
            if (merchant == null || !merchant.getString(LoginRequestKeys.ACC_NO)
                    .equals(request.get(ParamKeys.ACC_NO))) {
                return WalletBackend.reply(2, "账户不存在");
            }
            BigDecimal amount = new BigDecimal(request.get(WithdrawalParams.AMOUNT));
            String refusal = refusal(merchant, amount, BigDecimal.ZERO);
            if (refusal != null) {
                return WalletBackend.reply(3, refusal);
            }
            take(merchant, amount);
            String now = WalletBackend.now("yyyy-MM-dd HH:mm:ss");
            list(merchant, "withdrawalBills").put(new JSONObject().put("reqTime", now)
                    .put("dealTime", now).put("settTime", now.substring(0, 10))
                    .put("operName", merchant.getString(LoginRequestKeys.NAME))
                    .put("status", 1).put("settAmt", amount.doubleValue()).put("type", 0)
                    .put("shortName", merchant.getString(LoginRequestKeys.SHORT_NAME)));
            return WalletBackend.reply(0, "提现成功");
        });
    }

    /** The merchant of a payee request: its user id is the mobile number, with the account. */
    private static JSONObject owner(WalletBackend backend, WalletBackend.Request request) throws Exception {
        JSONObject merchant = backend.merchant(request.get(AddTransAcctParams.USER_ID));
        return merchant != null && merchant.getString(LoginRequestKeys.ACC_NO)
                .equals(request.get(AddTransAcctParams.ACC_NO)) ? merchant : null;
    }

    private static int payeeIndex(JSONObject merchant, WalletBackend.Request request) throws Exception {
        JSONArray payees = merchant == null ? new JSONArray() : list(merchant, "payees");
        for (int i = 0; i < payees.length(); i++) {
            if (String.valueOf(payees.getJSONObject(i).getInt(GetTransAcctParams.ID))
                    .equals(request.get(GetTransAcctParams.ID))) {
                return i;
            }
        }
        return -1;
    }

    /** Writes the payee fields of an add or edit request into the payee. */
    private static JSONObject payee(WalletBackend.Request request, JSONObject payee) throws Exception {
        return payee.put(GetTransAcctParams.BANK_CODE, request.get(AddTransAcctParams.BANK_CODE))
                .put(GetTransAcctParams.BANK_NAME, request.get(AddTransAcctParams.BANK_NAME))
                .put(GetTransAcctParams.BANK_ACC_NO, request.get(AddTransAcctParams.CARD_NO))
                .put(GetTransAcctParams.BANK_ACC_NAME, request.get(AddTransAcctParams.ACC_NAME))
                .put(GetTransAcctParams.REMARK, request.get(AddTransAcctParams.REMARK));
    }

    /** Why the merchant cannot pay the amount and fee from the usable balance, or null. */
    private static String refusal(JSONObject merchant, BigDecimal amount, BigDecimal fee) throws Exception {
        if (amount.signum() <= 0) {
            return "金额不正确";
        }
        BigDecimal usable = new BigDecimal(merchant.getJSONObject(LoginRequestKeys.BALANCE)
                .getString(LoginRequestKeys.USABLE));
        return amount.add(fee).compareTo(usable) > 0 ? "可用余额不足" : null;
    }

    /** Takes the sum out of the usable and the total balance. */
    private static void take(JSONObject merchant, BigDecimal sum) throws Exception {
        WalletBackend.add(merchant, LoginRequestKeys.USABLE, sum.negate());
        WalletBackend.add(merchant, LoginRequestKeys.TOTAL, sum.negate());
    }

    private static JSONObject transfers(WalletBackend backend) throws Exception {
        if (!backend.data.has("transfers")) {
            backend.data.put("transfers", new JSONObject());
        }
        return backend.data.getJSONObject("transfers");
    }

    private static JSONArray list(JSONObject merchant, String key) throws Exception {
        if (!merchant.has(key)) {
            merchant.put(key, new JSONArray());
        }
        return merchant.getJSONArray(key);
    }
}
