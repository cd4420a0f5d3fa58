package harry.videofx.selficamera.effects;

import harry.videofx.selficamera.utility.ApplicationLoader;

/**
 * The camera's settings that outlive its screen: the flash mode and where recordings go.
 */
public class EffectSelection {
    private static EffectSelection instance;

    /** The file CameraView records to. */
    public String videoPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath() + "/video.mp4";
    /** "off", "auto" or "torch". */
    public String flashMode = "off";

    public static EffectSelection getInstance() {
        if (instance == null) {
            instance = new EffectSelection();
        }
        return instance;
    }
}
