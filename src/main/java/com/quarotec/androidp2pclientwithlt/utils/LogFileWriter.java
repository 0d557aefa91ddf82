/*
 * Queues log lines from calling threads and has one background daemon thread append them in
 * batches to size-rotated UTF-8 text files under the app's private files directory. The singleton
 * must be started with init(context, true); before that, and after shutdown, write returns false
 * and stores nothing. write only enqueues; workerLoop drains the queue, formats entries with
 * appendEntry and hands the text to flushBuffer. flushBuffer opens files through ensureWriter and
 * rotates by closing the writer once a file reaches 10 MB. flushBuffer and clearAll synchronize on
 * the instance, so clearAll cannot run in the middle of a flush.
 */
package com.quarotec.androidp2pclientwithlt.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 日志写入器 —— 单后台线程批量刷盘，不阻塞调用方。
 *
 * <p>调用链：
 * <pre>
 *   调用线程  →  LogFileWriter.write(tag, msg)
 *        └→ LinkedBlockingQueue.offer()  不阻塞
 *
 *   后台线程 LogFileWriter-Worker
 *        └→ 积满 FLUSH_BATCH_SIZE 条 或 距上次 flush 超过 FLUSH_INTERVAL_MS
 *             └→ OutputStreamWriter.write(batch) + flush()
 * </pre>
 *
 * <p>使用方式：
 * <ol>
 *   <li>通过 {@link #getInstance()} 获取实例并调用 init 启动</li>
 *   <li>每条日志调用 {@link #write(String, String)}</li>
 *   <li>退出时调用 {@link #shutdown()} 等待所有数据落盘</li>
 * </ol>
 *
 * <p>日志文件存放位置：
 * <pre>写入位置：&lt;filesDir&gt;/file_logs/
 *  app_log_&lt;起始yyyyMMdd_HHmmss&gt;.txt
 *  ...
 * </pre>
 */
public final class LogFileWriter {

    // =========================================================================
    //  常量
    // =========================================================================
    private static final String TAG = "LogFileWriter";
    /** 日志目录名称 */
    private static final String LOG_DIR       = "file_logs";
    /** 日志文件前缀 */
    private static final String FILE_PREFIX   = "app_log_";
    /** 日志文件扩展名 */
    private static final String FILE_SUFFIX   = ".txt";
    /** 单个文件最大 10 MB，超出自动分割 */
    private static final long   MAX_FILE_BYTES = 10 * 1024 * 1024L;
    /** 批量写入条数阈值 */
    private static final int    FLUSH_BATCH_SIZE  = 20;
    /** 批量写入时间阈值（毫秒） */
    private static final long   FLUSH_INTERVAL_MS = 500L;
    /** 缓冲队列容量，满时丢最老一条，保持实时性 */
    private static final int    QUEUE_CAPACITY    = 2048;
    /** 写入缓冲区大小（64 KB） */
    private static final int    BUFFER_SIZE       = 64 * 1024;

    // =========================================================================
    //  单例
    // =========================================================================
    private static volatile LogFileWriter sInstance = null;

    /**
     * 获取全局唯一实例。
     */
    public static LogFileWriter getInstance() {
        // Double-checked locking. Because sInstance is volatile, a thread that sees it non-null
        // also sees a fully constructed object.
        if (sInstance == null) {
            synchronized (LogFileWriter.class) {
                if (sInstance == null) {
                    sInstance = new LogFileWriter();
                }
            }
        }
        return sInstance;
    }

    private LogFileWriter() {}

    // =========================================================================
    //  内部状态
    // =========================================================================
    /** 当前日志目录（data 分区，无需权限） */
    private volatile File mLogDir;
    /** 当前写入文件 */
    private volatile File mCurrentFile;
    /** 文件写入流 */
    private volatile OutputStreamWriter mWriter;
    /** 当前文件已写入字节数，用于分割 */
    private volatile long mCurrentFileBytes = 0;
    /** 缓冲队列：调用线程 offer，后台线程 poll */
    private final BlockingQueue<LogEntry> mQueue =
            new LinkedBlockingQueue<>(QUEUE_CAPACITY);
    /** 后台工作线程 */
    private Thread      mWorkerThread;
    /** 线程运行标志 */
    private final AtomicBoolean mRunning  = new AtomicBoolean(false);
    /** 停止标志（shutdown 后不再接受新日志） */
    private final AtomicBoolean mShutdown = new AtomicBoolean(false);
    /** 统计：丢弃条数 */
    private final AtomicLong mDropCount  = new AtomicLong(0);
    /** 统计：写入字节总数 */
    private final AtomicLong mTotalBytes = new AtomicLong(0);
    /** 是否开启文件日志 */
    private volatile boolean mDebugEnabled = false;

    // =========================================================================
    //  初始化
    // =========================================================================

    /**
     * 初始化并启动后台线程。已运行时再次调用无效果。
     *
     * @param context         ApplicationContext 或 Activity，用于获取内部存储路径
     * @param debugEnabled    是否开启文件日志，true=启动后台线程并写入，false=完全不写入
     */
    public synchronized void init(Context context, boolean debugEnabled) {
        // mDebugEnabled is updated even when the worker is already running. Calling init(context,
        // false) after a start makes write reject entries while the worker keeps running.
        mDebugEnabled = debugEnabled;
        if (!debugEnabled) {
            return;
        }
        if (mRunning.get()) {
            return;
        }

        // 获取内部存储路径，无需动态权限
        // 路径：<filesDir>/file_logs/
        File baseDir = context.getApplicationContext().getFilesDir();
        // The result of mkdirs is not checked here. A missing directory shows up later as an
        // IOException in flushBuffer, which is logged.
        mLogDir = new File(baseDir, LOG_DIR);
        if (!mLogDir.exists()) {
            mLogDir.mkdirs();
        }

        // Clearing mShutdown lets a writer that was shut down be started again by a later init.
        mRunning.set(true);
        mShutdown.set(false);

        mWorkerThread = new Thread(this::workerLoop, "LogFileWriter-Worker");
        mWorkerThread.setDaemon(true);           // App 退出时自动结束，不阻止进程退出
        // Priority 2 is below Thread.NORM_PRIORITY, which is 5.
        mWorkerThread.setPriority(2); // 低优先级，不抢占业务线程 CPU
        mWorkerThread.start();

        Log.d(TAG, "initialized, logDir=" + mLogDir.getAbsolutePath());
    }

    /**
     * 关闭：等待队列中的日志落盘后再退出（最多等待 3 秒）。
     */
    public void shutdown() {
        // Returns at once if the writer was never started, so a second call does nothing.
        if (!mRunning.get()) return;
        // Set before the sentinel is queued, so later write calls are rejected rather than queued
        // behind it.
        mShutdown.set(true);
        // 往队列投一个毒丸（哨兵值），让 worker 感知"该收尾了"
        mQueue.offer(LogEntry.POISON_PILL);
        try {
            Thread workerThread = mWorkerThread;
            if (workerThread != null) {
                // join returns after 3000 ms even if the worker has not finished, and the finally
                // block then runs regardless.
                workerThread.join(3000); // 最多等 3 秒
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            // mRunning is cleared only after the join; during the wait, write is already rejected
            // through mShutdown.
            mRunning.set(false);
            closeWriter();
            Log.d(TAG, "shutdown. totalBytes=" + mTotalBytes.get()
                    + " dropped=" + mDropCount.get());
        }
    }

    // =========================================================================
    //  外部 API
    // =========================================================================

    /**
     * 写入一条日志，时间戳取当前时间。
     *
     * @param tag  日志 Tag；null 时记为 "NULL"
     * @param msg  日志文本；null 时记为 "null"
     * @return true=直接入队；false=未运行，或队列已满（已丢弃最老一条后再入队）
     */
    public boolean write(String tag, String msg) {
        return write(tag, msg, System.currentTimeMillis());
    }

    /**
     * 写入一条日志，并显式指定时间戳。
     *
     * @see #write(String, String)
     */
    public boolean write(String tag, String msg, long timestampMs) {
        if (!mDebugEnabled) return false;
        if (!mRunning.get() || mShutdown.get()) {
            Log.w(TAG, "writer not running, drop: " + tag);
            return false;
        }
        String safeTag = tag == null ? "NULL" : tag;
        String safeMsg = msg == null ? "null" : msg;
        LogEntry entry = new LogEntry(safeTag, safeMsg, timestampMs);
        boolean accepted = mQueue.offer(entry);
        // When the queue is full, the oldest entry is removed to make room. The return value stays
        // false and mDropCount counts each such case.
        if (!accepted) {
            // 队列满：丢弃最老一条，再放入当前这条
            mQueue.poll();
            mDropCount.incrementAndGet();
            mQueue.offer(entry);
        }
        return accepted;
    }

    /** @return 当前队列中待写入的条数 */
    public int pendingCount() { return mQueue.size(); }

    /** @return 因队列满丢弃的条数累计 */
    public long dropCount() { return mDropCount.get(); }

    /** @return 日志目录路径 */
    public String getLogDirPath() {
        return mLogDir != null ? mLogDir.getAbsolutePath() : "";
    }

    /**
     * 清空所有历史日志文件（包括分割文件）。
     * @return 删除的文件数量
     */
    public synchronized int clearAll() {
        // Only files whose names start with app_log_ are deleted; other files in the directory
        // stay.
        if (mLogDir == null || !mLogDir.exists()) return 0;
        File[] files = mLogDir.listFiles();
        if (files == null) return 0;
        int count = 0;
        for (File f : files) {
            if (f.getName().startsWith(FILE_PREFIX) && f.delete()) count++;
        }
        // Resetting the state and closing the writer makes the next flush create a fresh file
        // through ensureWriter instead of writing to the deleted one.
        mCurrentFile      = null;
        mCurrentFileBytes = 0;
        closeWriter();
        return count;
    }

    // =========================================================================
    //  后台工作线程
    // =========================================================================

    private void workerLoop() {
        // batchBuf and batchCount belong to the worker alone, so appendEntry needs no lock.
        StringBuilder batchBuf = new StringBuilder(BUFFER_SIZE);
        int batchCount = 0;
        long lastFlush = System.currentTimeMillis();

        while (true) {
            try {
                // 有超时的 poll：即使队列空也会每 FLUSH_INTERVAL_MS 执行一次 flush 检查
                LogEntry entry = mQueue.poll(FLUSH_INTERVAL_MS, TimeUnit.MILLISECONDS);

                // The sentinel is matched by reference, so an ordinary entry with the same empty
                // fields is never mistaken for it.
                if (entry == LogEntry.POISON_PILL) {
                    // 收到毒丸：把积压的批次写完再退出
                    drainQueue(batchBuf);
                    flushBuffer(batchBuf);
                    break;
                }

                if (entry != null) {
                    appendEntry(batchBuf, entry);
                    batchCount++;
                }

                long now = System.currentTimeMillis();
                // Flushes when 500 ms have passed since the last flush or when 20 entries are
                // pending. For example, 20 entries within 100 ms are flushed on the 20th.
                // lastFlush moves only on an actual flush, so after an idle spell the next entry
                // is written at once.
                boolean shouldFlush = (now - lastFlush) >= FLUSH_INTERVAL_MS
                                   || batchCount >= FLUSH_BATCH_SIZE;

                if (shouldFlush && batchBuf.length() > 0) {
                    flushBuffer(batchBuf);
                    batchCount = 0;
                    lastFlush  = now;
                }

            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                // 写文件异常不应导致线程崩溃，打印后继续
                Log.e(TAG, "workerLoop error: " + e.getMessage());
            }
        }
    }

    /** 把队列中攒的数据全部消费掉（毒丸之前的日志）*/
    private void drainQueue(StringBuilder buf) {
        LogEntry e;
        // Stops when the queue is empty or when another sentinel is taken.
        while ((e = mQueue.poll()) != null && e != LogEntry.POISON_PILL) {
            appendEntry(buf, e);
        }
    }

    /** 将一条日志追加到 StringBuilder（不锁，由 worker 单线程独占） */
    private void appendEntry(StringBuilder buf, LogEntry entry) {
        // Each entry becomes a separator, a time line, a tag line, another separator and the
        // message, each ending in a newline.
        buf.append("────────────────────────────────────────\n");
        buf.append("Time : ").append(formatTime(entry.timestampMs)).append('\n');
        buf.append("Tag  : ").append(entry.tag).append('\n');
        buf.append("────────────────────────────────────────\n");
        buf.append(entry.msg).append('\n');
    }

    /**
     * 将 StringBuilder 内容一次性写入文件，并根据大小决定是否换文件。
     * 此方法只在 worker 线程调用，通过对象锁与 clearAll 互斥。
     */
    private synchronized void flushBuffer(StringBuilder buf) {
        if (buf.length() == 0) return;

        String content = buf.toString();
        // The buffer is cleared before writing, so a batch that hits an IOException is not
        // retried.
        buf.setLength(0); // 清空，复用 StringBuilder 避免 GC

        try {
            ensureWriter();
            mWriter.write(content);
            mWriter.flush(); // 确保崩溃时也能看到尽量多的日志

            // The count uses the UTF-8 length to match the writer's encoding, so the 10 MB limit
            // is measured in bytes on disk.
            int bytes = content.getBytes(StandardCharsets.UTF_8).length;
            mCurrentFileBytes += bytes;
            mTotalBytes.addAndGet(bytes);

            // 超过最大文件大小，关闭当前文件，下次写入自动新建
            if (mCurrentFileBytes >= MAX_FILE_BYTES) {
                closeWriter();
            }
        } catch (IOException e) {
            Log.e(TAG, "flushBuffer failed: " + e.getMessage());
            closeWriter(); // 清除损坏的 writer，下次重建
        }
    }

    /**
     * 确保 mWriter 可用，若无则创建新的日志文件。
     * 文件名：app_log_<开始时yyyyMMdd_HHmmss>.txt（本地时间）。
     */
    private void ensureWriter() throws IOException {
        if (mWriter != null) return;

        // File names have one-second resolution. If rotation happens twice in the same second, the
        // same file is reopened in append mode while mCurrentFileBytes restarts at 0.
        String ts = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
                .format(new Date());
        String fileName = FILE_PREFIX + ts + FILE_SUFFIX;
        mCurrentFile      = new File(mLogDir, fileName);
        mCurrentFileBytes = 0;

        FileOutputStream fos = new FileOutputStream(mCurrentFile, true); // append=true
        BufferedOutputStream bos = new BufferedOutputStream(fos, BUFFER_SIZE);
        mWriter = new OutputStreamWriter(bos, StandardCharsets.UTF_8);
    }

    /** 关闭当前 writer 及底层流 */
    private void closeWriter() {
        if (mWriter != null) {
            // Closing the OutputStreamWriter also flushes and closes the buffered and file streams
            // beneath it. Setting mWriter to null is what makes ensureWriter open a new file.
            try { mWriter.close(); } catch (IOException ignored) {}
            mWriter = null;
        }
    }

    // =========================================================================
    //  工具方法
    // =========================================================================

    /** 格式化时间戳：yyyy-MM-dd HH:mm:ss.SSS */
    private static String formatTime(long timestampMs) {
        // SimpleDateFormat is not thread-safe, so a fresh instance is made on each call rather
        // than sharing one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        return sdf.format(new Date(timestampMs));
    }

    // =========================================================================
    //  内部数据结构
    // =========================================================================

    private static final class LogEntry {
        /**
         * 毒丸哨兵：调用 {@link #shutdown()} 后 worker 感知到就知道处理完该结束了。
         * 通过引用比较判断，不暴露给外部。
         */
        static final LogEntry POISON_PILL = new LogEntry("", "", 0);

        /**
         * The fields are final, so an entry built on a caller thread is seen complete by the
         * worker after passing through the queue.
         */
        final String tag;
        final String msg;
        final long   timestampMs;

        LogEntry(String tag, String msg, long timestampMs) {
            this.tag         = tag;
            this.msg         = msg;
            this.timestampMs = timestampMs;
        }
    }
}
