/*
 * Sends form posts and multipart uploads through one shared OkHttpClient, and downloads images.
 * post and upload build a Request and pass it to send, which enqueues it; the outcome goes to
 * deliver, which posts onSuccess with the body or onFailure with a message to the main thread
 * unless the call was cancelled. loadImage bypasses deliver and reports on OkHttp's callback
 * thread. The show helpers only display toasts.
 */
package com.taldatec.wallet.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.taldatec.wallet.R;
import com.taldatec.wallet.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 网络请求：表单提交和文件上传的结果原样在主线程交给回调
 */
public class HttpClient {

	/**
	 * One client for all calls, so its dispatcher threads and connection pool are shared.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	/**
	 * Each value is sent as String.valueOf, so a null value goes as the text "null" and a number
	 * goes in its decimal form.
	 */
	public static Call post(String url, Map<String, ?> params, HttpCallback callback) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Map.Entry<String, ?> entry : params.entrySet()) {
			builder.add(entry.getKey(), String.valueOf(entry.getValue()));
		}
		return send(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	public static Call request(String url, Map<String, ?> params, HttpCallback callback) {
		return post(url, params, callback);
	}

	/**
	 * encrypted 只说明返回是否加密，返回内容都原样交给回调
	 */
	public static Call request(String url, Map<String, ?> params, boolean encrypted, HttpCallback callback) {
		return post(url, params, callback);
	}

	/**
	 * files and fieldNames are paired by index, so fieldNames needs at least files.length entries;
	 * with two files the parts are fieldNames[0] and fieldNames[1], each sent as
	 * application/octet-stream under the file's own name, followed by the params as plain parts.
	 */
	public static Call upload(String url, File[] files, String[] fieldNames, List<RequestParam> params,
			HttpCallback callback) {
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (int i = 0; i < files.length; i++) {
			builder.addFormDataPart(fieldNames[i], files[i].getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), files[i]));
		}
		for (RequestParam param : params) {
			builder.addFormDataPart(param.key, param.value);
		}
		return send(new Request.Builder().url(url).post(builder.build()).build(), callback);
	}

	/**
	 * Unlike send, the callback runs on OkHttp's background thread and there is no isCanceled
	 * check, so implementations must post UI work to the main thread themselves.
	 */
	public static Call loadImage(String url, final ImageCallback callback) {
		Call call = client.newCall(new Request.Builder().url(url).build());
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				callback.onError(getMessage(e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// A non-2xx reply is closed unread and reported as text such as "HTTP 404".
				if (!response.isSuccessful()) {
					response.body().close();
					callback.onError("HTTP " + response.code());
					return;
				}
				// decodeStream returns null when the bytes are not an image, which is then
				// reported as a parse failure; the body is closed after decoding in both cases.
				Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
				response.body().close();
				if (bitmap == null) {
					callback.onError("图片解析失败");
				} else {
					callback.onSuccess(bitmap);
				}
			}
		});
		return call;
	}

	/**
	 * Returns the Call so callers can cancel it, after which deliver drops the result.
	 */
	private static Call send(Request request, final HttpCallback callback) {
		final Call call = client.newCall(request);
		call.enqueue(new Callback() {

			@Override
			public void onFailure(Request request, IOException e) {
				deliver(call, callback, false, getMessage(e));
			}

			@Override
			public void onResponse(Response response) throws IOException {
				// Only a 2xx reply has its whole body read as a string; a 500 reply, for example,
				// reaches onFailure as "HTTP 500".
				if (response.isSuccessful()) {
					deliver(call, callback, true, response.body().string());
				} else {
					// Closing the unread body releases the connection.
					response.body().close();
					deliver(call, callback, false, "HTTP " + response.code());
				}
			}
		});
		return call;
	}

	// 已取消的请求不再回调
	private static void deliver(final Call call, final HttpCallback callback, final boolean success,
			final String text) {
		// A main-looper Handler moves the callback off OkHttp's thread, which is why HttpCallback
		// methods run on the main thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				// Checked on the main thread when the callback runs, so a cancel made after the
				// response arrived but before this point still suppresses it.
				if (call.isCanceled()) {
					return;
				}
				if (success) {
					callback.onSuccess(text);
				} else {
					callback.onFailure(text);
				}
			}
		});
	}

	/**
	 * Some IOExceptions carry no message; toString then gives at least the exception class name.
	 */
	private static String getMessage(IOException e) {
		return e.getMessage() == null ? e.toString() : e.getMessage();
	}

	public static void showError(Context context, String msg) {
		ToastUtils.showToast(context, msg);
	}

	public static void showParseError(Context context) {
		ToastUtils.showToast(context, "数据解析错误");
	}

	public static void showEmptyError(Context context) {
		ToastUtils.showToast(context, "返回数据为空");
	}

	public static void showNetworkError(Context context) {
		// Uses a string resource, while the other helpers pass fixed text.
		ToastUtils.showToast(context, R.string.net_work_broken);
	}

	/**
	 * The toast says the verification code was sent, so it fits only that reply.
	 */
	public static void showSuccess(Context context) {
		ToastUtils.showToast(context, "验证码已发送");
	}
}
