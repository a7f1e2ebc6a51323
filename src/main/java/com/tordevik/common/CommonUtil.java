/*
 * Gathers stateless static helpers; the class has no fields, so no method depends on another's
 * earlier call. Messages are shown by launching ActDialog as a new task from AppContext's context,
 * and callPhone chains isMobileNO, that message path and showDialog_01 to confirm a number before
 * opening the dialer. Other groups cover version lookup, email and phone pattern checks, URL and
 * file name extraction, HTTP connection opening, bitmap conversion and saving, dp and px scaling,
 * and date text in the "yyyy-MM-dd HH:mm:ss" pattern. Many methods catch failures and return a
 * default such as "", null or false instead of throwing.
 */
package com.tordevik.common;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.tordevik.AppContext;
import com.tordevik.R;
import com.tordevik.ui.ActDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class CommonUtil {

    /**
     * The context argument is unused: the activity starts from AppContext.getContext(), and
     * FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an Activity. The
     * text reaches ActDialog under the "message" extra.
     */
    public static void sendToast(Context context, String infoStr) {
        Intent dialog = new Intent(AppContext.getContext(), ActDialog.class);
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("message", infoStr);
        AppContext.getContext().startActivity(dialog);
    }

    /**
     * Same launch as the two-argument form, also passing callBackData under the "callBackData"
     * extra.
     */
    public static void sendToast(Context context, String infoStr, String callBackData) {
        Intent dialog = new Intent(AppContext.getContext(), ActDialog.class);
        dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("message", infoStr);
        dialog.putExtra("callBackData", callBackData);
        AppContext.getContext().startActivity(dialog);
    }

    /**
     * Returns the package's versionName string, not the integer versionCode; on any exception it
     * prints the trace and returns "".
     */
    public static String getVersionCode(Context mContext) {
        String versionCode = "";
        try {
            String pkName = mContext.getPackageName();
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
            versionCode = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Returns the integer versionCode as text, so code 12 gives "12"; on failure the result stays
     * "".
     */
    public static String getVersionCode2(Context mContext) {
        String versionCode = "";
        try {
            String pkName = mContext.getPackageName();
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Looks only at the single top task from getRunningTasks(1) and reports true when its top
     * activity belongs to another package. It returns false if no task comes back or the package
     * lookup failed.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        String packageName = "";
        try {
            packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (StringUtils.isNotEmpty(packageName)) {
                if (!topActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean checkEmail(String email) {
        boolean flag = false;
        try {
            String check = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(email);
            flag = matcher.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 获取URL图片资源的图片名
     *
     * @param path
     * @return
     */

    public static String getIconName(String path) {
        String iconName = null;
        if (path.contains(".jpg")) {
            iconName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".jpg") + 4);
        } else if (path.contains(".png")) {
            iconName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".png") + 4);
        }
        Log.i("  ", iconName + "--" + iconName);
        if (iconName == null || "".equals(iconName.trim())) {
            iconName = "temp.jpg";
        }
        return iconName;
    }

    /**
     * 获取HttpURLConnection连接对象
     *
     * @param url
     * @return
     * @throws Exception
     */
    public static HttpURLConnection openHttpConnection(String url) throws Exception {
        // getResponseCode sends the request, so the server is contacted here, and the connection
        // is returned only on status 200. Any other status, a bad URL or an I/O error returns
        // null, so callers must check for null. Only the 30-second connect timeout is set.
        try {
            URL myFileUrl = new URL(url);
            HttpURLConnection httpUrlConn = null;
            httpUrlConn = (HttpURLConnection) myFileUrl.openConnection();
            httpUrlConn.setConnectTimeout(30000);
            int responseCode = httpUrlConn.getResponseCode();
            if (responseCode == 200) {
                return httpUrlConn;
            } else {
                return null;
            }

        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Function:根据url地址获取文件核心名
     *
     * @param @param  url
     * @param @return
     * @return String    返回类型
     */

    public static String getFileName(String url) {
        String fileName = (url.toString().substring((url.toString()
                .lastIndexOf("/")) + 1));
        if (fileName.contains("?")) {
            fileName = fileName.replace("?", "!");
        }
        if (fileName == null || "".equals(fileName.trim())) {
            fileName = "json";
        }
        return fileName;
    }

    public static String getPhoneNumber(String number) {
        // Only when the text holds some whitespace is it cut at the first comma: "123 456,789"
        // gives "123 456", while "123,456" has no whitespace and comes back whole.
        Matcher matcher2 = Pattern.compile("\\s").matcher(
                number);
        if (matcher2.find()) {
            String[] _number = number.split(",");
            if (_number != null && _number.length > 0) {
                number = _number[0];
            }
        }
        return number;
    }

    public static Drawable convertViewToBitmap(View view) {
        // Measuring with UNSPECIFIED lets the view take its wanted size, and layout places it at
        // 0,0; a view that was never laid out would otherwise have zero width and height when its
        // cache is built.
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
                0, MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return new BitmapDrawable(bitmap);
    }

    // 是否为5位数字
    public static boolean isNum(String securitycode) {
        // "01234" passes because leading zeros are allowed, while "012345" and "1234a" fail; null
        // throws inside the try and gives false.
        boolean securitys = false;
        try {
            String check = "^[0-9]{5}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(securitycode);
            securitys = matcher.matches();
        } catch (Exception e) {
            securitys = false;
        }
        return securitys;
    }

    public static void callPhone(String number, final Context mContext) {
        // Numbers that pass isMobileNO, or that start with "400", go to the confirm dialog; others
        // such as "010-1234567" only show the error message. A null number fails isMobileNO and
        // then throws on startsWith.
        boolean flag = true;
        if (!isMobileNO(number)) {
            if (!number.startsWith("400")) {
                flag = false;
                sendToast(mContext, "电话号码不正确");
            }
        }
        if (flag) {
            showDialog_01(number,mContext);
        }
    }

    public static void showDialog_01(String phone_num, final Context mContext) {
        // mContext both hosts this Dialog and starts the dialer, so it must be able to show a
        // window, as an Activity can.
        final Dialog alertDialog = new Dialog(mContext, R.style.dialog);

        View view_04 = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_call, null);
        alertDialog.setContentView(view_04);

        TextView mTxt_Cancel = (TextView) view_04.findViewById(R.id.text_cancel);
        TextView mTxt_Ok = (TextView) view_04.findViewById(R.id.text_ok);
        TextView mTxt_Tixing = (TextView) view_04.findViewById(R.id.tixing_txt);


        mTxt_Tixing.setText("确定拨打"+phone_num+"吗？");
        final String phon_num = phone_num;
        mTxt_Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        mTxt_Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call; with
                // an empty number the press does nothing and the dialog stays open.
                if (StringUtils.isNotEmpty(phon_num)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + phon_num));
                    mContext.startActivity(intent);
                    alertDialog.dismiss();
                }
            }
        });

        alertDialog.show();
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds positive results to nearest: 3dp at density 1.5 is
        // 4.5, and adding 0.5 gives 5px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //px转dp
    public static int px2dip(Context context, float pxValue) {
        // Same rounding after dividing: 16px at density 1.5 is about 10.67, plus 0.5 truncates to
        // 11dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Function:Bitmap转化为string
     *
     * @param @param  bitmap
     * @param @return
     * @return String    返回类型
     */
    public static String Bitmap2StrByBase64(Bitmap bit) {
        // Always encodes as JPEG at quality 40, whatever the source, so transparency is dropped; a
        // null bitmap throws.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);//参数100表示不压缩
        byte[] bytes = bos.toByteArray();
        return Base64.encodeToString(bytes, Base64.NO_WRAP); //Base64不换行,否则字符串中的每76个字符后会添加一个”\n“，导致json串解析失败
    }

    public static boolean checkLandLine(String number) {
        boolean isValid = false;
        /**
         * 判断电话号码格式是否正确
         */
        String expression = "0\\d{3,4}-\\d{7,8}";//验证电话座机号码
        // matches() needs the whole string to fit: a 0, then 3-4 more digits, a hyphen and 7-8
        // digits. "0755-12345678" passes; "010-12345678" fails because only two digits follow the
        // leading 0. A null number throws, since nothing here catches it.
        CharSequence inputStr = number;
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;

    }

    public static boolean isMobileNO(String mobileNums) {
        /**
         * 判断字符串是否符合手机号码格式
         */
        if (StringUtils.isNotEmpty(mobileNums)) {
            String telRegex = "[1][3456789]\\d{9}";// "[1]"代表第1位为数字1，"[3456789]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
            // The whole string must fit, so a leading + or any spaces return false; null or ""
            // stops at the isNotEmpty check.
            return mobileNums.matches(telRegex);
        }
        return false;
    }

    public static String getSDCardPath() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Scans /proc/mounts for the first line naming both "sdcard" and ".android_secure" and
            // returns its second space-separated field minus "/.android_secure". For example, "dev
            // /mnt/sdcard/.android_secure vfat ro 0" gives "/mnt/sdcard".
            Process proc = runtime.exec("cat /proc/mounts");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("sdcard") && line.contains(".android_secure")) {
                    String[] strArray = line.split(" ");
                    if (strArray != null && strArray.length >= 5) {
                        return strArray[1].replace("/.android_secure", "");
                    }
                }
                // On the first line that does not match, waitFor blocks until cat has exited; the
                // exitValue result is not used.
                if (proc.waitFor() != 0) {
                    proc.exitValue();
                }
            }
            br.close();
            is.close();
        } catch (Exception e) {
            // Any exception, like finishing the scan with no match, ends in the external storage
            // directory path.
            return Environment.getExternalStorageDirectory().getPath();
        }
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String saveBitmpToFile(Bitmap bm) {
        String openPath = "";
        String rootPath = getSDCardPath();
        // The name is fixed, so each call overwrites the same file under the getSDCardPath root;
        // FileOutputStream truncates an existing file. The method returns its path, or "" if
        // writing failed.
        File file = new File(rootPath + "/temp.jpg");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // Writes PNG data into the .jpg-named file; PNG is lossless, so the quality value 90
            // has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            openPath = file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return openPath;
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();// 获取正在活跃的网络信息
        // With no active network, getActiveNetworkInfo gives null and the result is false.
        if (null != activeNetInfo && activeNetInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    public static String dateStrConvertTimes(String dataStr) {
        // Each call builds its own SimpleDateFormat, so no formatter is shared between threads,
        // and parsing uses the default time zone. Inputs one second apart give results 1000 apart,
        // and text that cannot be parsed gives "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String times = "";
        try {
            Date date = sdf.parse(dataStr);
            times = date.getTime() + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    public static Date dateStrConvertDate(String dataStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            // Returns the Date itself, or null when parsing fails, so callers must check for null.
            date = sdf.parse(dataStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String timesConvertDateStr(String dataStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = "";
        try {
            // Expects epoch milliseconds; a seconds value also parses but lands 1000 times too
            // close to the epoch. Non-numeric or null text makes Long.valueOf throw, so the result
            // stays "".
            Date date = new Date(Long.valueOf(dataStr));
            dateStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    public static String getCurrentDate() {
        // Uses the same pattern the parsers accept, so its output can be passed to
        // dateStrConvertDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

}
