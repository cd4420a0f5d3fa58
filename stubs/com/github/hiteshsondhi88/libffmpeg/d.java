/*
 * Stand-in for FFmpeg's Android wrapper (com.github.hiteshsondhi88.libffmpeg, not served by Maven
 * Central; it ships ffmpeg builds for Android devices): what a command reports, on the main thread.
 */
package com.github.hiteshsondhi88.libffmpeg;

public abstract class d {
    /** The command started. */
    public abstract void a();

    /** One line of ffmpeg's output while it runs. */
    public abstract void b(String message);

    /** ffmpeg exited with 0; its whole output. */
    public abstract void a(String message);

    /** ffmpeg failed or could not be started; its whole output. */
    public abstract void c(String message);

    /** The command ended, after a(String) or c(String). */
    public abstract void b();
}
