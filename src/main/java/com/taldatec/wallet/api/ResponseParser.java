/*
 * Turns the JSON text of server responses into the wallet's entity objects, with one static method
 * per response type and no state kept between calls. Each method builds a JSONObject from the
 * string and reads the status code under the shared result key. Most methods read the payload only
 * when that code is 0; otherwise they return an object holding just the code and the server's
 * description, or null, or an empty list. Required keys are read with get* calls, so a missing or
 * wrongly typed field throws JSONException out of the method and no partly filled object is
 * returned. Balance amounts stay strings, with empty values replaced by "0.00", while bill amounts
 * are read as doubles.
 */
package com.taldatec.wallet.api;

import android.text.TextUtils;

import com.taldatec.wallet.entity.AccountList;
import com.taldatec.wallet.entity.BaseResult;
import com.taldatec.wallet.entity.BillDetail;
import com.taldatec.wallet.entity.BillPage;
import com.taldatec.wallet.entity.BillPageResult;
import com.taldatec.wallet.entity.BillRecord;
import com.taldatec.wallet.entity.ConfirmResult;
import com.taldatec.wallet.entity.LoginResult;
import com.taldatec.wallet.entity.LoginResult.Balance;
import com.taldatec.wallet.entity.LoginResult.Conf;
import com.taldatec.wallet.entity.MerchantInfo;
import com.taldatec.wallet.entity.MoAreaData;
import com.taldatec.wallet.entity.MoBankData;
import com.taldatec.wallet.entity.MoBaseBill.BillType;
import com.taldatec.wallet.entity.MoBillDatas;
import com.taldatec.wallet.entity.MoBillDatas.MoBill;
import com.taldatec.wallet.entity.MoConsumptionBill;
import com.taldatec.wallet.entity.MoContactor;
import com.taldatec.wallet.entity.MoOrderInfo;
import com.taldatec.wallet.entity.MoReturnBackData;
import com.taldatec.wallet.entity.MoTransferBill;
import com.taldatec.wallet.entity.MoWithdrawalBill;
import com.taldatec.wallet.entity.SettleList;
import com.taldatec.wallet.entity.TradeList;
import com.taldatec.wallet.entity.UpdateInfo;
import com.taldatec.wallet.info.InfoItem;
import com.taldatec.wallet.util.Base64Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应数据的解析器
 */
public class ResponseParser {

	/**
	 * Unlike most parsers here, this one does not check the result code before reading the
	 * payload. Each of the balance, info, auth and confs sections is read whenever its key is
	 * present, so a failed login can still fill them. mBalance and mInfo are written into
	 * directly, so LoginResult has to construct both; a section that is absent leaves them as
	 * constructed.
	 */
	public static LoginResult parseLoginResult(String content) throws JSONException {
		LoginResult result = new LoginResult();

		JSONObject json = new JSONObject(content);

		// Both values are required, so a response without either fails with JSONException before
		// any section is read.
		result.result = json.getInt(CommonParams.RESULT);
		result.desc = json.getString(CommonParams.DESC);

		if (json.has(LoginRequestKeys.BALANCE)) {
			JSONObject balanceJson = json.getJSONObject(LoginRequestKeys.BALANCE);

			// The five core amounts are mandatory once the balance object exists. An empty string
			// is stored as "0.00" and any other text is kept unformatted: "" gives "0.00", while
			// "12.5" stays "12.5".
			String temStr = balanceJson.getString(LoginRequestKeys.TOTAL);
			result.mBalance.total = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = balanceJson.getString(LoginRequestKeys.REAL_SETT);
			result.mBalance.realSett = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = balanceJson.getString(LoginRequestKeys.USABLE);
			result.mBalance.usable = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = balanceJson.getString(LoginRequestKeys.FREEZE);
			result.mBalance.freeze = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = balanceJson.getString(LoginRequestKeys.CLEARING);
			result.mBalance.clearing = TextUtils.isEmpty(temStr) ? "0.00" : temStr;

			// The three MBB amounts are optional. When a key is missing, the field keeps the value
			// Balance was constructed with rather than being set to "0.00".
			if (balanceJson.has(LoginRequestKeys.MBB_AMT)) {
				temStr = balanceJson.getString(LoginRequestKeys.MBB_AMT);
				result.mBalance.MBBAmt = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
			if (balanceJson.has(LoginRequestKeys.MBB_PROFIT_AMT)) {
				temStr = balanceJson.getString(LoginRequestKeys.MBB_PROFIT_AMT);
				result.mBalance.MBBProfitAmt = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
			if (balanceJson.has(LoginRequestKeys.MBB_PROFIT_SUM)) {
				temStr = balanceJson.getString(LoginRequestKeys.MBB_PROFIT_SUM);
				result.mBalance.MBBProfitSum = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
		}
		if (json.has(LoginRequestKeys.INFO)) {
			JSONObject infoJson = json.getJSONObject(LoginRequestKeys.INFO);
			// Once the info object is present, every field in it is required. The first-login and
			// status flags arrive as text and are converted below, while isBindMpos and
			// merchantStatus are read with getBoolean and getInt.
			result.mInfo.id = infoJson.getString(LoginRequestKeys.ID);
			result.mInfo.accNo = infoJson.getString(LoginRequestKeys.ACC_NO);

			String temStr = infoJson.getString(LoginRequestKeys.FIRST_LOGIN);
			// An empty string gives 0. A non-numeric value makes Integer.parseInt throw
			// NumberFormatException, which is unchecked and escapes the declared JSONException.
			result.mInfo.isFirstLogin = TextUtils.isEmpty(temStr) ? 0 : Integer.parseInt(temStr);

			result.mInfo.email = infoJson.getString(LoginRequestKeys.EMAIL);

			// Same empty-to-zero rule as the first-login flag: "" gives 0 and "2" gives 2.
			temStr = infoJson.getString(LoginRequestKeys.STATUS);
			result.mInfo.status = TextUtils.isEmpty(temStr) ? 0 : Integer.parseInt(temStr);

			result.mInfo.platformID = infoJson.getString(LoginRequestKeys.PLATFORM_ID);
			result.mInfo.shortName = infoJson.getString(LoginRequestKeys.SHORT_NAME);
			result.mInfo.name = infoJson.getString(LoginRequestKeys.NAME);
			result.mInfo.mobileNo = infoJson.getString(LoginRequestKeys.MOBILE_NO);
			result.mInfo.isBindMpos = infoJson.getBoolean(LoginRequestKeys.IS_BIND_MPOS);
			result.mInfo.merchantStatus = infoJson.getInt(LoginRequestKeys.MERCHANT_STATUS);
		}
		if (json.has(LoginRequestKeys.AUTH)) {
			// The presence check uses the LoginRequestKeys constant, but the read uses this
			// literal, so the two must name the same key; if they differ, getJSONArray throws
			// here.
			JSONArray authJson = json.getJSONArray("auth");

			ArrayList<String> auth = new ArrayList<String>();

			for (int i = 0; i < authJson.length(); i++) {

				String s = authJson.getString(i);
				auth.add(s);
			}
			// An empty array leaves result.auth as constructed instead of assigning an empty list,
			// so callers see no difference between an absent auth section and an empty one.
			if (auth.size() > 0) {
				result.auth = auth;
			}
		}
		// Unlike auth, confs is assigned even when the array is empty, so an empty confs list
		// means the key was sent.
		if (json.has(LoginRequestKeys.CONFS)) {
			JSONArray confJson = json.getJSONArray(LoginRequestKeys.CONFS);
			ArrayList<Conf> confs = new ArrayList<Conf>();
			for (int i = 0; i < confJson.length(); i++) {

				JSONObject item = confJson.getJSONObject(i);
				Conf c = new Conf();
				c.id = item.getString(LoginRequestKeys.CONF_ID);
				c.name = item.getString(LoginRequestKeys.CONF_NAME);
				// Each conf value must be numeric; one bad entry fails the parse of the whole
				// login response.
				c.value = item.getInt(LoginRequestKeys.CONF_VALUE);
				confs.add(c);
			}
			result.confs = confs;
		}

		return result;
	}

	/**
	 * Reads the same amounts as the balance section of the login response, but from the top level
	 * of the JSON. It returns null instead of an object whenever the result code is not 0, so
	 * callers must check for null. The description is never read.
	 */
	public static Balance parseBalance(String content) throws JSONException {
		Balance balance = null;

		JSONObject json = new JSONObject(content);

		if (json.getInt(CommonParams.RESULT) == 0) {
			balance = new Balance();
			String temStr = json.getString(LoginRequestKeys.TOTAL);
			balance.total = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = json.getString(LoginRequestKeys.REAL_SETT);
			balance.realSett = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = json.getString(LoginRequestKeys.USABLE);
			balance.usable = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = json.getString(LoginRequestKeys.FREEZE);
			balance.freeze = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			temStr = json.getString(LoginRequestKeys.CLEARING);
			balance.clearing = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			
			if (json.has(LoginRequestKeys.MBB_AMT)) {
				temStr = json.getString(LoginRequestKeys.MBB_AMT);
				balance.MBBAmt = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
			if (json.has(LoginRequestKeys.MBB_PROFIT_AMT)) {
				temStr = json.getString(LoginRequestKeys.MBB_PROFIT_AMT);
				balance.MBBProfitAmt = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
			if (json.has(LoginRequestKeys.MBB_PROFIT_SUM)) {
				temStr = json.getString(LoginRequestKeys.MBB_PROFIT_SUM);
				balance.MBBProfitSum = TextUtils.isEmpty(temStr) ? "0.00" : temStr;
			}
		}

		return balance;
	}
	
	/**
	 * Returns a raw List whose elements are MoContactor. A non-zero result gives an empty list
	 * rather than an error, so a failure and a user with no contacts look the same to the caller.
	 */
	public static List parseContactors(String contentStr) throws JSONException {
		JSONObject json = new JSONObject(contentStr);
		
		int result = json.getInt(CommonParams.RESULT);
		// The description is read only so that its absence throws; the value itself is discarded.
		json.getString(CommonParams.DESC);
		
		ArrayList<MoContactor> list = new ArrayList<MoContactor>();
		if (result == 0) {
			JSONArray contacts;
			// A missing or non-array contactors value is caught here and becomes an empty list. A
			// bad field inside any entry is not caught and still throws JSONException out of the
			// method.
			try {
				contacts = json.getJSONArray(GetTransAcctParams.CONTACTORS);
			} catch (Exception e) {
				e.printStackTrace();
				return list;
			}
			for (int i = 0; i < contacts.length(); i++) {
				MoContactor contact = new MoContactor();
				JSONObject content = contacts.getJSONObject(i);
				contact.id = content.getInt(GetTransAcctParams.ID);
				contact.merchNo = content.getString(GetTransAcctParams.MERCH_NO);
				contact.bankCode = content.getString(GetTransAcctParams.BANK_CODE);
				contact.bankName = content.getString(GetTransAcctParams.BANK_NAME);
				contact.bankAccNo = content.getString(GetTransAcctParams.BANK_ACC_NO);
				contact.remark = content.getString(GetTransAcctParams.REMARK);
				contact.bankAccName = content.getString(GetTransAcctParams.BANK_ACC_NAME);
				list.add(contact);
			}
		}
		return list;
	}
	
	/**
	 * On success, desc does not hold the server message: it carries sendId if that key is present,
	 * else dymNo, and keeps BaseResult's default if neither key exists. On failure it carries the
	 * server's description, so a response with code 3 yields result 3 and that description text.
	 */
	public static BaseResult parseSendResult(String contentStr) throws JSONException {
		JSONObject json = new JSONObject(contentStr);

		int result = json.getInt(CommonParams.RESULT);
		// The description is required even on success, where it is then dropped in favour of the
		// id.
		String desc = json.getString(CommonParams.DESC);

		BaseResult bResult = new BaseResult();
		bResult.result = result;

		if (result == 0) {
			if (json.has("sendId")) {
				bResult.desc = json.getString("sendId");
			} else if (json.has("dymNo")) {
				bResult.desc = json.getString("dymNo");
			}
		} else {
			bResult.desc = desc;
		}

		return bResult;

	}

	/**
	 * Copies only the code and the description and ignores every other field. The description is
	 * required even when the code is 0.
	 */
	public static BaseResult parseBaseResult(String contentStr) throws JSONException {
		JSONObject json = new JSONObject(contentStr);

		int result = json.getInt(CommonParams.RESULT);
		String desc = json.getString(CommonParams.DESC);

		BaseResult bResult = new BaseResult();
		bResult.result = result;
		bResult.desc = desc;

		return bResult;
	}

	/**
	 * When the code is 0 the banks array is required and each entry needs both name and code. On
	 * any other code the list comes back empty and the description is never read.
	 */
	public static List<MoBankData> parseBankList(String contentStr) throws JSONException {
		ArrayList<MoBankData> list = new ArrayList<MoBankData>();
		JSONObject content = new JSONObject(contentStr);
		int result = content.getInt(CommonParams.RESULT);

		if (result == 0) {
			JSONArray datas = content.getJSONArray(RequestValues.BANKS);
			for (int i = 0; i < datas.length(); i++) {
				MoBankData bank = new MoBankData();
				JSONObject item = datas.getJSONObject(i);
				bank.name = item.getString(RequestValues.NAME);
				bank.code = item.getString(RequestValues.CODE);
				list.add(bank);
			}
		}
		return list;
	}

	/**
	 * Uses literal key names rather than the shared constants. Each area code must be readable as
	 * an int, and a non-zero result yields an empty list.
	 */
	public static List<MoAreaData> parseAreaList(String contentStr) throws JSONException {
		ArrayList<MoAreaData> list = new ArrayList<MoAreaData>();
		JSONObject jsonObj = new JSONObject(contentStr);
		int result = jsonObj.getInt("result");
		if (result == 0) {
			JSONArray items = jsonObj.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject itemObject = items.getJSONObject(i);
				MoAreaData data = new MoAreaData();
				data.code = itemObject.getInt("code");
				data.name = itemObject.getString("name");
				list.add(data);
			}
		}
		return list;
	}

	/**
	 * The result and description are always copied. The eleven payment fields, including signMsg,
	 * are required only when the code is 0 and keep their defaults otherwise. Each value is copied
	 * as the string sent, with no checking or verification here.
	 */
	public static MoOrderInfo parseOrderInfo(String contentStr) throws JSONException {

		MoOrderInfo cashOrderInfo = new MoOrderInfo();
		JSONObject jObj = new JSONObject(contentStr);
		int result = jObj.getInt(CommonParams.RESULT);
		String desc = jObj.getString(CommonParams.DESC);

		cashOrderInfo.result = result;
		cashOrderInfo.desc = desc;

		if (result == 0) {
			cashOrderInfo.apiName = jObj.getString(PayParamNames.API_NAME);
			cashOrderInfo.apiVersion = jObj.getString(PayParamNames.API_VERSION);
			cashOrderInfo.platformID = jObj.getString(PayParamNames.PLATFORM_ID);
			cashOrderInfo.merchNo = jObj.getString(PayParamNames.MERCH_NO);
			cashOrderInfo.tradeNo = jObj.getString(PayParamNames.TRADE_NO);
			cashOrderInfo.tradeDate = jObj.getString(PayParamNames.TRADE_DATE);
			cashOrderInfo.amt = jObj.getString(PayParamNames.AMT);
			cashOrderInfo.merchUrl = jObj.getString(PayParamNames.MERCH_URL);
			cashOrderInfo.merchParam = jObj.getString(PayParamNames.MERCH_PARAM);
			cashOrderInfo.tradeSummary = jObj.getString(PayParamNames.TRADE_SUMMARY);
			cashOrderInfo.signMsg = jObj.getString(PayParamNames.SIGN_MSG);
		}
		return cashOrderInfo;
	}

	/**
	 * On code 0 the code, message and detail strings under the TransferApplyParams keys are
	 * required, so a success response without them throws. On any other code only result and desc
	 * are filled.
	 */
	public static ConfirmResult parseInfoResult(String contentStr) throws JSONException {
		ConfirmResult result = new ConfirmResult();
		JSONObject jsonObject = new JSONObject(contentStr);
		result.result = jsonObject.getInt(CommonParams.RESULT);
		result.desc = jsonObject.getString(CommonParams.DESC);
		
		if (result.result == 0) {
			result.code = jsonObject.getString(TransferApplyParams.CODE);
			result.message = jsonObject.getString(TransferApplyParams.MESSAGE);
			result.detail = jsonObject.getString(TransferApplyParams.DETAIL);
		}
		return result;
	}

	/**
	 * On success, desc receives the uid of the first element of items; later elements are ignored,
	 * and an empty array makes getJSONObject(0) throw JSONException. On failure, desc holds the
	 * server's description, which is read only in that branch.
	 */
	public static BaseResult parseUidResult(String contentStr) throws JSONException {
		JSONObject jsonObject = new JSONObject(contentStr);
		int result = jsonObject.getInt("result");
		BaseResult base = new BaseResult();
		base.result = result;
		if (result == 0) {
			JSONArray items = jsonObject.getJSONArray("items");
			JSONObject item = items.getJSONObject(0);
			base.desc = item.getString("uid");
		} else {
			base.desc = jsonObject.getString("desc");
		}

		return base;
	}

	/**
	 * Returns null for any non-zero result, so a returned object always has result 0. All eighteen
	 * string fields are then required, and name is filled from the corporation key.
	 */
	public static MoReturnBackData parseReturnBackData(String contentStr) throws JSONException {
		
		MoReturnBackData data = null;
		
		JSONObject jsonObject = new JSONObject(contentStr);
		int result = jsonObject.getInt("result");
		if (result == 0) {
			data = new MoReturnBackData();
			
			data.result = result;
			data.desc = jsonObject.getString("desc");
			data.name = jsonObject.getString("corporation");
			data.idNo = jsonObject.getString("idNo");
			data.idFile1 = jsonObject.getString("idFile1");
			data.idFile1Url = jsonObject.getString("idFile1Url");
			data.idFile2 = jsonObject.getString("idFile2");
			data.idFile2Url = jsonObject.getString("idFile2Url");
			data.idFile3 = jsonObject.getString("idFile3");
			data.idFile3Url = jsonObject.getString("idFile3Url");
			data.bankName = jsonObject.getString("bankName");
			data.bankAddress = jsonObject.getString("bankAddress");
			data.bankAccName = jsonObject.getString("bankAccName");
			data.bankNo = jsonObject.getString("bankNo");
			data.bankCode = jsonObject.getString("bankCode");
			data.bankFile1 = jsonObject.getString("bankFile1");
			data.bankFile1Url = jsonObject.getString("bankFile1Url");
			data.bankFile2 = jsonObject.getString("bankFile2");
			data.bankFile2Url = jsonObject.getString("bankFile2Url");
		}

		return data;
	}

	
	/**
	 * The paging values come from the nested data object: currentPage becomes pageNo, pageNum
	 * becomes totalPages and total becomes totalCount. Item keys land in BillDetail fields with
	 * different names (TRADENO into status, SHORTNAME into accountNo, TRADESUMMER into bankName,
	 * TRADENAME into remark), so the key, not the field name, tells what each value holds.
	 */
	public static BillPage parseTradeBillPage(String contentStr) throws JSONException {
		JSONObject jObj = new JSONObject(contentStr);
		
		int result = jObj.getInt(CommonParams.RESULT);
		String desc = jObj.getString(CommonParams.DESC);
		
		BillPage billPage = new BillPage();
		billPage.result = result;
		billPage.desc = desc;
		
		if (result == 0) {
			JSONObject data_jObj = jObj.getJSONObject("data");
			
			billPage.pageNo = data_jObj.getInt("currentPage");// 当前请求页
			billPage.pageSize = data_jObj.getInt("pageSize");// 每页显示条数
			billPage.totalPages = data_jObj.getInt("pageNum");
			billPage.totalCount = data_jObj.getInt("total");
			
			JSONArray items = data_jObj.getJSONArray("items");
			// records is assigned only when at least one item arrives; an empty page leaves it as
			// BillPage constructed it.
			if (items.length() > 0) {
				List<BillDetail> list = new ArrayList<BillDetail>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item_jObj = items.getJSONObject(i);
					
					BillDetail det = new BillDetail();
					det.amount = item_jObj.getDouble("TRADEAMT");
					// TRADENO is read as an int here, whereas parseBillDatas reads the same key as
					// a long.
					det.status = item_jObj.getInt("TRADENO");
					det.accountName = item_jObj.getString("MERCHACCNO");
					det.accountNo = item_jObj.getString("SHORTNAME");
					det.bankName = item_jObj.getString("TRADESUMMER");
					det.count = item_jObj.getInt("RN");
					det.time = item_jObj.getString("TRADETIME");
					det.fee = item_jObj.getDouble("ACCAMT");
					det.remark = item_jObj.getString("TRADENAME");
					
					list.add(det);
				}
				billPage.records = list;
			}
		}
		
		return billPage;
	}
	
	/**
	 * Same envelope and paging handling as parseTradeBillPage, but items become BillRecord:
	 * TRADETYPE goes into status, TRADESTATUS into index, MBBACCAMT into fee and PLATFORMID into
	 * summary. As there, records stays unassigned for an empty page.
	 */
	public static BillPageResult parseTradeTypeBillPage(String contentStr) throws JSONException {
		JSONObject jObj = new JSONObject(contentStr);
		
		int result = jObj.getInt(CommonParams.RESULT);
		String desc = jObj.getString(CommonParams.DESC);
		
		BillPageResult billPage = new BillPageResult();
		billPage.result = result;
		billPage.desc = desc;
		
		if (result == 0) {
			JSONObject data_jObj = jObj.getJSONObject("data");
			
			billPage.pageNo = data_jObj.getInt("currentPage");// 当前请求页
			billPage.pageSize = data_jObj.getInt("pageSize");// 每页显示条数
			billPage.totalPages = data_jObj.getInt("pageNum");
			billPage.totalCount = data_jObj.getInt("total");
			
			JSONArray items = data_jObj.getJSONArray("items");
			if (items.length() > 0) {
				List<BillRecord> list = new ArrayList<BillRecord>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item_jObj = items.getJSONObject(i);
					
					BillRecord record = new BillRecord();
					record.amount = item_jObj.getDouble("TRADEAMT");
					record.status = item_jObj.getInt("TRADETYPE");
					record.accountName = item_jObj.getString("SHORTNAME");
					record.accountNo = item_jObj.getString("MERCHNO");
					record.count = item_jObj.getInt("RN");
					record.index = item_jObj.getInt("TRADESTATUS");
					record.fee = item_jObj.getDouble("MBBACCAMT");
					record.time = item_jObj.getString("TRADETIME");
					record.summary = item_jObj.getString("PLATFORMID");
					record.remark = item_jObj.getString("TRADENAME");
					
					list.add(record);
				}
				billPage.records = list;
			}
			
		}
		
		return billPage;
	}

	/**
	 * On success, total and type are required, but the detail fields are read only when type is 1.
	 * For any other type those fields keep their defaults, so a response with type 2 needs no
	 * name, account or bank keys.
	 */
	public static MerchantInfo parseMerchantInfo(String contentStr) throws JSONException {
		JSONObject jObj = new JSONObject(contentStr);
		
		int result = jObj.getInt(CommonParams.RESULT);
		String desc = jObj.getString(CommonParams.DESC);
		
		MerchantInfo merchant = new MerchantInfo();
		merchant.result = result;
		merchant.desc = desc;
		
		if (result == 0) {
			merchant.total = jObj.getInt(MerchantParams.TOTAL);
			merchant.type = jObj.getInt(MerchantParams.TYPE);
			
			if (1 == merchant.type) {
				merchant.name = jObj.getString(MerchantParams.NAME);
				merchant.accountNo = jObj.getString(MerchantParams.ACCOUNT_NO);
				merchant.bankName = jObj.getString(MerchantParams.BANK_NAME);
				merchant.count = jObj.getInt(MerchantParams.COUNT);
				merchant.time = jObj.getString(MerchantParams.TIME);
				merchant.remark = jObj.getString(MerchantParams.REMARK);
			}
		}

		return merchant;
	}

	/**
	 * When the result is non-zero, or updateFlag is anything but 1, the update fields stay at
	 * their defaults. For example, a response with updateFlag 0 needs only the result, desc and
	 * updateFlag keys.
	 */
	public static UpdateInfo parseUpdateInfo(String contentStr) throws JSONException {
		JSONObject jObj = new JSONObject(contentStr);

		UpdateInfo info = new UpdateInfo();
		info.result = jObj.getInt(CommonParams.RESULT);
		info.desc = jObj.getString(CommonParams.DESC);

		if (info.result == 0) {
			info.updateFlag = jObj.getInt("updateFlag");
			// 有新版本时才带升级内容和下载地址
			if (1 == info.updateFlag) {
				info.updateContent = jObj.getString("updateContent");
				info.forceUpdate = jObj.getInt("forceUpdate");
				info.downloadUrl = jObj.getString("downloadUrl");
				info.versionName = jObj.getString("versionName");
			}
		}
		return info;
	}

	/**
	 * On success this returns seven label/value items in a fixed display order; on failure one
	 * item holding the server's desc.
	 */
	public static List<InfoItem> parseUserInfoItems(String contentStr) throws JSONException {
		ArrayList<InfoItem> infos = new ArrayList<InfoItem>();
		JSONObject jsonObject = new JSONObject(contentStr);
		int result = jsonObject.getInt("result");
		if (result == 0) {
			String name = jsonObject.getString(UserInfoParams.USER_NAME);
			InfoItem item0 = new InfoItem("用户姓名：" , name);
			infos.add(item0);

			// Status 1 is shown as valid ("有效"); every other number, 0 included, is shown as
			// invalid.
			int status = jsonObject.getInt(UserInfoParams.USER_STATUS);
			String statusStr = "无效";
			if (status == 1) {
				statusStr = "有效";
			}
			InfoItem item1 = new InfoItem("用户状态：", statusStr);
			infos.add(item1);

			String mobileNo = jsonObject.getString(UserInfoParams.MOBILE_NO);
			// From here on the labels carry no trailing full-width colon, unlike the first two.
			InfoItem item2 = new InfoItem("手机号", mobileNo);
			infos.add(item2);

			String merchantAccNo = jsonObject.getString(UserInfoParams.MERCHANT_ACC_NO);
			InfoItem item3 = new InfoItem("商户账号", merchantAccNo);
			infos.add(item3);

			String merchantShortName = jsonObject.getString(UserInfoParams.MERCHANT_SHORT_NAME);
			InfoItem item4 = new InfoItem("商户简称", merchantShortName);
			infos.add(item4);

			// Merchant status 4 is shown as under review and 1 as normal; any other value, such as
			// 2, is shown as unknown.
			int merchantStatus = jsonObject.getInt(UserInfoParams.MERCHANT_STATUS);
			String merchantStatusStr = "未知";
			if (merchantStatus == 4) {
				merchantStatusStr = "审核中";
			} else if (merchantStatus == 1) {
				merchantStatusStr = "正常";
			}
			InfoItem item5 = new InfoItem("商户状态", merchantStatusStr);
			infos.add(item5);

			boolean isMpos = jsonObject.getBoolean(UserInfoParams.IS_BIND_MPOS);
			String isMposStr = isMpos ? "是" : "否";
			InfoItem item6 = new InfoItem("是否绑定Mpos", isMposStr);
			infos.add(item6);

		} else {
			// The failure item uses the literal text "desc" as its label and the server's
			// description as its value.
			infos.add(new InfoItem("desc", jsonObject.getString("desc")));
		}
		return infos;
	}

	/**
	 * totalNum is required in every response, including a failed one, because it is read before
	 * the result is checked. Items are read only when the result is 0 and detailData is present;
	 * an absent or empty array leaves items unassigned.
	 */
	public static TradeList parseTransferBills(String contentStr) throws JSONException {
		TradeList tradeList = new TradeList();

		JSONObject jObj = new JSONObject(contentStr);
		tradeList.result = jObj.getInt("result");
		tradeList.desc = jObj.getString("desc");
		tradeList.total = jObj.getInt("totalNum");

		if (tradeList.result == 0 && jObj.has("detailData")) {
			JSONArray items = jObj.getJSONArray("detailData");
			if (items.length() > 0) {
				List<MoTransferBill> list = new ArrayList<MoTransferBill>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					MoTransferBill record = new MoTransferBill();
					record.bankNum = item.getString("bankNum");
					record.reason = item.getString("reason");
					record.auditName = item.getString("auditName");
					record.bankName = item.getString("bankName");
					record.bankCode = item.getString("bankCode");
					record.id = item.getInt("id");
					record.applyName = item.getString("applyName");
					// tradeSummary arrives Base64-encoded and is decoded through Base64Utils
					// before it is stored; every other field is copied as sent.
					record.tradeSummary = Base64Utils.decodeToString(item.getString("tradeSummary"));
					record.batchNo = item.getInt("batchNo");
					record.auditTime = item.getString("auditTime");
					record.bankAccName = item.getString("bankAccName");
					record.bankAccNo = item.getString("bankAccNo");
					record.merchFee = item.getDouble("merchFee");
					record.time = item.getString("applyTime");
					record.status = item.getInt("status");
					record.settAmt = item.getDouble("settAmt");
					record.type = item.getInt("type");
					record.shortName = item.getString("shortName");
					// The three bill parsers all fill time, status, settAmt, type and shortName.
					// billType marks which parser produced the record.
					record.billType = BillType.Transfer;
					list.add(record);
				}
				tradeList.items = list;
			}
		}
		return tradeList;
	}

	/**
	 * Uses the same envelope and presence rules as parseTransferBills. Here reqTime is stored as
	 * time, and dealTime and settTime are kept as separate strings.
	 */
	public static SettleList parseWithdrawalBills(String contentStr) throws JSONException {
		SettleList settleList = new SettleList();

		JSONObject jObj = new JSONObject(contentStr);
		settleList.result = jObj.getInt("result");
		settleList.desc = jObj.getString("desc");
		settleList.total = jObj.getInt("totalNum");

		if (settleList.result == 0 && jObj.has("detailData")) {
			JSONArray items = jObj.getJSONArray("detailData");
			if (items.length() > 0) {
				List<MoWithdrawalBill> list = new ArrayList<MoWithdrawalBill>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					MoWithdrawalBill record = new MoWithdrawalBill();
					record.dealTime = item.getString("dealTime");
					record.operName = item.getString("operName");
					record.settTime = item.getString("settTime");
					record.time = item.getString("reqTime");
					record.status = item.getInt("status");
					record.settAmt = item.getDouble("settAmt");
					record.type = item.getInt("type");
					record.shortName = item.getString("shortName");
					record.billType = BillType.Withdrawal;
					list.add(record);
				}
				settleList.items = list;
			}
		}
		return settleList;
	}

	/**
	 * Uses the same envelope and presence rules as parseTransferBills. The amount arrives under
	 * amt and the type under tradeType and are stored in settAmt and type. returnAmt is kept as a
	 * string while merchFee is read as a double.
	 */
	public static AccountList parseConsumptionBills(String contentStr) throws JSONException {

		AccountList accountList = new AccountList();

		JSONObject jObj = new JSONObject(contentStr);
		accountList.result = jObj.getInt("result");
		accountList.desc = jObj.getString("desc");
		accountList.total = jObj.getInt("totalNum");

		if (accountList.result == 0 && jObj.has("detailData")) {
			JSONArray items = jObj.getJSONArray("detailData");
			if (items.length() > 0) {
				List<MoConsumptionBill> list = new ArrayList<MoConsumptionBill>();
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					MoConsumptionBill record = new MoConsumptionBill();
					record.returnAmt = item.getString("returnAmt");
					record.tradeSummer = item.getString("tradeSummer");
					record.tradeDate = item.getString("tradeDate");
					record.accDate = item.getString("accDate");
					record.orderNo = item.getString("orderNo");
					record.payType = item.getInt("payType");
					record.payDate = item.getString("payDate");
					record.accOrderNo = item.getString("accOrderNo");
					record.channel = item.getInt("channel");
					record.merchFee = item.getDouble("merchFee");
					record.time = item.getString("tradeTime");
					record.status = item.getInt("status");
					record.settAmt = item.getDouble("amt");
					record.type = item.getInt("tradeType");
					record.shortName = item.getString("shortName");
					record.billType = BillType.Consumption;
					list.add(record);
				}
				accountList.items = list;
			}
		}
		return accountList;
	}

	/**
	 * Unlike the other page parsers, every item field is optional: a missing key leaves the MoBill
	 * default, so items of differing shapes parse without error. The paging values, however, are
	 * required and are read after the loop, so a page whose items all parse can still fail on a
	 * missing currentPage.
	 */
	public static MoBillDatas parseBillDatas(String content) throws JSONException {
		MoBillDatas moBillDatas = new MoBillDatas();
		JSONObject jObj = new JSONObject(content);

		int result = jObj.getInt("result");
		String desc = jObj.getString("desc");

		moBillDatas.result = result;
		moBillDatas.desc = desc;

		if (result == 0 && jObj.has("data")) {
			JSONObject data_jObj = jObj.getJSONObject("data");
			if (jObj.has("total")) {
				moBillDatas.pageNo = data_jObj.getInt("total");
			}

			JSONArray items = data_jObj.getJSONArray("items");
			List<MoBill> list = new ArrayList<MoBill>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item_jObj = items.getJSONObject(i);

				MoBill moBill = new MoBill();

				if (item_jObj.has("TRADEAMT")) {
					moBill.TRADEAMT = item_jObj.getDouble("TRADEAMT");
				}

				if (item_jObj.has("TRADENO")) {
					// TRADENO is read as a long here, so trade numbers beyond the int range are
					// kept whole.
					moBill.TRADENO = item_jObj.getLong("TRADENO");
				}

				if (item_jObj.has("MERCHACCNO")) {
					moBill.MERCHACCNO = item_jObj.getString("MERCHACCNO");
				}

				if (item_jObj.has("REMARK")) {
					moBill.REMARK = item_jObj.getString("REMARK");
				}

				if (item_jObj.has("SHORTNAME")) {
					moBill.SHORTNAME = item_jObj.getString("SHORTNAME");
				}

				if (item_jObj.has("TRADETIME")) {
					moBill.TRADETIME = item_jObj.getString("TRADETIME");
				}

				if (item_jObj.has("RN")) {
					moBill.RN = item_jObj.getInt("RN");
				}

				if (item_jObj.has("TRADESUMMER")) {
					moBill.TRADESUMMER = item_jObj.getString("TRADESUMMER");
				}

				if (item_jObj.has("ACCAMT")) {
					moBill.ACCAMT = item_jObj.getDouble("ACCAMT");
				}

				if (item_jObj.has("PAYTYPE")) {
					moBill.PAYTYPE = item_jObj.getInt("PAYTYPE");
				}

				if (item_jObj.has("FUNDTYPE")) {
					moBill.FUNDTYPE = item_jObj.getInt("FUNDTYPE");
				}

				if (item_jObj.has("TRADENAME")) {
					moBill.TRADENAME = item_jObj.getString("TRADENAME");
				}

				// Computed from whatever FUNDTYPE holds, including its default value when the
				// FUNDTYPE key was absent.
				moBill.FUNDTYPE_NAME = MoBillDatas.getBillTypeName(moBill.FUNDTYPE);

				list.add(moBill);
			}
			// These assignments run after the loop and replace the pageNo set from total above, so
			// pageNo ends up holding currentPage.
			moBillDatas.pageNo = data_jObj.getInt("currentPage");// 当前请求页
			moBillDatas.pageSize = data_jObj.getInt("pageSize");// 每页显示条数
			moBillDatas.totalPages = data_jObj.getInt("pageNum");
			moBillDatas.totalCount = data_jObj.getInt("total");
			// Unlike the other page parsers, bills is assigned even when items is empty, so a
			// successful empty page yields an empty list.
			moBillDatas.bills = list;
		}
		return moBillDatas;
	}

}
