/*
 * Downloads an APK from a URL given in the start intent and shows the progress in a custom
 * notification. It then checks that the file's first signing certificate matches this app's own
 * signature digest and opens the system installer on it. onStartCommand builds the notification,
 * with a channel on Android 8.0 and later, and starts a worker thread. That thread writes the
 * stream to saveFileName and posts codes to mHandler, which runs on the main thread and updates
 * the notification, shows the failure toast or calls installApk. The handler reads the
 * notification fields, so both are built before the download thread starts.
 */
package com.quarilia.mit_atrade.commons;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.quarilia.mit_atrade.R;
import com.quarilia.mit_atrade.commons.base.log.Log;
import com.google.common.hash.Hashing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import net.dongliu.apk.parser.ApkFile;
import net.dongliu.apk.parser.bean.ApkSigner;
import net.dongliu.apk.parser.bean.CertificateMeta;

public class DownloadServiceForAPK extends Service {

    private static final String TAG = "DownloadServiceForAPK";

    /**
     * Every download writes to the same file, replacing the previous one. From Android 7.0 on it
     * lies in the app's private files, where no other app can replace it between the check and
     * the install; set in onCreate.
     */
    private String saveFileName = "/sdcard/ty/ty.apk";
    private String savePath = "/sdcard/ty/";
    /**
     * This id is used both to post and to cancel the progress notification.
     */
    private static final int NOTIFY_ID = 0;
    /**
     * This flag controls the download loop: startDownload clears it, and the end of the stream
     * sets it.
     */
    private boolean canceled;
    private Thread downLoadThread;
    private int progress;
    /**
     * Each start overwrites this with the intent's "url" extra.
     */
    public String apkUrl;

    private boolean serviceIsDestroy = false;

    // <1> 声明通知管理器
    private NotificationManager mNotificationManager;
    //  <2> 声明Notification对象
    Notification notification;
    //  <3> 声明Notification.Builder对象
    Notification.Builder mNotification;


    /**
     * Android 8.0 通知唯一标识
     */
    String channelID = "subscribe";

    /**
     * Android 8.0 用户可以看到的通知渠道的名字NotificationChannel
     */
    String channelName = "channel_name";
    /**
     * The field initializer runs while the service is being constructed, so this is the service
     * itself. It is used as the context for toasts, the notification builder and FileProvider.
     */
    private Context mContext = this;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            savePath = getFilesDir() + "/ty/";
            saveFileName = savePath + "ty.apk";
        }
    }

    /**
     * Messages from the download thread are handled here. 1 is progress with percent in arg1, 0
     * means the file is complete and should be installed, and 2 means the download failed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    int rate = msg.arg1;
                    // Below 100, only the percent text and bar on the custom layout change; the
                    // bar's max is 100, so rate maps straight onto it.
                    if (rate < 100) {
                        //下载进度没有结束
                        RemoteViews contentView = notification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, rate + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, rate, false);
                        contentView.setViewVisibility(R.id.progressbar, View.VISIBLE);
                        mNotification.setContent(contentView);
                    } else {
                        System.out.println("下载完毕!!!!!!!!!!!");
                        //下载完毕后变换通知形式, 可以点击删除
                        notification.flags = Notification.FLAG_AUTO_CANCEL;

                        CharSequence text = "文件已下载完毕";
                        mNotification
                                .setContentTitle("下载完成")
                                .setContentText(text);
                        mNotification.build();
                        serviceIsDestroy = true;
                        stopSelf();// 停掉服务自身
                    }
                    // This posts under id 0, the same value as NOTIFY_ID, so it replaces the
                    // progress notice instead of adding a second one.
                    mNotificationManager.notify(0, notification);

                    break;

                case 2:
                    // On failure, the progress notice is removed and the service stops itself
                    // after the retry toast.
                    mNotificationManager.cancel(NOTIFY_ID);
                    Toast.makeText(mContext, "下载失败,请重试", Toast.LENGTH_LONG).show();
                    stopSelf();
                    break;


                case 0:
                    // On completion, the notice is removed before the installer is opened.
                    mNotificationManager.cancel(NOTIFY_ID);
                    installApk();
                    break;
            }
        }

        ;
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        apkUrl = intent.getStringExtra("url");

        // 大于等于 android 8.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            setUpNotification();
        } else {
            setIsNotOUpNotification();
        }
        startDownload();
        // Not restarted after its process is killed: a restart would bring a null intent.
        return START_NOT_STICKY;
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // This is reset so the new thread's loop runs even if an earlier download ended by setting
        // the flag.
        canceled = false;
        downloadApk();

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setUpNotification() {

        long when = System.currentTimeMillis();

        //自定义布局文件
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.download_notification_layout);
        //设置图标文件
        contentView.setImageViewResource(R.id.image,
                R.drawable.ic_launcher);
        //标题
        contentView.setTextViewText(R.id.name, " 正在下载...");


        /*
         * Android 8.0 通知处理 <一> 新建一个NotificationChannel对象
         * <二>生成 Notification对象
         * */
        //第一个参数是通道id, 第二个参数是通道名称, 第三个参数是通知的重要程度
        NotificationChannel notificationChannel = new NotificationChannel(channelID,
                channelName,
                NotificationManager.IMPORTANCE_HIGH);

        mNotificationManager.createNotificationChannel(notificationChannel);

        mNotification = new Notification.Builder(mContext);
        mNotification.setContent(contentView)
                .setOngoing(true)
                .setContentText("开始下载")
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("开始下载")
                .setWhen(when)
                .setAutoCancel(true);
        mNotification.setPriority(Notification.PRIORITY_DEFAULT);

        //<3>获得  Notification对象
        mNotification.setChannelId(channelID);
        // The flags assignment after build replaces every flag the builder set, so the notice
        // stays ongoing until the handler swaps in FLAG_AUTO_CANCEL at 100%.
        notification = mNotification.build();
        //  <4> 启动通知代码
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //  <5> 最后调用
        mNotificationManager.notify(NOTIFY_ID, notification);

    }


    /**
     * Android 8.0 以下的通知
     */
    private void setIsNotOUpNotification() {
        long when = System.currentTimeMillis();

        //自定义布局文件
        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.download_notification_layout);
        //设置图标文件
        contentView.setImageViewResource(R.id.image,
                R.drawable.ic_launcher);
        //标题
        contentView.setTextViewText(R.id.name, " 正在下载...");

        // This uses the same layout and builder calls as the 8.0 path, without a channel id.
        mNotification = new Notification.Builder(mContext);
        mNotification.setContent(contentView)
                .setOngoing(true)
                .setContentText("开始下载")
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("开始下载")
                .setWhen(when)
                .setAutoCancel(true);
        mNotification.setPriority(Notification.PRIORITY_DEFAULT);

        //<3>获得  Notification对象
        notification = mNotification.build();
        //  <4> 启动通知代码
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        //  <5> 最后调用
        mNotificationManager.notify(NOTIFY_ID, notification);
    }

    /**
     * This holds the last percent posted; a progress message goes out only when the percent rises
     * by at least one above it.
     */
    private int lastRate = 0;

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Network reads are not allowed on the main thread, so the transfer runs on its own
        // thread.
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }


    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);//此处是APK的url
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();
                File file = new File(savePath);
                // The result of mkdirs is not used; if the folder can't be made, the
                // FileOutputStream below throws, and that becomes message 2.
                if (!file.exists()) {

                    file.mkdirs();


                }
                File apkFile = new File(saveFileName);
                // Opening the stream truncates any ty.apk left by an earlier download.
                FileOutputStream fos = new FileOutputStream(apkFile);
                byte buf[] = new byte[1024];
                int count = 0;
                do {
                    int readCount = is.read(buf);

                    count += readCount;
                    // This is the percent of the content length read so far; for example, 512,000
                    // of 2,048,000 bytes gives 0.25 * 100 = 25.
                    progress = (int) (((float) count / length) * 100);
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    // This throttle means a 2,048,000-byte file, read in about 2,000 chunks of 1
                    // KB, posts about 100 progress messages instead of one per chunk.
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);

                        lastRate = progress;
                    }

                    // read returns -1 at the end of the stream. The check comes before the write,
                    // so that value is never used as a length. Message 0 then asks the main thread
                    // to install, and the flag ends the loop.
                    if (readCount <= 0) {
                        fos.close();
                        is.close();
                        mHandler.sendEmptyMessage(0);
                        canceled = true;
                        break;
                    }
                    fos.write(buf, 0, readCount);
                } while (!canceled);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both exception kinds post message 2, which cancels the notice and shows the
                // retry toast.
                mHandler.sendEmptyMessage(2);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(2);
            }

        }
    };

    /**
     * 安装软件
     */
    private void installApk() {

        File file = new File(saveFileName);

        // A missing file is skipped silently, while a failed certificate check shows a toast; in
        // both cases the installer is not opened.
        if (!file.exists()) {
            return;
        }

        if (!checkApkFile(file)) {
            Toast.makeText(this, "下载的文件验证失败,请重试", Toast.LENGTH_LONG).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK, because there
        // is no calling task to join.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".FileProvider"; getUriForFile throws
            // IllegalArgumentException unless a provider with that authority has paths covering
            // files/ty/.
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".FileProvider", file);
            //  添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type comes from the provider, which FileProvider derives from the file's
            // .apk extension.
            intent.setDataAndType(uri, mContext.getContentResolver().getType(uri));
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }


    /**
     * 验证下载的文件
     *
     * @param mApkFile 下载的文件
     * @return 签名与当前应用一致时为 true
     */
    private boolean checkApkFile(File mApkFile) {
        //验证安装包
        try (ApkFile mApkFiles = new ApkFile(mApkFile)) {

            // Only the first signer's first certificate is compared, by its MD5, with this app's
            // signature digest; if there is no signer or no certificate, the method falls through
            // to false.
            List<ApkSigner> mApkSigners = mApkFiles.getApkSingers();
            if (mApkSigners != null && !mApkSigners.isEmpty()) {
                ApkSigner mApkSigner = mApkSigners.get(0);
                List<CertificateMeta> mCertificateMetas =
                        mApkSigner.getCertificateMetas();
                if (mCertificateMetas != null && !mCertificateMetas.isEmpty()) {
                    CertificateMeta mCertificateMeta =
                            mCertificateMetas.get(0);
                    String certMd5 = mCertificateMeta.getCertMd5();
                    Log.e(TAG, certMd5);
                    return getPackageSignMd5().equalsIgnoreCase(certMd5);
                }
            }
        } catch (Exception e) {
            // Any exception while parsing counts as a failed check; try-with-resources closes the
            // ApkFile on every path.
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * 获取当前已安装应用程序的MD5签名字符串
     *
     * @return 签名的MD5字符串, 获取失败时为空字符串
     */
    public String getPackageSignMd5() {

        Signature[] sign = getRawSignature(this, this.getPackageName());
        if ((sign == null) || (sign.length == 0)) {
            Log.e(TAG, "signs is null");
            return "";
        }

        // This joins, in order, the hex MD5 of each signature's bytes. Guava's HashCode.toString
        // gives lowercase hex, and the caller compares ignoring case. With one signature, the
        // result is 32 hex characters.
        StringBuilder sb = new StringBuilder();
        for (Signature signature : sign) {
            String signStr = Hashing.md5().hashBytes(signature.toByteArray()).toString();
            sb.append(signStr);
        }
        return sb.toString();
    }


    /**
     * Returns null for an empty name, an unknown package or missing info; the caller treats null
     * and an empty array alike.
     */
    private Signature[] getRawSignature(Context appContext, String packageName) {
        if ((packageName == null) || (packageName.length() == 0)) {
            Log.e(TAG, "getSignature, packageName is null");
            return null;
        }
        PackageManager packageManager = appContext.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is what fills packageInfo.signatures.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "NameNotFoundException");
            return null;
        }

        if (packageInfo == null) {
            Log.e(TAG, "info is null, packageName = " + packageName);
            return null;
        }
        return packageInfo.signatures;
    }
}
