/*
 * Stand-in for FFmpeg's Android wrapper (com.github.hiteshsondhi88.libffmpeg, not served by Maven
 * Central; it ships ffmpeg builds for Android devices): thrown when a command is started while
 * another is still running.
 */
package com.github.hiteshsondhi88.libffmpeg.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
