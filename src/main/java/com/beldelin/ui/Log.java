/*
 * Shows each log message in a Swing text area and also appends it to a per-run log file in the
 * working directory, named `run_<yyyyMMddHHmmss>_<name>.log` from the creation time and a suffix.
 * The info and error methods both lock on the shared static formatter SF, so they are serialized
 * across all Log instances. If the file cannot be opened, out stays null and messages go only to
 * the text area. close releases the file when a run ends.
 */
package com.beldelin.ui;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTextArea;

public class Log {

    private JTextArea text;

    private OutputStream out;

    /**
     * Static and shared by every Log. A `SimpleDateFormat` is not thread-safe, so all formatting
     * of it happens inside the `synchronized (SF)` blocks below.
     */
    private static final DateFormat SF = new SimpleDateFormat("yyyy/MM/dd" + " HH:mm:ss");

    /**
     * 初始化日志
     *
     * @param text 输出到哪里
     * @param name 日志文件名后缀
     */
    Log(JTextArea text, String name) {
        this.text = text;

        try {
            // 构建日志写入流
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = sdf.format(new Date());
            String path = new StringBuilder("./run_").append(time).append("_").append(name).append(".log").toString();
            // The second argument opens the file in append mode. Two Logs created in the same
            // second with the same suffix therefore share one file instead of overwriting it.
            out = new FileOutputStream(path, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void close() {
        try {
            // Skipped when the constructor failed to open the file.
            if (out != null) {
                out.close();
            }
        } catch (Exception e) {
        }
    }

    public void info(String msg, Object... pm) {
        synchronized (SF) {
            // 展示
            text.append(String.format(msg, pm) + "\r\n");
            // 写到日志
            try {
                if (out != null) {
                    // The file line adds a timestamp and level prefix that the on-screen line in
                    // info lacks. Text is encoded with the platform default charset.
                    out.write((SF.format(new Date()) + " [INFO] " + String.format(msg, pm) + "\r\n").getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void error(String msg, Object... pm) {
        synchronized (SF) {
            // 展示
            text.append(" [ERROR] " + String.format(msg, pm) + "\r\n");
            // 写到日志
            try {
                if (out != null) {
                    out.write((SF.format(new Date()) + " [ERROR] " + String.format(msg, pm) + "\r\n").getBytes());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
