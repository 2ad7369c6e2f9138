package com.selvalin.qiyirong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalin.qiyirong.aplication.QiYiRongAplication;
import com.selvalin.qiyirong.control.activity.WebViewActivity;
import com.selvalin.qiyirong.control.activity.WebViewActivityYiBo;
import com.selvalin.qiyirong.control.activity.mine.UnLoginActivity;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.preference.LoginConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;


/**
 * Shared helpers: the requests of the proxies, formatting, screen sizes, images, login state,
 * input checks and the web pages.
 */
public class LCUtils {

	private static final String TAG = "LCUtils";

	private static final String[] CN_NUMBERS = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖" };
	private static final String[] CN_DIGIT_UNITS = { "", "拾", "佰", "仟" };
	private static final String[] CN_GROUP_UNITS = { "", "万", "亿", "兆" };

	/**
	 * GETs url off the main thread and hands the reply to the mediator named tag, as a
	 * notification named tag whose body is the reply text and whose type is code. A failed
	 * request gives an empty body. proxyTag names the sending proxy in the log.
	 */
	public static void getRequestHttp(final Context context, final String tag, final String proxyTag, final String url,
			final String code, boolean isDialog) {
		new LoadTask(context, isDialog) {
			@Override
			protected Object doInBackground(Object... params) {
				Log.i(TAG, proxyTag + " " + code + " " + url);
				return MHttpClient.get(context, url);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				sendResult(tag, result, code);
			}
		}.execute();
	}

	/**
	 * As getRequestHttp, but POSTs params as a form.
	 */
	public static void postRequestHttp(Context context, final String tag, final String proxyTag, final String url,
			final String code, final HashMap<String, String> params, boolean isDialog) {
		new LoadTask(context, isDialog) {
			@Override
			protected Object doInBackground(Object... objects) {
				Log.i(TAG, proxyTag + " " + code + " " + url);
				return MHttpClient.post(url, params);
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				sendResult(tag, result, code);
			}
		}.execute();
	}

	/**
	 * Sent as a PureMVC notification named tag: it reaches every mediator that lists tag among its
	 * interests (a list adapter's tag, such as "BenefitAdapter", reaches the list's mediator), and
	 * nobody when none listens.
	 */
	private static void sendResult(String tag, Object result, String code) {
		QiYiRongAplication.aplicationCaface.sendNotification(tag, result == null ? "" : result.toString(), code);
	}

	/**
	 * Seconds since 1970 as "yyyy-MM-dd".
	 */
	public static String getDateToString(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}

	/**
	 * Seconds since 1970 in the given pattern.
	 */
	public static String getDateToStringDate(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time * 1000));
	}

	/**
	 * Milliseconds since 1970 as "yyyy-MM-dd HH:mm".
	 */
	public static String getDateToStringMills(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	/**
	 * The current time for the "last refreshed" line of the lists.
	 */
	public static String getTime() {
		return new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/** 1234.5 gives "1234.50". */
	public static String getKeepTwoDecimal(double number) {
		return new DecimalFormat("0.00").format(number);
	}

	/** 0.12345 gives "0.123". */
	public static String getKeepThreeDecimal(double number) {
		return new DecimalFormat("0.000").format(number);
	}

	/**
	 * True when the amount text has at most two decimals: "12", "12.5" and "12.50" pass, "12.505"
	 * does not.
	 */
	public static boolean twoDecimal(String money) {
		int point = money.indexOf('.');
		return point < 0 || money.length() - point - 1 <= 2;
	}

	public static double getMinDouble(List<Double> numbers) {
		double min = numbers.get(0);
		for (double number : numbers) {
			if (number < min) {
				min = number;
			}
		}
		return min;
	}

	public static DisplayMetrics getPhoneScreen(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/** Screen height in px. */
	public static int measureHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** dp to px, rounded. */
	public static int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/** Height of the system status bar in px, 0 when the system does not say. */
	public static int getStatusBarHeight(Context context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	public static void displayImage(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageloadUtil.options);
	}

	/**
	 * defaultImage shows while loading, for an empty url and on failure.
	 */
	public static void displayImage(ImageView imageView, String url, int defaultImage) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageloadUtil.getOptions(defaultImage));
	}

	public static void displayImageHead(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, ImageloadUtil.headOptions);
	}

	/**
	 * The user counts as logged in while a token is stored (it is cleared on log-out and when the
	 * service answers 10003). The answer reaches handler as a message whose what is the caller's
	 * code and whose obj is the Boolean; when logged out the login screen is opened as well. The
	 * last argument is the callers' and does not change the check.
	 */
	public static void getIsLoginStatus(Activity activity, Handler handler, int what, boolean flag) {
		boolean isLogin = !TextUtils.isEmpty(LoginConfig.getInstance(activity).getToken());
		if (!isLogin) {
			Intent intent = new Intent(activity, UnLoginActivity.class);
			intent.putExtra("action", "nomal");
			activity.startActivity(intent);
		}
		handler.obtainMessage(what, Boolean.valueOf(isLogin)).sendToTarget();
	}

	/** Eleven digits starting 13 to 19. */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	/** Letters and digits only, with at least one of each. */
	public static boolean isLetterDigit(String str) {
		return str.matches("^[a-zA-Z0-9]+$") && str.matches(".*[0-9].*") && str.matches(".*[a-zA-Z].*");
	}

	/**
	 * A phone number with its middle four digits masked, "13812345678" gives "138****5678". Other
	 * text is returned as it is.
	 */
	public static String replacePhone(String phone) {
		if (phone == null || !phone.matches("^\\d{11}$")) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** Lower-case hex MD5 of the UTF-8 text. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Decodes Base64 picture data; characters outside the Base64 alphabet are skipped. Null when
	 * the data is no picture.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		try {
			byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The bitmap as JPEG in Base64 text. */
	public static String Bitmap2Base64(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * The picture at uri, or null when it cannot be read. The flag is the caller's and does not
	 * change the decoding.
	 */
	public static Bitmap decodeUriAsBitmap(Context context, Uri uri, boolean flag) {
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The file the camera and the cropper write the head picture to,
	 * qiyirong/ImageCache/image.png on the external storage.
	 */
	public static Uri getPath() {
		File file = new File(Environment.getExternalStorageDirectory(), "qiyirong/ImageCache/image.png");
		file.getParentFile().mkdirs();
		return Uri.fromFile(file);
	}

	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The versionName of the installed app, "" if unknown. */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Free text for a request: line breaks removed, null as "".
	 */
	public static String getStr(String str) {
		if (str == null) {
			return "";
		}
		return str.replaceAll("[\r\n]", "");
	}

	/**
	 * An amount in Chinese capital numerals, 10005.5 gives "壹万零伍元伍角整".
	 */
	public static String getStr(BigDecimal money) {
		long fen = money.setScale(2, RoundingMode.HALF_UP).abs().movePointRight(2).longValue();
		long yuan = fen / 100;
		int jiao = (int) (fen / 10 % 10);
		int cent = (int) (fen % 10);
		if (fen == 0) {
			return "零元整";
		}
		StringBuilder sb = new StringBuilder();
		if (money.signum() < 0) {
			sb.append("负");
		}
		if (yuan > 0) {
			String digits = String.valueOf(yuan);
			boolean zero = false;
			boolean groupHasDigit = false;
			for (int i = 0; i < digits.length(); i++) {
				int d = digits.charAt(i) - '0';
				int pos = digits.length() - 1 - i;
				if (d != 0) {
					if (zero) {
						sb.append(CN_NUMBERS[0]);
					}
					sb.append(CN_NUMBERS[d]).append(CN_DIGIT_UNITS[pos % 4]);
					zero = false;
					groupHasDigit = true;
				} else {
					zero = true;
				}
				if (pos % 4 == 0) {
					if (groupHasDigit) {
						sb.append(CN_GROUP_UNITS[pos / 4]);
					}
					groupHasDigit = false;
				}
			}
			sb.append("元");
		}
		if (jiao == 0 && cent == 0) {
			sb.append("整");
			return sb.toString();
		}
		if (jiao > 0) {
			sb.append(CN_NUMBERS[jiao]).append("角");
		} else if (yuan > 0) {
			sb.append(CN_NUMBERS[0]);
		}
		if (cent > 0) {
			sb.append(CN_NUMBERS[cent]).append("分");
		} else {
			sb.append("整");
		}
		return sb.toString();
	}

	/**
	 * Opens url in WebViewActivity under the title.
	 */
	public static void toWeb(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("tit", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * Opens the payment page url in WebViewActivityYiBo, which posts req and sign to it; type tells
	 * the page which screen to report back to.
	 */
	public static void toWebYiBao(Context context, String title, String url, String req, String sign, int type) {
		Intent intent = new Intent(context, WebViewActivityYiBo.class);
		intent.putExtra("tit", title);
		intent.putExtra("url", url);
		intent.putExtra("post_req", req);
		intent.putExtra("post_sign", sign);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
}
