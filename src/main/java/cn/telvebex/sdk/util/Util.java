/*
 * Static helpers for the SDK cover several jobs: copying, reading, saving and deleting files and
 * streams; turning a server reply into an object; showing toasts and modal dialogs; converting
 * between bitmaps and bytes; checking the SIM, the network and airplane mode; and formatting
 * dates, text and prices. The class has no fields, so no method depends on another having been
 * called first. Some helpers build on each other. copyDirectory recurses down to copyFile, which
 * hands both streams to copyStream to close. getObjectFromXml sends key=value replies to
 * getObjectFromStr and everything else to an XmlResourceParser. The shorter showMessage and dialog
 * overloads fill in defaults and call a fuller form.
 */
package cn.telvebex.sdk.util;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.telvebex.sdk.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Util {

    /**
     * Reads in 4 KB chunks until read returns 0 or -1 and returns every byte collected. The input
     * stream is left open, so the caller still owns and must close it.
     */
    public static final byte[] toByteArray(InputStream in) throws IOException {
        byte[] buffer = new byte[4 * 1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.close();
        return out.toByteArray();
    }

    /**
     * 删除文件
     */
    public static void deleteFiles(File file) {
        // Deletes depth first, so a directory's children are removed before the directory itself,
        // because File.delete does not remove a non-empty directory. The boolean result of delete
        // is ignored, so a file that cannot be removed is skipped without notice.
        if (file.isDirectory()) {
            final String[] files = file.list();
            for (String f : files) {
                deleteFiles(new File(file, f));
            }
        }
        file.delete();
    }

    /**
     * 复制目录文件
     */
    public static void copyDirectory(final File srcDirectory,
                                     final File destDirectory) throws IOException {
        // Mirrors the source tree into the destination. mkdir creates only one level, but the
        // recursion creates each parent directory before descending into it, so only the top
        // destination's parent must already exist. A plain file at the top level is copied
        // directly.
        if (srcDirectory.isDirectory()) {
            if (!destDirectory.exists()) {
                destDirectory.mkdir();
            }
            final String[] files = srcDirectory.list();
            for (int i = 0; i < files.length; ++i) {
                copyDirectory(new File(srcDirectory, files[i]), new File(
                        destDirectory, files[i]));
            }
        } else {
            copyFile(srcDirectory, destDirectory);
        }
    }

    /**
     * 复制文件
     */
    public static void copyFile(File src, File dest) throws IOException {
        // FileOutputStream truncates an existing destination, so an existing file at dest is
        // overwritten rather than appended to.
        copyStream(new FileInputStream(src), new FileOutputStream(dest));
    }

    public static void copyStream(InputStream in, OutputStream out)
            throws IOException {
        int read;
        // Copies in 16 KB chunks. The loop stops when read returns 0 or -1.
        byte[] buffer = new byte[16 * 1024];
        try {
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            // Both streams are closed here, also when copying fails, so callers must not use them
            // afterwards.
            in.close();
            out.close();
        }
    }

    /**
     * Creates any missing parent directories first and then overwrites the file with data. The
     * stream is closed even when the write throws.
     */
    public static void saveFile(byte data[], String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    /**
     * Fills the metrics from the default display of the WindowManager obtained from the given
     * context.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm;
    }

    /**
     * Runtime.exec(String) splits cmd on whitespace and runs it without a shell, so an argument
     * that contains spaces is passed as several separate arguments.
     */
    public static void run(String cmd) {
        try {
            Runtime runTime = Runtime.getRuntime();
            // exec starts the process and returns at once. The exit status is never checked, and
            // a process that cannot be started is reported here.
            runTime.exec(cmd);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 创建软链接文件
     */
    public static void createSymbolic(String oldPath, String newPath) {
        // Builds the ln -s command from the two paths. Because run splits on whitespace, neither
        // path may contain spaces.
        String cmd = "ln -s " + oldPath + " " + newPath;
        run(cmd);
    }

    /**
     * 是否软链接文件
     */
    public static boolean isSymblic(File file) {
        // Reports true whenever the canonical and absolute forms of the path differ. They also
        // differ when a parent directory is a link or the path contains "." or ".." segments. An
        // IOException leaves the result false.
        boolean isSymblic = false;
        try {
            String cannoPath = file.getCanonicalPath();
            String absolutePath = file.getAbsolutePath();
            if (!cannoPath.equals(absolutePath)) {
                isSymblic = true;
            }
        } catch (IOException e) {
        }
        return isSymblic;
    }

    public static byte[] readWholeFile(String filePath) throws IOException {
        byte[] buffer = null;
        File file = new File(filePath);
        // The buffer is sized from the file length cast to int.
        int s = (int) file.length();
        FileInputStream in = new FileInputStream(file);
        buffer = new byte[s];
        try {
            in.read(buffer);
        } finally {
            in.close();
        }
        return buffer;
    }

    public static byte[] readFiles(String src) throws IOException {
        // A src without a leading "/" is resolved against Util's own package on the classpath.
        InputStream zip = Util.class.getResourceAsStream(src);
        byte[] data = new byte[zip.available()];
        zip.read(data);
        zip.close();
        return data;
    }

    /**
     * Reads an asset from the APK into memory and decodes it with the platform default charset.
     * Any IOException, including a missing asset, is printed and yields null, and both streams are
     * closed in the finally block.
     */
    public static String readFile(Context c, String path) {
        InputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            in = c.getAssets().open(path);
            out = new ByteArrayOutputStream();
            int len = -1;
            byte[] b = new byte[512];
            while ((len = in.read(b)) >= 0) {
                out.write(b, 0, len);
            }
            return new String(out.toByteArray());
        } catch (java.io.FileNotFoundException f) {
            f.printStackTrace();
            return null;
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Decodes the bytes with the platform charset and trims them. Text containing "hRet" is
     * treated as key=value lines, and anything else is parsed as XML. Any exception, including a
     * parser error, makes the method return null.
     */
    public static Object getObjectFromXml(byte[] data) {
        Object object = null;
        try {
            String strData = new String(data).trim();
            Util.log("Util", "Response.xml=" + strData);
            if (!TextUtils.isEmpty(strData) && strData.contains("hRet")) {
                object = getObjectFromStr(strData);
            } else {
                XmlPullParser parse = XmlPullParserFactory.newInstance()
                        .newPullParser();
                parse.setInput(new StringReader(strData));
                object = new XmlResourceParser(parse).parse();
            }
        } catch (Exception ex) {
            Util.log("Util", ex.getMessage());
        }
        return object;
    }

    /**
     * 直接获取返回值，并且进行封装。
     */
    public static Object getObjectFromStr(String strData) {
        // Scans the reply lines separated by "\r" and keeps the text after the first "=" from the
        // last line mentioning hRet and the last mentioning status. For example,
        // "hRet=0\rstatus=1800" gives status 0 and message "1800". Any other hRet, or none at all,
        // gives -1. Lines separated only by "\n" stay one element: "hRet=0\nstatus=ok" yields hRet
        // "0\nstatus=ok", which is not "0", so the status is -1. A line without "=" contributes
        // its whole text, because indexOf returns -1 and adding 1 gives 0.
        Response response = null;
        try {
            String[] arrData = strData.split("\r");
            String hRet = "";
            String status = "";
            for (int i = 0; i < arrData.length; i++) {
                hRet = arrData[i].contains("hRet") ? arrData[i].substring(arrData[i].indexOf("=") + 1) : hRet;
                if (arrData[i].contains("status")) {
                    status = arrData[i].substring(arrData[i].indexOf("=") + 1);
                }
            }
            response = new Response();
            response.setStatus("0".equals(hRet) ? 0 : -1);
            // 获取值
            response.setMessage(status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Parses a compiled XML resource by id. Any failure, such as a missing id, is swallowed and
     * the method returns null.
     */
    public static Object getObjectFromXml(Context context, int id) {
        Object object = null;
        try {
            android.content.res.XmlResourceParser parse = context.getResources().getXml(id);
            object = new XmlResourceParser(parse).parse();
        } catch (Exception ex) {
            ex.getMessage();
        }
        return object;
    }

    /**
     * 显示消息
     *
     * @param length  --[Toast.LENGTH_SHORT or Toast.LENGTH_LONG]
     */
    public static final void showMessage(Context context, int resId,
                                         int length, boolean center) {
        Toast toast = Toast.makeText(context, resId, length);
        toast.show();
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 显示消息
     *
     * @param length  --[Toast.LENGTH_SHORT or Toast.LENGTH_LONG]
     */
    public static final void showMessage(Context context, int resId, int length) {
        // Short form that never centres the toast.
        showMessage(context, resId, length, false);
    }

    /**
     * 显示消息
     *
     * @param length  --[Toast.LENGTH_SHORT or Toast.LENGTH_LONG]
     */
    public static final void showMessage(Context context, String msg, int length) {
        Toast.makeText(context, msg, length).show();
    }

    /**
     * 显示消息
     */
    public static final void showMessage(Context context, int resId) {
        // Defaults the duration to Toast.LENGTH_SHORT.
        showMessage(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示消息
     */
    public static final void showMessage(Context context, String msg) {
        showMessage(context, msg, Toast.LENGTH_SHORT);
    }

    public static AlertDialog showConfirmDialog(Context context,
                                                String msg, int positiveStrId, int negativeStrId,
                                                final View.OnClickListener positiveClickListener, final View.OnClickListener negativeClickListener) {
        if (null == msg) {
            msg = msg + "";
        }
        // The dialog cannot be cancelled, so the back key does not dismiss it and the user has to
        // press a button. Each button gets a wrapper around the View.OnClickListener passed in.
        // The dialog is shown before it is returned, so callers can keep it to dismiss it later.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(ResourcesUtil.getString("gc_billing_dialog_information"))
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(positiveStrId, new ConfirmPositiveListener(positiveClickListener))
                .setNegativeButton(negativeStrId, new ConfirmNegativeListener(negativeClickListener));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    public static AlertDialog showConfirmDialog(Context context,
                                                String msg,
                                                final View.OnClickListener positiveClickListener,
                                                final View.OnClickListener neutralClickListener,
                                                final View.OnClickListener negativeClickListener) {
        if (null == msg) {
            msg = msg + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Three-button variant: all labels and the title come from ResourcesUtil, and each
        // listener is wrapped by its own button class.
        builder.setTitle(ResourcesUtil.getString("gc_billing_dialog_information"))
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(ResourcesUtil.getString("gc_billing_dialog_positive"),
                        new ThreeButtonPositiveListener(positiveClickListener))
                .setNeutralButton(ResourcesUtil.getString("gc_billing_dialog_neutral"),
                        new ThreeButtonNeutralListener(neutralClickListener))
                .setNegativeButton(ResourcesUtil.getString("gc_billing_dialog_cancel"),
                        new ThreeButtonNegativeListener(negativeClickListener));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    public static AlertDialog showConfirmDialog(Context context, String msg,
                                                View.OnClickListener clicklistenerY, View.OnClickListener clicklistenerN) {
        // Uses the sure and clear resource entries as the two button labels and delegates to the
        // two-button form.
        return showConfirmDialog(context, msg,
                ResourcesUtil.getString("gc_billing_dialog_sure"),
                ResourcesUtil.getString("gc_billing_dialog_clear"),
                clicklistenerY, clicklistenerN);
    }

    public static AlertDialog showAlertDialog(Context context, String msg,
                                              String infor, View.OnClickListener clicklistener) {
        if (null == msg) {
            msg = msg + "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Single-button dialog whose only button is the sure label. Like the other dialogs it
        // cannot be cancelled.
        builder.setTitle(ResourcesUtil.getString("gc_billing_dialog_information"))
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(ResourcesUtil.getString("gc_billing_dialog_sure"),
                        new AlertPositiveListener(clicklistener));
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    public static AlertDialog showAlertDialog(Context context, String msg,
                                              View.OnClickListener clicklistener) {
        // Delegates with infor set to null.
        return showAlertDialog(context, msg, null, clicklistener);
    }

    public static List getLocalApps(Context context) {
        // The intent has ACTION_MAIN but no category, so the query matches every activity with a
        // MAIN filter, not only launcher entries. Flags 0 applies no extra filtering.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        List localAppInfo = context.getPackageManager().queryIntentActivities(
                intent, 0);
        return localAppInfo;
    }

    public static ResolveInfo findApp(String pkg, List infos) {
        // An empty package name or an empty or null list returns null before any iteration.
        if (TextUtils.isEmpty(pkg) || null == infos || infos.size() == 0) {
            return null;
        }
        Iterator it = infos.iterator();
        while (it.hasNext()) {
            ResolveInfo info = (ResolveInfo) it.next();
            // Returns the first entry whose activity belongs to pkg. Later activities of the same
            // package are never reached.
            if (pkg.equals(info.activityInfo.packageName)) {
                return info;
            }
        }
        return null;
    }

    public static DateFormat getDateFormat(String format) {
        // Creates a new SimpleDateFormat with the default locale on every call, so the returned
        // object is not shared between callers.
        return new SimpleDateFormat(format);
    }

    //format date
    public static final String getFormatDate(Date date) {
        // A null date formats as the empty string rather than throwing.
        return (date == null) ? "" : Const.DATE_LONG.format(date);
    }

    //parse date from string
    public static final Date getDate(String strDate) {
        Date date = null;
        try {
            // Text that Const.DATE_LONG cannot parse leaves date null, which is then returned.
            date = Const.DATE_LONG.parse(strDate);
        } catch (ParseException ex) {
        }
        return date;
    }

    //parse short date from string
    public static final String getShortDate(String strDate) {
        // Only strings longer than 10 characters are reparsed. Shorter ones, and any that fail to
        // parse, are returned unchanged.
        if (!TextUtils.isEmpty(strDate) && strDate.length() > 10) {
            Date date = getDate(strDate);
            if (date != null) {
                return Const.DATE_SHORT.format(date);
            }
        }
        return strDate;
    }

    //parse cn date from string
    public static final String getCnDate(String strDate) {
        // Same rule as getShortDate, but the output uses Const.DATE_NORMAL_CN.
        if (!TextUtils.isEmpty(strDate) && strDate.length() > 10) {
            Date date = getDate(strDate);
            if (date != null) {
                return Const.DATE_NORMAL_CN.format(date);
            }
        }
        return strDate;
    }

    //get substring
    public static final String getSubString(String src, int subLen,
                                            boolean more) {
        // Cuts only strings longer than subLen. For example, "abcdef" with subLen 3 gives "abc",
        // or "abc..." when more is true, so the result can be up to three characters longer than
        // subLen. Null or empty input is returned as is.
        if (!TextUtils.isEmpty(src) && src.length() > subLen) {
            if (more) {
                return src.substring(0, subLen) + "...";
            }
            return src.substring(0, subLen);
        }
        return src;
    }

    public static final byte[] getBytesFromBitmapRes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static byte[] getBytesFromBitmapRes(BitmapDrawable res) {
        Bitmap bitmap = res.getBitmap();
        return getBytesFromBitmapRes(bitmap);
    }

    public static final Bitmap getBitmapFromBytes(byte[] bytes) {
        Bitmap bitmap = null;
        if (bytes != null) {
            try {
                // decodeByteArray returns null for data it cannot decode, and any exception is
                // swallowed, so callers must handle a null result.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (Exception ex) {
            }
        }
        return bitmap;
    }

    public static final SoftReference getSoftBitmapReference(byte[] bytes) {
        Bitmap bitmap = getBitmapFromBytes(bytes);
        // The referent may be null if decoding failed, and the garbage collector can clear it
        // under memory pressure, so get() must be checked on every use.
        return new SoftReference(bitmap);
    }

    public static final byte[] getBytesFromBitmapRes(Context context, int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Determine if the current SIM card is available;
     */
    public static boolean isSimcardAvailable(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. States such as absent, PIN required or unknown all report
        // false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static String getIMSI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSubscriberId can return null, for example when no SIM is present.
        return telephonyManager.getSubscriberId();
    }

    public static boolean isChinaMobileSimCard(Context context) {
        boolean isSimcardAvailable = isSimcardAvailable(context);
        String imsi = getIMSI(context);
        if (TextUtils.isEmpty(imsi)) {
            return false;
        }

        // Matches when any of the three digit strings appears anywhere in the IMSI, not only at
        // its start. A match still returns false unless the SIM state is ready.
        if (imsi.indexOf("46000") >= 0 ||
                imsi.indexOf("46002") >= 0 ||
                imsi.indexOf("46007") >= 0) {
            return isSimcardAvailable;
        }
        return false;
    }

    /**
     * Judge network availability
     */
    public static String getAvailableNetwork(Context context) {
        // Walks getAllNetworkInfo in array order and returns the access point name of the first
        // CONNECTED entry, as extracted by getAPType. The method returns null when no entry is
        // connected or the manager is unavailable.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w("Network", "couldn't get connectivity manager");
        } else {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        Log.v("Network", "network [" + infos[i].getExtraInfo() + "] is available");
                        return getAPType(infos[i]);
                    }
                }
            }
        }
        Log.v("Network", "network is not available");
        return null;
    }

    public static String getAPType(NetworkInfo networkInfo) {
        if (null == networkInfo || "".equals(networkInfo)) {
            return null;
        }
        // Extracts the value after "extra" from the NetworkInfo text. For "..., extra: cmwap,
        // roaming: false", start points at "extra", start+7 skips "extra: ", and end is the next
        // comma, so the result is "cmwap". The lowercase copy is used only to find the position.
        String str = networkInfo.toString();
        int start = -1;
        if ((start = str.toLowerCase().indexOf("extra")) != -1) {
            int end = str.substring(start).indexOf(",") + start;
            return str.substring(start + 7, end).trim();
        }
        return null;
    }

    /**
     * Judge network availability
     */
    public static boolean isNetworkAvailable(Context context, String AP) {
        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w("Network", "couldn't get connectivity manager");
        } else {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED && TextUtils.equals(AP, getAPType(infos[i]))) {
                        Log.v("Network", "network " + AP + " is available");
                        return true;
                    }
                }
            }
            Log.v("Network", "network " + AP + " is not available");
        }
        return available;
    }

    /**
     * 判断网络类型是否可用
     */
    public static boolean isAvailableMultiNetworks(Context mContext) {
        // Both flags must be set for a true result: a connected Wi-Fi entry and, separately, a
        // connected entry of any other type. Either one alone returns false.
        boolean wifiAvailable = false;
        boolean cNetAvailable = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null) {
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (infos[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            log("Network", "network [" + Const.Network.WIFI + "] is available");
                            wifiAvailable = true;
                        } else {
                            log("Network", "network [" + infos[i].getExtraInfo() + "] is available");
                            cNetAvailable = true;
                        }
                    }
                }
            }
        }
        return wifiAvailable && cNetAvailable;
    }

    public static boolean isAirplaneModeOn(Context mContext) {
        // A missing setting defaults to 0, meaning off. Any non-zero value counts as on.
        return Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    public static void log(String tag, String info) {
    }

    public static boolean isLowMemory(Context context) {
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        boolean available = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the active network, unlike the methods above that walk every NetworkInfo
        // entry.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            available = true;
        }
        if (available) {
            log("Network", "network [" + GameBase.getCurrentNetwork() + "] is connected.");
        }
        return available;
    }

    /**
     * Active network judgement
     */
    public static boolean activeNetwork(NetworkInfo.State nState) {
        boolean active = false;
        // CONNECTING also counts as active, so this can be true before any data can flow.
        if (nState == NetworkInfo.State.CONNECTED || nState == NetworkInfo.State.CONNECTING) {
            active = true;
        }
        return active;
    }

    /**
     * Replaces every "{i}" with strR[i], in index order. For example, "{0} of {1}" with "3" and
     * "5" gives "3 of 5". Because replacement is sequential, a placeholder that appears inside an
     * earlier replacement value is also substituted.
     */
    public static String format(String strF, String... strR) {
        if (null == strR || strR.length == 0) {
            return strF;
        }
        for (int i = 0; i < strR.length; i++) {
            strF = strF.replace("{" + i + "}", strR[i]);
        }
        return strF;
    }

    public static String getPrice(String price) {
        try {
            // Treats the input as hundredths. "1250" gives "12.5" and "100" gives "1.0", following
            // Float.toString. Text that is not a number prints a stack trace and returns "0".
            return String.valueOf((Float.valueOf(price).floatValue()) / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static String getPrice(int price) {
        try {
            // Same conversion for an int: 250 gives "2.5". The int is widened to float, so very
            // large amounts lose precision.
            return String.valueOf((Float.valueOf(price).floatValue()) / 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }

    public static Intent getIntent(String action, String category, ComponentName componentName, Uri data) {
        // A null action becomes ACTION_MAIN and a null category becomes CATEGORY_DEFAULT. The
        // category is therefore always added, and only the component and data are optional.
        if (null == action) {
            action = Intent.ACTION_MAIN;
        }
        if (null == category) {
            category = Intent.CATEGORY_DEFAULT;
        }
        Intent intent = new Intent(action);
        if (null != category) {
            intent.addCategory(category);
        }
        if (null != componentName) {
            intent.setComponent(componentName);
        }
        if (null != data) {
            intent.setData(data);
        }
        return intent;
    }

    public static void startActivity(Context context, String pkg) {
        if (context != null) {
            try {
                // The intent is built with pkg as its action, the default category and no
                // component. Any failure to start, such as no activity matching the action, is
                // printed and swallowed.
                context.startActivity(getIntent(pkg, null, null, null));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isValidChinaMobile(String no) {
        // Accepts exactly eleven digits and nothing else. The pattern is compiled again on every
        // call.
        String regex = "^\\d{11}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(no);
        return m.matches();
    }
}
