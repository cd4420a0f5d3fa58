package harry.videofx.selficamera.fragment;

/**
 * Told when an editor tab closes, to hide the tab's panel.
 */
public interface EditFragmentCloseListener {
    void hideEditor();
}
