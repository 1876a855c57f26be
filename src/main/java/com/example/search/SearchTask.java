/*
 * Formats the current time with FileUtils.TIME_FORMAT on a background thread, stores it, then
 * sends the handler an empty message with what 0. getCurrentTime is meant to be read after that
 * message.
 */
package com.example.search;

import android.os.Handler;

import com.example.search.utils.BackgroundExecutor;
import com.example.search.utils.FileUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Takes the current time in the background and tells the handler, which ages the news by it.
 */
class SearchTask {
    private final Handler handler;
    /**
     * volatile so the handler's thread sees the value written on the background thread. It is null
     * until the first execute finishes.
     */
    private volatile String currentTime;

    SearchTask(Handler handler) {
        this.handler = handler;
    }

    void execute() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                currentTime = new SimpleDateFormat(FileUtils.TIME_FORMAT).format(new Date());
                handler.sendEmptyMessage(0);
            }
        });
    }

    String getCurrentTime() {
        return currentTime;
    }
}
