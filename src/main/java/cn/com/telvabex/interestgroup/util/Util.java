/*
 * Static helpers for the app: relative time labels, file sizes, downscaled bitmap loading, version
 * comparison and APK self-update, Bluetooth and soft-keyboard control, and duration strings. The
 * date helpers share one pattern, yyyy-MM-dd HH:mm:ss:SSS, so dateFormat can round-trip a Date
 * through dateToString and stringToDate, and getMeaaageTime builds its labels on dateFormat.
 * needUpdate compares two dotted version strings. downApk enqueues a DownloadManager download
 * whose completion receiver checks the file with isSignedAsInstalled before handing it to
 * installApk. The only state any member touches is IgApplication.versions, which downApk clears.
 */
package cn.com.telvabex.interestgroup.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbToastUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.Versions;
import cn.com.telvabex.interestgroup.util.nimg.ImageType;
import cn.com.telvabex.interestgroup.util.nimg.UploadImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 说明 : 方法类
 */
public class Util {

	/**
	 * 说明：根据时间显示时间段
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMeaaageTime(Context context, String time) {
		String notestring;
		Date now = new Date();
		// The input carries no milliseconds, so ":000" is appended to match stringToDate's
		// pattern; the string must already include seconds for the parse to succeed.
		Date notedate = stringToDate(time + ":000");
		// Today's midnight is built by formatting now to its date and appending a zero time, so
		// the ranges below count from the start of today, not from the current instant.
		Date today = stringToDate(dateFormat(now, "yyyy-MM-dd")
				+ " 00:00:00:000");
		// With T as today's midnight: before T-48h gives full date and time, [T-48h, T-24h) gives
		// the day-before-yesterday label, [T-24h, T) gives the yesterday label, and anything from
		// T on, including later times, gives only HH:mm. A note 30 hours before T lands in the
		// second range.
		if (today.getTime() - 2 * 1000 * 60 * 60 * 24 > notedate.getTime()) {
			notestring = dateFormat(notedate, "yyyy-MM-dd HH:mm");
		} else if ((today.getTime() - 1 * 1000 * 60 * 60 * 24 > notedate
				.getTime())
				&& today.getTime() - 2 * 1000 * 60 * 60 * 24 <= notedate
						.getTime()) {
			notestring = context.getString(R.string.the_day_before_yesterday)
					+ dateFormat(notedate, "HH:mm");
		} else if (today.getTime() > notedate.getTime()
				&& today.getTime() - 1 * 1000 * 60 * 60 * 24 <= notedate
						.getTime()) {
			notestring = context.getString(R.string.yesterday)
					+ dateFormat(notedate, "HH:mm");
		} else {
			notestring = dateFormat(notedate, "HH:mm");
		}
		return notestring;
	}

	/**
	 * 说明：根据日期字符串格式化日期
	 */
	public static String dateFormat(Object d, String format) {
		String date = "";
		// d must be either a String in the yyyy-MM-dd HH:mm:ss:SSS pattern or a Date. A Date is
		// first turned into that string, so both paths are parsed by stringToDate before being
		// reformatted. Any other type throws ClassCastException.
		if (d instanceof String) {
			date = (String) d;
		} else {
			date = dateToString((Date) d);
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(stringToDate(date));
	}

	/**
	 * 说明：日期数据转换成日期字符串
	 */
	public static String dateToString(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		return sdf.format(date);
	}

	/**
	 * 说明：字符串装换成日期
	 */
	public static Date stringToDate(String date) {
		// Uses the same millisecond pattern as dateToString, so the two round-trip. A
		// ParseException is only logged and null is returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
		Date d = null;
		try {
			d = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return d;
	}

	/**
	 * 说明：上传图片
	 */
	public static String uploadImage(Context context, String path,
			byte[] buffer, ImageType type) {
		// The upload endpoint is the image base URL with every "download" replaced by "upload".
		UploadImage uploadImage = new UploadImage((AbAppConfig.IMAGEBASEURL + "")
				.replaceAll("download", "upload"), 5 * 1000);
		// A failure in setData is only logged; upload still runs and its JSON string is returned.
		try {
			uploadImage.setData(path, buffer, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String json = uploadImage.upload(context);
		return json;
	}

	/**
	 * 说明 ： 执行震动
	 */
	public static void vibrator(Context mContext, long mills) {
		Vibrator vibrator = (Vibrator) mContext
				.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for mills milliseconds.
		vibrator.vibrate(mills);
	}

	/**
	 * 说 明: 获得文件或文件夹的大小 返回long类型的字节大小
	 */
	public static long getAutoFileOrFilesSize(String filePath) {
		// A directory is summed recursively through getFileSizes and any other path goes through
		// getFileSize. Any exception leaves the result at 0.
		File file = new File(filePath);
		long size = 0;
		try {
			if (file.isDirectory()) {
				size = getFileSizes(file);
			} else {
				size = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * An existing file that can't be opened makes the FileInputStream constructor throw before
	 * size is set, so the exception is logged and 0 is returned.
	 */
	private static long getFileSize(File file) {
		long size = 0;
		try {
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				// The file length is used as the file size. A path that does not exist is created
				// as an empty file and counts as 0.
				size = file.length();
				fis.close();
			} else {
				file.createNewFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Adds up every entry under f, recursing into subdirectories and taking each file's size from
	 * getFileSize.
	 */
	private static long getFileSizes(File f) {
		long size = 0;
		try {
			// listFiles returns null for a path that isn't a readable directory. The resulting
			// NullPointerException is caught here and the sum so far is returned.
			File[] flist = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				// 如果遇到文件夹直接递归得到文件夹的大小
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 说 明：转换文件大小数据类型 获得文件大小的方法返回的时long的类型
	 */
	public static String formatFileSize(long fileS) {
		// Thresholds are powers of 1024: 1024, 1024² and 1024³. With the "#.00" pattern, 1536
		// becomes "1.50KB" and 512 becomes "512.00B". Zero returns "0B" without formatting.
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "0B";
		if (fileS != 0) {
			if (fileS < 1024) {
				fileSizeString = df.format((double) fileS) + "B";
			} else if (fileS < 1048576) {
				fileSizeString = df.format((double) fileS / 1024) + "KB";
			} else if (fileS < 1073741824) {
				fileSizeString = df.format((double) fileS / 1048576) + "MB";
			} else {
				fileSizeString = df.format((double) fileS / 1073741824) + "GB";
			}
		}
		return fileSizeString;
	}

	/**
	 * 说 明：根据路径的到图片的bitmap
	 */
	public static Bitmap revitionImageSize(String picturePath) {
		System.out.println("path..." + picturePath);
		Bitmap bitmap = null;
		try {
			BufferedInputStream in = new BufferedInputStream(
					new FileInputStream(new File(picturePath)));
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions, so the image is never decoded at full
			// size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, options);
			// The stream opened inside the loop is closed after the decode. If the bounds decode fails,
			// outWidth and outHeight stay at -1; an arithmetic right shift of -1 stays -1, so i=0
			// is accepted and inSampleSize is 1.
			in.close();
			int i = 0;
			// Finds the smallest power-of-two shift that brings both sides to 2000 pixels or
			// fewer. For 4000x3000, i=0 fails on 4000 and i=1 gives 2000x1500, so inSampleSize is
			// 2. The file is reopened because the bounds pass consumed the first stream.
			while (true) {
				if ((options.outWidth >> i <= 2000)
						&& (options.outHeight >> i <= 2000)) {
					in = new BufferedInputStream(
							new FileInputStream(new File(picturePath)));
					options.inSampleSize = (int) Math.pow(2.0D, i);
					options.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					break;
				}
				i += 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned when the file can't be opened or decoded.
		return bitmap;
	}

	/**
	 * 说明：获取版本号
	 */
	public static String getVersion(Context context) {
		// Returns versionName from this package's own PackageInfo, or an empty string if the
		// lookup fails.
		String version = "";
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 说明：判断是否需要升级
	 */
	public static boolean needUpdate(String version, String newVersion) {
		boolean need = false;
		// Both versions must contain a dot, otherwise the result is false. A missing third part
		// counts as 0, so "1.2" against "1.2" returns false. Example: "1.2.3" compared with
		// "1.3.0" returns true. An equal version returns false.
		if (!(version.indexOf(".") <= -1) && !(newVersion.indexOf(".") <= -1)) {
			// Parts are compared as integers, so "1.10" is newer than "1.9". A part that isn't an
			// integer throws NumberFormatException, which nothing here catches.
			String[] vers = version.split("\\.");
			String[] newVers = newVersion.split("\\.");
			if (Integer.valueOf(newVers[0]) > Integer.valueOf(vers[0])) {
				need = true;
			} else if (Integer.valueOf(newVers[0]) < Integer.valueOf(vers[0])) {
				need = false;
			} else {
				if (Integer.valueOf(newVers[1]) > Integer.valueOf(vers[1])) {
					need = true;
				} else if (Integer.valueOf(newVers[1]) < Integer
						.valueOf(vers[1])) {
					need = false;
				} else {
					if ((newVers.length > 2 ? Integer.valueOf(newVers[2]) : 0) > (vers.length > 2 ? Integer.valueOf(vers[2]) : 0)) {
						need = true;
					} else {
						need = false;
					}
				}
			}
		}
		return need;
	}

	/**
	 * 说 明：下载apk
	 * 
	 * @param context
	 *            上下文
	 * @param versions
	 *            版本信息（含版本号与下载地址）
	 */
	@SuppressLint("NewApi")
	public static void downApk(final Context context, Versions versions) {
		final DownloadManager downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		// The target name is the app name, an underscore, the version and ".apk", placed in the
		// download directory. An earlier file with that name is deleted before the new download is
		// enqueued.
		File file = new File(AbFileUtil.getFileDownloadDir(context) + "/"
				+ context.getResources().getString(R.string.app_name) + "_"
				+ versions.getVersion() + ".apk");
		if (file.exists()) {
			file.delete();
		}
		DownloadManager.Request request;
		// If Request rejects the URL, the update_url_error toast is shown and the method returns
		// before anything is enqueued.
		try {
			String url = versions.getDownloadUrl();
			request = new DownloadManager.Request(Uri.parse(url));
		} catch (Exception e) {
			AbToastUtil.showToast(context,
					context.getString(R.string.update_url_error));
			return;
		}
		// setDestinationInExternalPublicDir takes a directory relative to external storage, so the
		// external storage root is stripped from the download directory path.
		request.setDestinationInExternalPublicDir(
				AbFileUtil.getFileDownloadDir(context).replace(
						Environment.getExternalStorageDirectory().getPath(),
						""),
				context.getResources().getString(R.string.app_name) + "_"
						+ versions.getVersion() + ".apk");
		// The pending version info held in IgApplication is cleared before the download is
		// enqueued.
		IgApplication.versions = null;
		// The receiver matches on the id returned by enqueue, because ACTION_DOWNLOAD_COMPLETE can
		// also arrive for other downloads.
		final long reference = downloadManager.enqueue(request);
		// 注册广播接收者，监听下载状态
		IntentFilter intentFilter = new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		BroadcastReceiver myReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// 判断广播是否是允许广播通知的下载任务的广播
				if (reference == intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, -1)) {
					// The receiver unregisters only on a matching id, so it keeps listening
					// through other completion broadcasts and is removed after this download's.
					context.unregisterReceiver(this);
					// 验证下载的状态
					DownloadManager.Query myQuery = new DownloadManager.Query();
					myQuery.setFilterById(reference);
					try {
						// The finished file's local URI is read from the query; an empty cursor
						// leaves uriString null. Any exception on this path, including one from
						// the check or from starting the installer, shows need_user_install
						// instead.
						Cursor myDownload = downloadManager.query(myQuery);
						String uriString = null;
						if (myDownload.moveToFirst()) {
							int fileUriIndex = myDownload
									.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
							uriString = myDownload.getString(fileUriIndex);
						}
						myDownload.close();
						Uri apkUri = Uri.parse(uriString);
						// The installer starts only when the archive has this app's package name
						// and the same signatures as the installed copy. Otherwise
						// update_url_error is shown.
						if (isSignedAsInstalled(context, apkUri.getPath())) {
							installApk(context, apkUri);
						} else {
							AbToastUtil.showToast(context,
									context.getString(R.string.update_url_error));
						}
					} catch (Exception e) {
						AbToastUtil.showToast(context,
								context.getString(R.string.need_user_install));
					}
				}
			}
		};
		// The receiver is registered on the given context and unregisters itself once its
		// download completes.
		context.registerReceiver(myReceiver, intentFilter);
	}

	/**
	 * 判断安装包与当前应用的包名和签名是否一致
	 */
	@SuppressWarnings("deprecation")
	private static boolean isSignedAsInstalled(Context context, String apkPath)
			throws PackageManager.NameNotFoundException {
		if (apkPath == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		// Reads the package name and signatures from the downloaded file without installing it.
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
				PackageManager.GET_SIGNATURES);
		if (archive == null
				|| !context.getPackageName().equals(archive.packageName)
				|| archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES);
		// Arrays.equals compares element by element in order, so both sides must carry the same
		// signatures in the same order.
		return Arrays.equals(installed.signatures, archive.signatures);
	}

	/**
	 * 安装程序
	 */
	public static void installApk(Context context, Uri uri) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("application/vnd.android.package-archive");
		intent.setData(uri);
		// setType clears any data and setData clears any type. Only this combined call leaves both
		// the URI and the APK MIME type on the intent.
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 说 明：将总秒数转换为 分钟：秒 格式
	 */
	public static String getMinTime(int duration) {
		// 125 seconds gives minx 2 and secx 5, shown as "02:05". Minutes above 99 print in full,
		// for example "120:00" for 7200.
		int minx = duration / 60;
		int secx = duration % 60;
		String result = (minx > 9 ? minx : ("0" + minx)) + ":"
				+ (secx > 9 ? secx : ("0" + secx));
		return result;
	}

	/**
	 * 说 明：权限串中是否含有 token（组 id 加权限后缀）。It counts only as a whole entry: at the start, after a
	 * separator or right after another entry's "FT", not as the tail of a longer group id.
	 */
	public static boolean hasGroupAuth(String auth, String token) {
		// Each occurrence is checked in turn. With auth "12FT34FT" and token "34FT", index 4
		// follows "T", but the text at index 2 starts with "FT", so it matches. With auth
		// "1234FT", index 2 follows the digit "2" and no "FT" precedes it, so it is skipped.
		// startsWith with a negative offset returns false.
		int idx = auth.indexOf(token);
		while (idx > -1) {
			if (idx == 0 || !Character.isLetterOrDigit(auth.charAt(idx - 1))
					|| auth.startsWith("FT", idx - 2)) {
				return true;
			}
			// The search resumes one past the last hit, so overlapping occurrences are also tried.
			idx = auth.indexOf(token, idx + 1);
		}
		return false;
	}

	/**
	 * 说 明：获取蓝牙状态
	 */
	public static int getBluetoothState() {
		// Returns 0 when the device has no adapter. That is neither STATE_ON nor STATE_TURNING_ON,
		// so whenBluetoothOn treats it as off.
		BluetoothAdapter bkAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bkAdapter == null)
			return 0;
		return bkAdapter.getState();
	}

	/**
	 * 说 明：蓝牙开启后执行 onOn。While the adapter is turning on it is checked again every 200 ms on
	 * handler; if it is neither on nor turning on, the user is asked to turn it on.
	 */
	public static void whenBluetoothOn(final ElBaseActivity activity, final Handler handler, final Runnable onOn) {
		// Polling continues with no retry limit for as long as the state stays TURNING_ON. onOn
		// runs on the caller's thread if the adapter is already on, otherwise on the handler's
		// thread.
		int state = getBluetoothState();
		if (state == BluetoothAdapter.STATE_ON) {
			onOn.run();
		} else if (state == BluetoothAdapter.STATE_TURNING_ON) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					whenBluetoothOn(activity, handler, onOn);
				}
			}, 200);
		} else {
			activity.showSnackbar(activity.getString(R.string.should_open_bluetooth));
		}
	}

	/**
	 * 说 明：开启蓝牙
	 */
	public static void openBluetooth() {
		BluetoothAdapter bkAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bkAdapter != null) {
			// enable is called repeatedly while the calling thread spins until getState reports
			// STATE_ON. With no adapter the method returns at once.
			while (bkAdapter.getState() != BluetoothAdapter.STATE_ON) {
				bkAdapter.enable();
			}
		}
	}

	/**
	 * 说 明：关闭蓝牙
	 */
	public static void closeBluetooth() {
		BluetoothAdapter bkAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bkAdapter != null) {
			bkAdapter.disable();
		}
	}

	/**
	 * 说 明 : 切换软键盘
	 */
	public static void toggleInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 说 明 : 隐藏软键盘
	 */
	public static void hideInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding uses the view's window token, so view should belong to the window that currently
		// holds input.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 说 明 : 显示软键盘
	 */
	public static void showInput(Context context, final View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, 0);
	}

	/**
	 * 说 明 : 根据时间显示消息时间段
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getMsgTime(Context context, Long time) {
		String notestring;
		// time is epoch milliseconds. The same four ranges as getMeaaageTime apply, counted from
		// AbDateUtil.getFirstTimeOfDay(), and formatting goes through AbDateUtil instead of the
		// local pattern.
		Date notedate = new Date(time);
		Date today = new Date(AbDateUtil.getFirstTimeOfDay());
		if ((today.getTime() - 2 * 1000 * 60 * 60 * 24) > notedate.getTime()) {
			notestring = AbDateUtil.getStringByFormat(time, "yyyy-MM-dd HH:mm");
		} else if (((today.getTime() - 1 * 1000 * 60 * 60 * 24) > notedate
				.getTime())
				&& today.getTime() - 2 * 1000 * 60 * 60 * 24 <= notedate
						.getTime()) {
			notestring = context.getString(R.string.the_day_before_yesterday)
					+ AbDateUtil.getStringByFormat(time, "HH:mm");
		} else if (today.getTime() > notedate.getTime()
				&& today.getTime() - 1 * 1000 * 60 * 60 * 24 <= notedate
						.getTime()) {
			notestring = context.getString(R.string.yesterday)
					+ AbDateUtil.getStringByFormat(time, "HH:mm");
		} else {
			notestring = AbDateUtil.getStringByFormat(time, "HH:mm");
		}
		return notestring;
	}

	/**
	 * 说 明 : 根据activity 获得status栏高度
	 */
	public static int getStatusBarHeight(Activity context) {
		int statusBarHeight = 0;
		Rect rect = new Rect();
		context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// When the visible frame's top is 0, the height is read instead from the platform's
		// internal status_bar_height dimension through reflection.
		if (rect.top == 0) {
			// 反射读取失败时使用的默认高度
			statusBarHeight = 38;
			try {
				// The field holds a resource id, which getDimensionPixelSize turns into pixels.
				// Any reflection failure keeps the fallback of 38.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = context.getResources()
						.getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			statusBarHeight = rect.top;
		}
		return statusBarHeight;
	}

	/**
	 * 说 明 : 获取语音时间
	 */
	public static String getVoiceTime(float time) {
		int m = 0;
		int s = 0;
		// Fractions are dropped: 75.5 gives m=1 and s=15, shown as "01:15", and 59.9 gives
		// "00:59".
		if (time >= 60) {
			m = (int) (time / 60);
			s = (int) time % 60;
		} else {
			s = (int) (time);
		}
		String result = null;
		if (m > 0) {
			result = (m > 9 ? ("" + m) : ("0" + m)) + ":"
					+ (s > 9 ? ("" + s) : ("0" + s));
		} else {
			result = "00:" + (s > 9 ? ("" + s) : ("0" + s));
		}
		return result;
	}

	/**
	 * 说 明 : 判断应用是否在运行
	 */
	public static boolean isRunning(Context context) {
		boolean isAppRunning = false;
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at up to 100 running tasks and returns true at the first one whose top or base
			// activity belongs to this package. An exception before a match gives false.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
			String MY_PKG_NAME = context.getPackageName();
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
						|| info.baseActivity.getPackageName().equals(
								MY_PKG_NAME)) {
					isAppRunning = true;
					return isAppRunning;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAppRunning;
	}

	/**
	 * 说 明 : 秒转化为时分秒 如果不到一分钟，则返回 00:00:01 如果不到一小时，则返回 00:01:01 否则
	 * 01:01:01 sec 秒
	 * 
	 */
	public static String secTorHour(int sec) {
		// Example: 3725 seconds gives h=1, a remainder of 125, m=2 and s=5, formatted as
		// "01:02:05"; 75 gives "00:01:15".
		String result = null;
		if (sec < 60) {
			int s = sec;
			if (s < 10) {
				result = "00:00:0" + s;
			} else {
				result = "00:00:" + s;
			}
		} else if (sec >= 60 && sec < 3600) {
			int m = sec / 60;
			String minStr = null;
			if (m < 10) {
				minStr = "00:0" + m;
			} else {
				minStr = "00:" + m;
			}

			int s = sec % 60;
			if (s < 10) {
				result = minStr + ":0" + s;
			} else {
				result = minStr + ":" + s;
			}
		} else {
			int h = (sec / 60 / 60);
			String hourStr = null;
			if (h < 10) {
				hourStr = "0" + h;
			} else {
				hourStr = h + "";
			}

			int i = sec % 3600;
			int m = i / 60;
			String minStr = null;
			if (m < 10) {
				minStr = hourStr + ":0" + m;
			} else {
				minStr = hourStr + ":" + m;
			}

			int s = i % 60;
			if (s < 10) {
				result = minStr + ":0" + s;
			} else {
				result = minStr + ":" + s;
			}
		}
		return result;
	}
}
