/*
 * Stand-in for FFmpeg's Android wrapper (com.github.hiteshsondhi88.libffmpeg, not served by Maven
 * Central; it ships ffmpeg builds for Android devices, which this host cannot run). It hands each
 * command to the system's ffmpeg program (Debian's /usr/bin/ffmpeg) on a worker thread and reports
 * back on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class e {
    static final String FFMPEG = "/usr/bin/ffmpeg";
    private static e instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    /**
     * The context is ignored in this stub, whereas the library's instance keeps it to reach the
     * app's files, where it stores the ffmpeg build it ships.
     */
    public static synchronized e a(Context context) {
        if (instance == null) {
            instance = new e();
        }
        return instance;
    }

    /** Checks that ffmpeg runs ("ffmpeg -version"); k.c() when it does not. */
    public void a(final k listener) throws com.github.hiteshsondhi88.libffmpeg.a.b {
        // Only this fixed system path is checked, whereas the library installs its own ffmpeg
        // binary for the device and checks that.
        if (!new File(FFMPEG).canExecute()) {
            throw new com.github.hiteshsondhi88.libffmpeg.a.b("no ffmpeg at " + FFMPEG);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exit;
                try {
                    Process process = new ProcessBuilder(FFMPEG, "-version").redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    process.getInputStream().readAllBytes();
                    exit = process.waitFor();
                } catch (Exception ex) {
                    exit = -1;
                }
                // Only a failing check is reported, and a run that works calls nothing on the
                // listener, whereas the library's loading handler is also told of start, success
                // and finish.
                if (exit != 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.c();
                        }
                    });
                }
            }
        }).start();
    }

    /** Runs ffmpeg with these arguments. */
    public void a(final String[] command, final d listener) throws com.github.hiteshsondhi88.libffmpeg.a.a {
        synchronized (this) {
            if (running) {
                throw new com.github.hiteshsondhi88.libffmpeg.a.a("FFmpeg command is already running");
            }
            running = true;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean ok;
                try {
                    List<String> args = new ArrayList<String>();
                    args.add(FFMPEG);
                    args.addAll(Arrays.asList(command));
                    Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        final String progress = line;
                        output.append(line).append('\n');
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.b(progress);
                            }
                        });
                    }
                    ok = process.waitFor() == 0;
                } catch (Exception ex) {
                    output.append(ex);
                    ok = false;
                }
                final boolean success = ok;
                final String result = output.toString();
                running = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.a(result);
                        } else {
                            listener.c(result);
                        }
                        listener.b();
                    }
                });
            }
        }).start();
    }
}
