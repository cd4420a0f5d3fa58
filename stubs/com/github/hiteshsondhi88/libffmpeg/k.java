/*
 * Stand-in for FFmpeg's Android wrapper (com.github.hiteshsondhi88.libffmpeg, not served by Maven
 * Central; it ships ffmpeg builds for Android devices): what loading ffmpeg reports, on the main
 * thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

public abstract class k {
    /** ffmpeg cannot be run here. */
    public abstract void c();
}
