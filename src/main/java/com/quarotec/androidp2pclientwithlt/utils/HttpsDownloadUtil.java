/*
 * Downloads a URL to a local file over HTTPS with OkHttp and reports success, failure and
 * percentage progress to a listener. It also offers a static check for an internet-capable active
 * network. The constructor builds one client whose hostname check and server certificate check
 * both hand off to the platform defaults. download enqueues an asynchronous call on that client
 * and keeps it in mCurrCall so that cancelDownload can cancel it. Listener callbacks run on
 * OkHttp's background threads, not on the caller's thread.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * https下载工具类
 */
public class HttpsDownloadUtil {
    /**
     * Built once in the constructor and shared by every download started from this instance.
     */
    private final OkHttpClient okHttpClient;
    /**
     * Checked after each chunk in the read loop. When it is true, the loop returns early and
     * leaves a partial file, and the flag is reset so the next download is unaffected.
     */
    private boolean isCancel = false;
    /**
     * Holds only the most recently started call. Starting a second download replaces it, so
     * cancelDownload reaches only the latest one.
     */
    private Call mCurrCall;

    public HttpsDownloadUtil() {

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // Every hostname check is passed to the platform default verifier used by
        // HttpsURLConnection.
        builder.hostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
            }
        });

        final TrustManager[] trustManagers = new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                        // Server chains are validated by the platform's default X509 trust
                        // manager, which is looked up again on each handshake. Any
                        // CertificateException it throws fails the TLS handshake.
                        defaultTrustManager().checkServerTrusted(chain, authType);
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers() {
                        return new X509Certificate[]{};
                    }
                }
        };

        SSLContext sslContext = null;
        // If building the TLS context fails, the error is only printed and the builder keeps
        // OkHttp's default socket factory.
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null,trustManagers,new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All three timeouts are 100000 seconds, about 27.8 hours, so a stalled transfer can hold
        // its call that long unless it is cancelled.
        this.okHttpClient = builder
                .connectTimeout(100000, TimeUnit.SECONDS)
                .writeTimeout(100000, TimeUnit.SECONDS)
                .readTimeout(100000, TimeUnit.SECONDS)
                .build();
    }

    /**
     * 下载
     *
     * @param url      下载连接
     * @param listener 下载监听
     */
    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        mCurrCall = okHttpClient.newCall(request);
        // enqueue returns at once; the callbacks below run later on an OkHttp dispatcher thread.
        mCurrCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Also reached when the call is cancelled before a response arrives, so a cancel
                // is reported as a failure.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;

                try {
                    // A non-2xx response is closed here and reported as a failure, and no file is
                    // created.
                    if (!response.isSuccessful()) {
                        response.close();
                        listener.onDownloadFailed();
                        return;
                    }
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length, and then every progress
                    // report is 0.
                    long total = response.body().contentLength();
                    File file = new File(savePath);
                    // Creates or truncates the file at savePath. The parent directory must already
                    // exist; otherwise FileOutputStream throws and the catch reports a failure.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percentage of bytes received, reported after every chunk of up to 1024
                        // bytes. For example, total 2048 and sum 1024 give 50.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        listener.onDownloading(progress, total);

                        if(isCancel)
                        {
                            // 取消下载：不刷新也不回调成功，只关闭流
                            isCancel = false;
                            return;
                        }
                    }
                    fos.flush();
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    // Covers read and write errors, including the IOException raised when
                    // cancelDownload cancels a call while the body is being read.
                    listener.onDownloadFailed();
                } finally {

                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the file stream close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * Cancels mCurrCall and forgets it; the callback then reports onDownloadFailed through
     * onFailure or a read error. If no download has started, mCurrCall is null and the resulting
     * exception is caught and printed.
     */
    public void cancelDownload() {
        try {
            mCurrCall.cancel();
            mCurrCall = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first X509TrustManager from the default-algorithm factory, initialised with a
     * null KeyStore, which selects the system certificate store. Setup errors and the absence of
     * such a manager both surface as CertificateException, so checkServerTrusted rethrows them.
     */
    private static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * @param saveDir
     * @return
     * @throws IOException 创建下载目录，返回其绝对路径
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        // mkdirs returns false both when the path already exists and when creation fails. In that
        // case createNewFile tries to create a plain file at the path, and it returns false if a
        // directory is already there.
        if(!downloadFile.mkdirs()) downloadFile.createNewFile();
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Takes everything after the last '/', so dir/sub/file.bin gives file.bin. With no '/',
        // lastIndexOf is -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }


    /**
     * Returns true only when the active network reports NET_CAPABILITY_INTERNET, and false when
     * there are no capabilities to read. This capability does not mean the connection has been
     * validated.
     */
    public static boolean isNetSystemUsable(Context context) {
        boolean isNetUsable = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (networkCapabilities != null) {
            isNetUsable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        return isNetUsable;
    }

    /**
     * Callbacks arrive on OkHttp's worker thread. onDownloading receives a 0 to 100 percentage,
     * widened from int, as progress and the Content-Length, possibly -1, as total.
     */
    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress
         * @param total
         * 下载进度
         */
        void onDownloading(long progress, long total);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }
}
