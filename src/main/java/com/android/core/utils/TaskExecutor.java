package com.android.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.lzd.puzzle.service.puzzle.PuzzleDocument;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Runs work off the main thread on two shared worker threads.
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /**
     * Applies the document's filter chain to src on a worker thread and hands the result to the
     * listener on the main thread. If the chain fails the listener gets src unfiltered; a task
     * cancelled before it ends calls nothing.
     */
    public Future<?> submitFilter(final Bitmap src, final Context context, final PuzzleDocument doc,
                                  final GPUImage.ResponseListener<Bitmap> listener) {
        return executor.submit(new Runnable() {
            @Override
            public void run() {
                Bitmap result;
                try {
                    result = GPUImage.getBitmapForMultipleFilters(src, doc.createFilterChain(context));
                } catch (IOException e) {
                    Logger.error("滤镜处理失败 " + e);
                    result = src;
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                final Bitmap response = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.response(response);
                    }
                });
            }
        });
    }
}
