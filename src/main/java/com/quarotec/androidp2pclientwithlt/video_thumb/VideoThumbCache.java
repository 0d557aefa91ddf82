/*
 * Keeps per-device thumbnails at two levels: a file path stored through CacheUtils under
 * "pre_word" plus the device id, and a decoded Bitmap held by MemoryCacheUtils under the bare id.
 * saveThumb records an image's path, then compresses the image asynchronously with Luban and swaps
 * the compressed file in under the original name. getDrawableFromMemCache reads back through
 * memory first, then the stored path, and fills memory when it finds the file. Both path writes go
 * through setPicPathByIotId, which evicts the memory entry first, so a replaced file is decoded
 * again. getDrawableByViewSize decodes a file down-sampled to a view's size.
 */
package com.quarotec.androidp2pclientwithlt.video_thumb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.CacheUtils;
import com.framework.common_lib.util.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.HeadBitmapUtil;

public class VideoThumbCache {

    /**
     * This prefix is joined to the device id to form the store key, so id "abc" is stored under
     * "pre_wordabc".
     */
    private final static String PRE_WORDS = "pre_word";

    public static final String TAG = "VideoThumbCache";

    /**
     * This value serves both as the selector that getDefaultDrawableFromMemCache accepts and as
     * the memory-cache key of the default bitmap.
     */
    public static final String DEFAULT_LIVE_THUMB_TYPE = "DEFAULT_LIVE_THUMB_TYPE";

    public static String getPicPathByIotId(String iotId) {
        // Any exception from the store, for example one thrown before the store is initialized, is
        // logged and treated like a missing entry.
        try {
            return CacheUtils.getString(PRE_WORDS + iotId);
        } catch (Exception e) {
            Log.e(TAG, "getPicPathByIotId: MMKV not initialized yet for key=" + iotId, e);
            // MMKV 未完成初始化时保底返回空
            return null;
        }
    }

    public static boolean setPicPathByIotId(String iotId, String path) {
        // Evicting before the write keeps getDrawableFromMemCache from returning a bitmap decoded
        // from this id's previous file.
        MemoryCacheUtils.removeCache(iotId);
        try {
            return CacheUtils.cache(PRE_WORDS + iotId, path);
        } catch (Exception e) {
            Log.e(TAG, "setPicPathByIotId: MMKV not initialized yet for key=" + iotId, e);
            // 初始化未完成时本次不写入缓存
            return false;
        }
    }

    /**
     * 获取有效的缩略图文件，bitmap无效时返回null
     */
    public static File getThumbFile(String deviceId) {
        String picPathByIotId = getPicPathByIotId(deviceId);
        if (TextUtils.isEmpty(picPathByIotId))
            return null;

        File file = new File(picPathByIotId);
        // A recorded path is returned only if HeadBitmapUtil.isBitmapOk accepts the file, so a
        // deleted or broken image gives null.
        if (HeadBitmapUtil.isBitmapOk(file.getAbsolutePath())) {
            Log.d("loadPic", "get thumb:" + file.getAbsolutePath());
            return file;
        } else {
            return null;
        }
    }

    /**
     * 根据ID获取内存缓存的Bitmap
     */
    public static Bitmap getDrawableFromMemCache(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        Bitmap memCacheBitmap = MemoryCacheUtils.getBitmapFromMemCache(deviceId);//内存缓存
        if (memCacheBitmap != null) {
            LogUtils.dTag(TAG, "====>内存中有：" + deviceId + ",---->" + memCacheBitmap);
            return memCacheBitmap;
        }
        // On a memory miss, the method falls back to the stored file and caches the decoded
        // bitmap; a file that fails to decode returns null and is not cached.
        File thumbFile = getThumbFile(deviceId);//本地存储
        if (thumbFile != null) {
            Bitmap bitmap = path2Bitmap(thumbFile);
            if (bitmap != null) {
                LogUtils.dTag(TAG, "====>内存中没有：" + deviceId + ",缓存---->" + bitmap);
                MemoryCacheUtils.addBitmapToMemoryCache(deviceId, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * 根据类型获取内存缓存的默认缩略图Bitmap
     */
    public static Bitmap getDefaultDrawableFromMemCache(String type) {

        // The check compares references, so only the DEFAULT_LIVE_THUMB_TYPE constant itself
        // passes, and any other value returns null.
        if (type == VideoThumbCache.DEFAULT_LIVE_THUMB_TYPE) {
            Bitmap memCacheBitmap = MemoryCacheUtils.getBitmapFromMemCache(type);//内存缓存
            if (memCacheBitmap != null) {
                LogUtils.dTag(TAG, "====>内存中有：" + type + ",---->" + memCacheBitmap);
                return memCacheBitmap;
            }
            // The bitmap is rendered once from R.drawable.empty_list and afterwards served from
            // memory under the type key.
            Drawable drawable = P2PApplication.getInstance().getResources().getDrawable(R.drawable.empty_list);
            Bitmap bitmap = drawableToBitmap(drawable);
            if (bitmap != null) {
                LogUtils.dTag(TAG, "====>内存中没有：" + type + ",缓存---->" + bitmap);
                MemoryCacheUtils.addBitmapToMemoryCache(type, bitmap);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 将Drawable绘制为Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // A drawable without an intrinsic size reports -1, and createBitmap throws
        // IllegalArgumentException for that size.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);      // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应 bitmap 的画布
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把 drawable 内容画到画布中
        return bitmap;
    }


    public static Bitmap path2Bitmap(File file) {
        if (file == null)
            return null;

        try (FileInputStream fis = new FileInputStream(file)) {
            // decodeFileDescriptor returns null when the file is not a decodable image. A missing
            // or unreadable file is printed and also gives null, and try-with-resources closes the
            // stream in every case.
            return BitmapFactory.decodeFileDescriptor(fis.getFD());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveThumb(String id, final String filePath) {
        File file = new File(filePath);
        // Recording the uncompressed file first makes the thumbnail usable before the asynchronous
        // compression finishes.
        if (file.exists() && file.length() > 0) { //先保存源文件路径
            setPicPathByIotId(id, filePath);
        }
        //开启鲁班压缩
        Luban.with(AppUtils.getApp())
                .load(new File(filePath))
                .setTargetDir(new File(filePath).getParent())
                .ignoreBy(80)
                .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressFile) {
                        try {
                            LogUtils.dTag(TAG, "保存直播缩略图：" + compressFile.getAbsolutePath());
                            // Only a result that HeadBitmapUtil.isBitmapOk accepts is applied;
                            // otherwise the path recorded before compression, if any, stays in
                            // place.
                            if (compressFile != null && HeadBitmapUtil.isBitmapOk(compressFile.getAbsolutePath())) { //保存压缩文件
                                File needReplaceFile = new File(filePath);
                                // Luban hands back the input file itself when it skips
                                // compression, for example for an image of 80 KB or less
                                // (ignoreBy) or a GIF (filtered out). In that case the names match
                                // and no file is moved.
                                if (needReplaceFile.getName().equals(compressFile.getName())) {
                                    LogUtils.dTag(TAG, "没有经历了鲁班压缩...");
                                } else {
                                    LogUtils.dTag(TAG, "经历了鲁班压缩...");
                                    // The original is deleted first so the compressed file can
                                    // take its name, which keeps the stored path the same while it
                                    // now points to the smaller image.
                                    boolean delete = FileUtils.delete(filePath);
                                    if (delete) { //删除原文件后把压缩文件重命名为原文件名
                                        boolean b = FileUtils.rename(compressFile, needReplaceFile.getName());
                                        LogUtils.dTag(TAG, "删除并重命名：" + b + "," + filePath);
                                    }
                                }
                                if (AppUtils.isDebug()) {
                                    LogUtils.dTag(TAG, "鲁班压缩后图片大小：" + new File(filePath).length() / 1024 + "kb");
                                }

                                // Writing the same path again evicts the bitmap that was decoded
                                // from the uncompressed file.
                                setPicPathByIotId(id, filePath);
                                Log.d(TAG, "initMatrix:浪涛设备截图存储路径=" + filePath);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A compression error is ignored, and the path recorded before compression
                    // stays in use.
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();

        // The method always returns false; the outcome shows only through the stored path.
        return false;
    }

    public static Drawable getBitmapByViewSize(View imageView, File file) {
        // Measured sizes are 0 until the view has been laid out, so this should be called after
        // measurement.
        int realViewWidth = imageView.getMeasuredWidth();
        int realViewHeight = imageView.getMeasuredHeight();

        if (AppUtils.isDebug()) {
            Bitmap realBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (realBitmap != null) {
                LogUtils.dTag("compress", "reqWidth:" + realViewWidth + ",reqHeight:" + realViewHeight + ",bitmap size:" + realBitmap.getByteCount() / 1024 + "kb");
            }
        }

        return getDrawableByViewSize(realViewWidth, realViewHeight, file);
    }

    public static Drawable getDrawableByViewSize(int reqWidth, int reqHeight, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        final int width = options.outWidth;
        final int height = options.outHeight;

        // If the image already fits, or half of either side is within the request, the sample size
        // stays 1 and the image is decoded at full size without scaling: 600x300 requested as
        // 480x270 stays 600x300.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            inSampleSize = 1;
            // The sample size doubles while half the sampled size still exceeds the request in
            // both dimensions: a 4000x3000 file requested as 500x375 goes 1, 2, 4 and stops,
            // because 3000/2/4 = 375 is not above 375.
            while ((height / 2 / inSampleSize) > reqHeight //压缩到视图尺寸之内
                    && (width / 2 / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);

        // Only a sampled bitmap is stretched to exactly reqWidth by reqHeight, ignoring aspect
        // ratio, so the 1000x750 decode above becomes 500x375.
        if (inSampleSize != 1) { //经历了压缩
            //采样压缩后再缩放到视图尺寸（变形压缩）
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, false);
            if (bitmap != resizeBitmap) {
                // createScaledBitmap can return its input unchanged, so the original is recycled
                // only when it differs from the bitmap being returned.
                bitmap.recycle();
            }
            bitmap = resizeBitmap;
        }
        if (bitmap != null) {
            LogUtils.dTag("compress", "getDrawableByViewSize reqWidth:" + reqWidth + ",reqHeight:" + reqHeight + " realW:" + width + ",realH:" + height + " compressBitmap:" + bitmap.getByteCount() / 1024 + "kb" + "  inSampleSize:" + inSampleSize);
            return new BitmapDrawable(AppUtils.getApp().getResources(), bitmap);
        } else {
            // A file that cannot be decoded gives R.drawable.empty_drawable instead of null.
            return AppUtils.getApp().getResources().getDrawable(R.drawable.empty_drawable);
        }
    }
}
