/*
 * Prepares the shared DeviceUtils state for a single-image save and then starts it. The state is
 * one shot, the first layout from a freshly populated CollageLayouts, and a path list holding only
 * the activity's image; then it calls save on the collage view.
 */
package harry.videofx.selficamera;

import harry.videofx.selficamera.utility.CollageLayouts;
import harry.videofx.selficamera.utility.DeviceUtils;

class PhotoSaveStartRunnable implements Runnable {
    final PhotoSaveActivity activity;

    PhotoSaveStartRunnable(PhotoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DeviceUtils.shotCount = 1;
        CollageLayouts collageLayouts = new CollageLayouts();
        collageLayouts.populate();
        DeviceUtils.currentLayout = collageLayouts.layouts.get(0);
        // The list is cleared first so that earlier shots do not remain in it;
        // PhotoSaveCompleteCallback later reads this list.
        DeviceUtils.shotPaths.clear();
        DeviceUtils.shotPaths.add(activity.imagePath);
        activity.collageView.save();
    }

}
