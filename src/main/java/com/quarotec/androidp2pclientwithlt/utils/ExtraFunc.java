/*
 * Static helpers for the app's media storage, locale lookup, audio level, vibration and segment
 * geometry. Bitmaps are written as JPEGs either straight to files or, on Android Q and later,
 * through MediaStore under DCIM/FnCaiHong. The asynchronous save methods hand their work to the
 * shared CwUserClient.thread executor, write a 268-pixel-wide thumbnail (into APP_VIDEO_THUMB for
 * most of them), recycle the input bitmap and then call SaveBitmapCb. getThumbnailUri later finds
 * those thumbnails by recording name. The directory constants are built when the class loads, so
 * P2PApplication.getInstance() must already work before any member is first touched.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.Locale;

/**
  * @Description: 通用工具类
 */
public class ExtraFunc {

    private static final String TAG = "ExtraFunc";
    /**
     * These paths are computed once, during class initialization, from the application instance
     * and external storage root; each app-private one ends with "/" so callers can append a file
     * name directly.
     */
    public static final String SAVE_PATH = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath() + "/";
    public static final String SAVE_VIDEO = P2PApplication.getInstance().getExternalFilesDir("video").getAbsolutePath() + "/";
    public static final String SAVE_THUMB = P2PApplication.getInstance().getExternalFilesDir("thumb").getAbsolutePath() + "/";
    public static final String DCIM_VIDEO = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/FnCaiHong";
    public static final String DCIM_VIDEO_THUMB = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/FnCaiHong/thumb";
    /**
     * Unlike SAVE_PATH and its siblings this has no trailing slash, so the save methods join it
     * with an explicit "/".
     */
    public static final String APP_VIDEO_THUMB = P2PApplication.getInstance().getExternalFilesDir("video_thumb").getAbsolutePath();
    public static final String DCIM_LOG_TXT = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/FnCaiHong/log";
    public static final String DCIM_TTS_TMP = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/FnCaiHong/tts_tmp";
    public static final String DCIM_THUMB_TMP = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath() + "/FnCaiHong/thumb_tmp";
    public static final String NVR_IMAGE = P2PApplication.getInstance().getExternalFilesDir("image").getAbsolutePath();
    public static final String DCIM_LT_TP = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/FnCaiHong/lt_tp";


    /**
     * On Q and later getImageFromSdCard reads only through this Uri and returns null while it is
     * null; nothing in this class assigns it.
     */
    public static Uri SAVE_URI = null;


    /**
     * 根据文件名称获取缩略图路径
     *
     * @param inName 录像名称 .h264 -> .jpg
     * @return file://path
     */
    public static String getThumbnailUri(String inName) {
        // Swaps the last extension for .jpg, e.g. "rec_01.h264" becomes "rec_01.jpg"; a name with
        // no dot makes lastIndexOf return -1 and substring throw.
        inName = inName.substring(0, inName.lastIndexOf(".")) + ".jpg";
        File file = new File(APP_VIDEO_THUMB, inName);
        if (file.exists()) {
            return "file://" + file.getAbsolutePath();
        } else {
            File dcimFile = new File(DCIM_VIDEO_THUMB, inName);
            if (dcimFile.exists()) {
                return "file://" + dcimFile.getAbsolutePath();
            } else {
                return "file://" + file.getAbsolutePath();
            }
        }
    }

    /**
     * Called from the executor thread after a save finishes without an exception; it is not called
     * when a save fails.
     */
    public static interface SaveBitmapCb {
        void onBitMapSaved();
    }

    private static ExtraFunc instance = null;
    private static final Object INSTANCE_LOCK = new Object();

    /**
     * Lazily creates the single instance with double-checked locking; the instance methods
     * saveImageToSdCard and getImageFromSdCard are reached through it.
     */
    public static ExtraFunc getInstance() {

        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new ExtraFunc();
                }
            }
        }
        return instance;
    }


    /**
     * 保存mp3格式文件
     *
     * @param savePath 保存路径
     */
    public static void SaveMp3(final String savePath) {
        // Opening the stream creates the file or empties an existing one; no bytes are written
        // before it is closed, and this runs on a fresh thread so the caller does not wait.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    if (savePath != null) {
                        File imgFile = new File(savePath);
                        FileOutputStream fileOutputStream;
                        fileOutputStream = new FileOutputStream(imgFile);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * 保存图片到指定文件夹
     *
     * @param context    上下文
     * @param bmp        图片Bitmap
     * @param cameraName 设备名称 相机区分
     * @return 是否保存成功
     */
    public boolean saveImageToSdCard(Context context, Bitmap bmp, String cameraName) {
        // One file per camera name, so each save overwrites that camera's previous snapshot;
        // getImageFromSdCard reads the same name before Q.
        String imgName = cameraName + ".jpg";
        try {
            File dir = new File(SAVE_PATH);
            // mkdir creates only the last directory level, relying on getExternalFilesDir having
            // already created the parent.
            if (!dir.exists())
                dir.mkdir();
            File file = new File(dir, imgName);

            FileOutputStream out = new FileOutputStream(file);
            // Quality 60 here, higher than the 40 used by the other save methods; the result of
            // compress is what the method returns.
            boolean success = bmp.compress(Bitmap.CompressFormat.JPEG, 60, out);
            out.flush();
            //通知扫描file
            Uri uri = Uri.fromFile(file);
            // The media scanner broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            out.close();
            return success;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "------ save Exception : " + e.getMessage() );
            return false;
        }
    }

    /**
     * 从相册获取图片
     *
     * @param context    上下文
     * @param cameraName 设备名称 相机区分
     * @return 图片Bitmap
     */
    public Bitmap getImageFromSdCard(Context context, String cameraName) {
        Bitmap bitmap = null;
        try {
            // Before Q the bitmap is decoded from the file saveImageToSdCard wrote; from Q on it
            // is decoded through SAVE_URI via the content resolver instead, and any failure leaves
            // the result null.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                File file = new File(SAVE_PATH, cameraName + ".jpg");
                try (FileInputStream fis = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(fis);
                }
            } else {
                if (SAVE_URI != null) {
                    ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(SAVE_URI, "r");
                    bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
                    pfd.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "------ get Exception : " + e.getMessage() );
        }
        return bitmap;
    }


    /**
     * @param bitmap      需要保存的bitmap
     * @param savePath    保存路径
     * @param display_url 缩略图保存路径
     * @param cb          保存回调
     */
    public static void SaveBitmapToImage(final Bitmap bitmap, final String savePath, final String display_url, final SaveBitmapCb cb) {
        CwUserClient.thread.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // Same width and height, so this produces an unscaled bitmap that the JPEG and
                    // thumbnail steps use.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    if (savePath != null) {
                        File imgFile = new File(savePath);
                        FileOutputStream fileOutputStream;
                        fileOutputStream = new FileOutputStream(imgFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }

                    if (display_url != null) {
                        // Only the file name of display_url is kept; the thumbnail always lands in
                        // APP_VIDEO_THUMB, which is where getThumbnailUri looks first.
                        String thumbPath = APP_VIDEO_THUMB + "/" + new File(display_url).getName();
                        File parentFile = new File(thumbPath).getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Width is fixed at 268 and height keeps the aspect ratio with integer
                        // division, e.g. 1920x1080 gives 268 * 1080 / 1920 = 150.
                        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(scaledBitmap, 268, 268 * bitmap.getHeight() / bitmap.getWidth());
                        File imgFileOld = new File(thumbPath);
                        FileOutputStream fileOutputStreamOld;
                        fileOutputStreamOld = new FileOutputStream(imgFileOld);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStreamOld);
                        newBitmap.recycle();
                        fileOutputStreamOld.flush();
                        fileOutputStreamOld.close();
                    }
                    scaledBitmap.recycle();
                    // The caller's bitmap is recycled here, so it must not be drawn or reused
                    // after passing it in.
                    bitmap.recycle();
                    if (cb != null) {
                        cb.onBitMapSaved();
                    }
                } catch (Exception e) {
                    // Any exception is only printed; the callback is skipped and the caller gets
                    // no other signal.
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 保存图片到DCIM
     *
     * @param bitmap      需要保存的bitmap
     * @param savePath    保存路径
     * @param display_url 缩略图保存路径
     * @param cb          保存回调
     */
    public static void SaveBitmapToImage_(final Bitmap bitmap, final String savePath, final String display_url, final SaveBitmapCb cb) {

        CwUserClient.thread.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // 保存图片
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        ContentValues contentValues = new ContentValues();
                        // On Q and later only the last path segment of savePath is used, as the
                        // MediaStore display name; a null savePath throws here and lands in the
                        // catch.
                        String name = savePath.substring(savePath.lastIndexOf("/") + 1);
                        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/FnCaiHong");
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                        ContentResolver resolver = P2PApplication.getInstance().getContentResolver();
                        // Removing any existing image with the same display name first lets the
                        // insert below replace it instead of creating a renamed duplicate.
                        resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{name});
                        // The row is inserted with IS_PENDING set to 1 so other apps do not see a
                        // half-written image.
                        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (uri != null) {
                            try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                                // A failed compress is turned into an IOException so the pending
                                // flag is not cleared for an incomplete file.
                                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
                                    throw new IOException("Failed to compress");
                                }
                            }
                            // Clearing pending publishes the image; DATE_EXPIRES is nulled so the
                            // system does not treat the entry as expiring.
                            contentValues.clear();
                            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                            contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                            resolver.update(uri, contentValues, null, null);
                        }
                    } else {
                        if (savePath != null) {
                            File imgFile = new File(savePath);
                            FileOutputStream fileOutputStream;
                            fileOutputStream = new FileOutputStream(imgFile);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            //通知扫描file
                            Uri uri = Uri.fromFile(imgFile);
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                            P2PApplication.getInstance().sendBroadcast(intent);
                        }
                    }
                    // 保存缩略图
                    if (display_url != null) {
                        String thumbPath = APP_VIDEO_THUMB + "/" + new File(display_url).getName();
                        File parentFile = new File(thumbPath).getParentFile();
                        if (parentFile != null && !parentFile.exists()) {
                            parentFile.mkdirs();
                        }
                        // Uses the original bitmap directly rather than a copy; it is recycled
                        // only after the thumbnail is encoded.
                        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, 268, 268 * bitmap.getHeight() / bitmap.getWidth());
                        File imgFileOld = new File(thumbPath);
                        FileOutputStream fileOutputStreamOld;
                        fileOutputStreamOld = new FileOutputStream(imgFileOld);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStreamOld);
                        newBitmap.recycle();
                        fileOutputStreamOld.flush();
                        fileOutputStreamOld.close();
                    }
                    bitmap.recycle();
                    if (cb != null) {
                        cb.onBitMapSaved();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    public static void SaveBitmapToImage1_(final Bitmap bitmap, final String savePath, final String display_url, final SaveBitmapCb cb) {

        CwUserClient.thread.execute(new Runnable() {

            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues contentValues = new ContentValues();
                    // Here the whole savePath, not just its file name, becomes the display name
                    // and the delete key.
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, savePath);
                    contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                    ContentResolver resolver = P2PApplication.getInstance().getContentResolver();
                    ContentResolver appContentResolver = P2PApplication.getInstance().getContentResolver();
                    appContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[]{savePath});
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                    try {
                        // A null uri from insert makes openOutputStream throw outside the
                        // IOException catch, so the executor task stops before the file path below
                        // runs.
                        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream)) {
                                throw new IOException("Failed to compress");
                            }
                        }
                        contentValues.clear();
                        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                        contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
                        resolver.update(uri, contentValues, null, null);
                    } catch (IOException ioe) {
                    }
                }

                // On every Android version the bitmap is also written to savePath as a file; the
                // scan broadcast is sent only before Q.
                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
                    if (savePath != null) {
                        File imgFile = new File(savePath);
                        FileOutputStream fileOutputStream;
                        fileOutputStream = new FileOutputStream(imgFile);
                        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            //通知扫描file
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile));
                            P2PApplication.getInstance().sendBroadcast(intent);
                        }
                    }

                    if (display_url != null) {
                        Bitmap newBitmap = ThumbnailUtils.extractThumbnail(scaledBitmap, 268, 268 * bitmap.getHeight() / bitmap.getWidth());
                        // Unlike the other save methods, the thumbnail is written to display_url
                        // as given, not into APP_VIDEO_THUMB.
                        File imgFileOld = new File(display_url);
                        FileOutputStream fileOutputStreamOld;
                        fileOutputStreamOld = new FileOutputStream(imgFileOld);
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStreamOld);
                        newBitmap.recycle();
                        fileOutputStreamOld.flush();
                        fileOutputStreamOld.close();
                    }
                    scaledBitmap.recycle();
                    bitmap.recycle();
                    if (cb != null) {
                        cb.onBitMapSaved();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 保存缩略图
     *
     * @param bitmap      需要保存的bitmap
     * @param savePath    保存路径
     * @param display_url 缩略图保存路径
     * @param context     上下文
     */
    public static void SaveVideo(Bitmap bitmap, String savePath, String display_url, Context context) {
        // Runs synchronously on the caller's thread and writes a JPEG, not video data; the
        // thumbnail steps match SaveBitmapToImage.
        try {
            if (savePath != null) {
                File imgFile = new File(savePath);
                FileOutputStream fileOutputStream;
                fileOutputStream = new FileOutputStream(imgFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            }

            if (display_url != null) {
                String thumbPath = APP_VIDEO_THUMB + "/" + new File(display_url).getName();
                File parentFile = new File(thumbPath).getParentFile();
                if (parentFile != null && !parentFile.exists())
                    parentFile.mkdirs();

                Bitmap newBitmap = ThumbnailUtils.extractThumbnail(bitmap, 268, 268
                        * bitmap.getHeight() / bitmap.getWidth());
                File imgFileOld = new File(thumbPath);
                FileOutputStream fileOutputStreamOld;
                fileOutputStreamOld = new FileOutputStream(imgFileOld);
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 40, fileOutputStreamOld);
                newBitmap.recycle();
                fileOutputStreamOld.flush();
                fileOutputStreamOld.close();
            }


            // Recycled here, so the caller's bitmap is unusable once this returns.
            bitmap.recycle();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience overload with no completion callback.
     */
    public static void SaveBitmapToImage(final Bitmap bitmap, final String savePath, final String display_url) {
        SaveBitmapToImage(bitmap, savePath, display_url, null);
    }

    public static File getFile(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is first encoded to memory at quality 50 and then copied in 100 KB chunks to
        // a fixed path, so each call overwrites the same file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/video");
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int len = 0;
            byte[] buffer = new byte[1024 * 100];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, so callers cannot tell from the result
        // whether it holds data.
        return file;
    }

    /**
     * 获取语言
     *
     * @return 语言 1 中文 2 英语 3 中文繁体
     */
    public static int GetPlang() {
        // Defaults to 2 (English), also returned if reading the locale throws.
        int backvalus = 2;
        try {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // The country is lowercased so "TW" matches; any other Chinese region, such as HK,
            // falls into the simplified branch and returns 1.
            String country = locale.getCountry().toLowerCase();
            Log.i("ExtraFunc", "Your phone locale :" + language + " " + country);
            if (language.equals("zh")) {
                if (country.equals("tw")) {
                    Log.i("ExtraFunc", "Your language is 繁体");
                    backvalus = 3;
                } else {
                    Log.i("ExtraFunc", "Your language is simple chinese");
                    backvalus = 1;
                }

            } else {
                backvalus = 2;
                Log.i("ExtraFunc", "Your language is english");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return backvalus;
    }

    /**
     * PCM数据转分贝
     *
     * @param buffer     PCM数据
     * @param bufferSize 数据长度
     * @return 分贝的取值范围为0到7
     */
    public static int calculateAmplitude(byte[] buffer, int bufferSize) {
        int level = 0;
        // PCM samples are little-endian, so each byte pair is read low byte first. An odd
        // bufferSize drops its last byte, and the loop covers bufferSize / 2 samples.
        ShortBuffer shortBuffer = ByteBuffer.wrap(buffer, 0, bufferSize).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // Starts at 0 and only rises, so negative samples never count and an all-negative or
        // silent buffer leaves peak at 0.
        short peak = 0;
        for (int i = 0; i < shortBuffer.capacity(); i++) {
            short temp = shortBuffer.get(i);
            if (temp > peak) {
                peak = temp;
            }
        }
        // peak / 500 is integer division before log10; e.g. peak 5000 gives 10, log10 1, times 20
        // is 20, divided by 5 is 4. A peak below 500 gives log10(0), negative infinity, which
        // casts to a large negative int and is clamped to 0 below; the largest short, 32767, gives
        // 65 and level 7.
        int db = ((int) (Math.log10(Math.abs(peak / 500)) * 20)) / 5;
        // 当音量值较小时小于0，取零（没声音的情况）
        db = db >= 0 ? db : 0;
        // 当音量值较大时，取7
        if (db > 7) {
            db = 7;
        }
        return db;
    }

    /**
     * 手机振动器
     *
     * @param context 上下文
     */
    public static void ShakeMobile(Context context) {
        try {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);// 获得系统震动服务
            // Delay 400 ms, vibrate 500 ms, pause 400 ms, vibrate 500 ms.
            long[] pattern = {400, 500, 400, 500};
            vibrator.vibrate(pattern, -1); // -1 表示不重复
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Prints the first min(len, b.length) bytes to standard output as two-digit uppercase hex with
     * spaces, e.g. byte -1 becomes "FF" through the 0xFF mask and 5 becomes "05".
     */
    public static void printHexString(String descr, byte[] b, int len) {
        System.out.print(descr);
        for (int i = 0; i < b.length; i++) {
            if (i < len) {
                String hex = Integer.toHexString(b[i] & 0xFF);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                System.out.print(hex.toUpperCase() + " ");
            } else {
                break;
            }
        }
        System.out.println("");
    }

    /**
     * 保存
     *
     * @param buf      数据
     * @param bufCount 数据大小
     * @param path     保存路径
     */
    public static void saveBufferToFile(byte[] buf, int bufCount, String path) {
        try {
            // path is relative to the external storage root.
            String SAVE_FILE_PATH_ON_EXTERNAL = Environment.getExternalStorageDirectory() + "/" + path;

            File f = new File(SAVE_FILE_PATH_ON_EXTERNAL);
            // Opened in append mode, so repeated calls extend the same file with the first
            // bufCount bytes of each buffer.
            FileOutputStream oStream = new FileOutputStream(f, true);
            oStream.write(buf, 0, bufCount);
            oStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getPhoneLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getPhoneCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * Opens this app's system settings details page, where the user can grant permissions by hand.
     */
    public static void intentSetPermission() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", P2PApplication.getInstance().getPackageName(), null));
        // Needed because the activity is started from the application context, which has no task
        // of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        P2PApplication.getInstance().startActivity(intent);
    }

    // 线段类型
    public static class Line {
        public Line(double a, double b, double c, double d) {
            x1 = a;
            y1 = b;
            x2 = c;
            y2 = d;
        }

        public double x1, y1, x2, y2;
    }

    // 线段判交：快速排斥 + 跨立实验
    public static boolean test_intersection(
            double x1, double y1,
            double x2, double y2,
            double x3, double y3,
            double x4, double y4) {
        // Bounding-box rejection: if the boxes of the two segments do not overlap on x or y, they
        // cannot meet.
        if ((x1 > x2 ? x1 : x2) < (x3 < x4 ? x3 : x4) ||
                (y1 > y2 ? y1 : y2) < (y3 < y4 ? y3 : y4))
            return false;
        if ((x3 > x4 ? x3 : x4) < (x1 < x2 ? x1 : x2) ||
                (y3 > y4 ? y3 : y4) < (y1 < y2 ? y1 : y2))
            return false;
        // Cross products tell which side of segment 3-4 each endpoint of 1-2 lies on; a positive
        // product means both are on the same side. A zero counts as touching, so shared endpoints
        // or collinear overlap return true.
        if ((((x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3)) *
                ((x2 - x3) * (y4 - y3) - (y2 - y3) * (x4 - x3))) > 0)
            return false;
        // Same straddle check the other way, with points 3 and 4 against segment 1-2.
        if ((((x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1)) *
                ((x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1))) > 0)
            return false;
        return true;
    }


}
