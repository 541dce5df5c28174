/*
 * Part of the back-end stand-in (see WalletBackend): the bill queries (consumption, transfer and
 * withdrawal, by their method value) and the account flow (mpos/merchaccount/accDetail).
 *
 * Bills are kept in each merchant object, one JSONObject a bill with the keys of the reply's
 * detailData rows, and a query returns those of its date range, newest first:
 * - "consumptionBills", one per card payment (the card-payment code adds its own here): returnAmt,
 *   tradeSummer (Base64), tradeDate, accDate, payDate, tradeTime ("yyyy-MM-dd HH:mm:ss"), orderNo,
 *   accOrderNo, payType, channel (ints), merchFee, amt (numbers), status (int, 1 交易成功),
 *   tradeType (int, 10 收款), shortName;
 * - "transferBills" and "withdrawalBills", as TransferApi says at its top.
 * The account flow lists these and the Mo宝宝 records (BabyApi) by fund type, newest first.
 */
package backend;

import com.taldatec.wallet.api.ConsumptionParams;
import com.taldatec.wallet.api.TransferParams;
import com.taldatec.wallet.api.WithdrawalParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class BillApi {

    static final int PAGE_SIZE = 10;

    /** Each list of records: its name, time key, amount key and fund type in the account flow. */
    private static final String[][] LISTS = {{"consumptionBills", "tradeTime", "amt", "1"},
            {"transferBills", "applyTime", "settAmt", "16"}, {"withdrawalBills", "reqTime", "settAmt", "8"},
            {"mbbTrades", "TRADETIME", "TRADEAMT", "12"}, {"mbbProfits", "TRADETIME", "TRADEAMT", "14"}};

    BillApi(WalletBackend backend) {
        backend.on(ConsumptionParams.SERVICE_CODE, true, request -> bills(backend, request, LISTS[0]));
        backend.on(TransferParams.SERVICE_CODE, true, request -> bills(backend, request, LISTS[1]));
        backend.on(WithdrawalParams.SERVICE_CODE, true, request -> bills(backend, request, LISTS[2]));

        // Mo宝宝 transfers out have the fund type after the transfers in (TRADETYPE 1).
        backend.on("mpos/merchaccount/accDetail", true, request -> {
            JSONObject merchant = backend.byAccNo(request.get("accNo"));
            if (merchant == null) {
                return WalletBackend.reply(2, "账户不存在");
            }
            int fundType = Integer.parseInt(request.get("fundType"));
            List<JSONObject> rows = new ArrayList<>();
            for (String[] list : LISTS) {
                for (JSONObject record : newest(merchant, list[0], list[1])) {
                    int type = Integer.parseInt(list[3]) + record.optInt("TRADETYPE");
                    if (fundType == 0 || fundType == type) {
                        rows.add(new JSONObject().put("FUNDTYPE", type).put("TRADEAMT", record.get(list[2]))
                                .put("TRADETIME", record.getString(list[1])));
                    }
                }
            }
            rows.sort((a, b) -> b.optString("TRADETIME").compareTo(a.optString("TRADETIME")));
            return page(rows, Integer.parseInt(request.get("page")));
        });
    }

    /** Rows startNum to endNum (from 1) of the merchant's bills dated startDate to endDate. */
    private static JSONObject bills(WalletBackend backend, WalletBackend.Request request, String[] list)
            throws Exception {
        JSONObject merchant = backend.merchant(request.get(ConsumptionParams.MOBILE_NO));
        if (merchant == null) {
            return WalletBackend.reply(2, "账户不存在").put("totalNum", 0);
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject bill : newest(merchant, list[0], list[1])) {
            String day = bill.getString(list[1]).substring(0, 10).replace("-", "");
            if (day.compareTo(request.get(ConsumptionParams.START_DATE)) >= 0
                    && day.compareTo(request.get(ConsumptionParams.END_DATE)) <= 0) {
                found.add(bill);
            }
        }
        JSONArray rows = new JSONArray();
        int end = Math.min(Integer.parseInt(request.get(ConsumptionParams.END_NUM)), found.size());
        for (int n = Integer.parseInt(request.get(ConsumptionParams.START_NUM)); n <= end; n++) {
            rows.put(found.get(n - 1));
        }
        return WalletBackend.reply(0, "").put("totalNum", found.size()).put("detailData", rows);
    }

    /** The merchant's records of one list, newest first. */
    static List<JSONObject> newest(JSONObject merchant, String name, String timeKey) throws Exception {
        List<JSONObject> records = new ArrayList<>();
        JSONArray array = merchant.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            records.add(array.getJSONObject(i));
        }
        records.sort((a, b) -> b.optString(timeKey).compareTo(a.optString(timeKey)));
        return records;
    }

    /** One page of the rows (new objects), numbered by RN, in the page reply the app reads. */
    static JSONObject page(List<JSONObject> rows, int page) throws Exception {
        JSONArray items = new JSONArray();
        for (int n = (page - 1) * PAGE_SIZE; n < Math.min(page * PAGE_SIZE, rows.size()); n++) {
            items.put(rows.get(n).put("RN", n + 1));
        }
        return WalletBackend.reply(0, "").put("data", new JSONObject().put("total", rows.size())
                .put("pageSize", PAGE_SIZE).put("currentPage", page)
                .put("pageNum", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE).put("items", items));
    }
}
