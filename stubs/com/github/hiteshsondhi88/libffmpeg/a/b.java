/*
 * Stand-in for FFmpeg's Android wrapper (com.github.hiteshsondhi88.libffmpeg, not served by Maven
 * Central; it ships ffmpeg builds for Android devices): thrown when this device has no ffmpeg.
 */
package com.github.hiteshsondhi88.libffmpeg.a;

public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
