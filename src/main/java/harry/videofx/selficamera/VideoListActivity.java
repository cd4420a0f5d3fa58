/*
 * Shows the app's saved photos or videos in a three-column grid, picked by the "activity" intent
 * extra, and offers multi-delete. onCreate loads a banner ad, wires the back and delete buttons,
 * and attaches the adapter for the media type. loadPhotos and loadVideos query MediaStore for rows
 * under the app folder, newest first, and hand the cursor to that adapter. selectedItems is a
 * static list reset on each create.
 */
package harry.videofx.selficamera;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import harry.videofx.selficamera.adapter.PhotoCursorAdapter;
import harry.videofx.selficamera.adapter.VideoGridAdapter;
import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

public class VideoListActivity extends android.support.v7.app.AppCompatActivity
{
    RecyclerView recyclerView;
    VideoGridAdapter videoAdapter;
    PhotoCursorAdapter photoAdapter;

    View.OnClickListener deleteClickListener = new VideoListActionClickListener(this);
    /**
     * Defaults to "photos" and is replaced in onCreate by the intent extra; any other value
     * selects videos.
     */
    String mediaType = "photos";
    ProgressDialog progressDialog = null;
    /**
     * Being static, it outlives this activity instance and is emptied in onCreate before the grid
     * is built.
     */
    public static ArrayList<String> selectedItems = new ArrayList<String>();

    /**
     * Builds an OK/Cancel confirmation whose text matches mediaType, shows it, then resizes its
     * window; the OK button is wired to ConfirmDeleteListener.
     */
    final void showDeleteConfirmation() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        if (mediaType.equals("photos"))
            builder.setMessage("Are you sure to delete photos?");
        else
            builder.setMessage("Are you sure to delete videos?");

        builder.setPositiveButton("OK", new ConfirmDeleteListener(this));
        builder.setNegativeButton("Cancel", new DismissDialogListener(this));
        Dialog dialog = builder.create();
        dialog.show();
        // Copies the shown dialog's attributes, so only the width, margin and height change when
        // they are set back.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());

        // Fixed width on wide screens, full width otherwise
        if (DeviceUtils.getScreenWidth() >= 720)
            layoutParams.width = DeviceUtils.dpToPx(320.0F);
        else {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // horizontalMargin is a fraction of the screen width, so 8 dp is divided by that
            // width: at 2 px per dp on a 600 px screen this gives 16 / 600 ≈ 0.027.
            layoutParams.horizontalMargin = DeviceUtils.dpToPx(8.0F) / (float) DeviceUtils.getScreenWidth();
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(layoutParams);
    }

    public void loadVideos() {
        String folderName = getResources().getString(R.string.app_folder_name);
        // LIKE pattern matching any DATA path that contains the folder name followed by /Videos,
        // e.g. a file under that folder's Videos directory.
        String[] pathList = {"%" + folderName + "/Videos%"};
        String[] projection =
                {MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED};

        // Sorted by DATE_TAKEN, newest first.
        Cursor data = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media.DATA + " like ? ", pathList, MediaStore.Video.Media.DATE_TAKEN + " DESC");

        if (videoAdapter != null) {
            // changeCursor replaces the adapter's cursor; no hand-off happens while videoAdapter
            // is null.
            videoAdapter.changeCursor(data);
            videoAdapter.notifyDataSetChanged();
        }
    }

    public void loadPhotos() {
        String folderName = getResources().getString(R.string.app_folder_name);
        // Only paths that contain the folder name followed by /Images/images match.
        String[] pathList = {"%" + folderName + "/Images/images%"};
        String[] projection =
                {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.SIZE,
                        MediaStore.Images.Media.DATE_ADDED};

        Cursor data = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + " like ? ", pathList, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        if (photoAdapter != null) {
            // swapCursor hands the new cursor to the adapter before the refresh.
            photoAdapter.swapCursor(data);
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        // Ad loading failures, including a missing ad view, are swallowed so the rest of the
        // screen still builds.
        try {
            AdRequest adr = new AdRequest.Builder().build();
            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adr);
        } catch (Exception e) {
        }

        findViewById(R.id.ivBtnBack).setOnClickListener(new VideoListBackListener(this));
        selectedItems.clear();
        ((ImageButton) findViewById(R.id.ivBtnNext)).setImageResource(R.drawable.ic_delete_multi);
        findViewById(R.id.ivBtnNext).setOnClickListener(deleteClickListener);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Three columns per row.
        GridLayoutManager layoutManager = new GridLayoutManager(ApplicationLoader.applicationContext, 3);
        recyclerView.setLayoutManager(layoutManager);

        if (getIntent() != null) {
            mediaType = getIntent().getStringExtra("activity");
            if (mediaType.equals("photos")) {
                ((TextView) findViewById(R.id.toolbar_title)).setText("" + getResources().getString(R.string.title_my_photos));
                photoAdapter = new PhotoCursorAdapter(this);
                recyclerView.setAdapter(photoAdapter);
                // Each adapter is attached before loading, because loadPhotos and loadVideos skip
                // the cursor hand-off while their adapter is null.
                loadPhotos();
            } else {
                ((TextView) findViewById(R.id.toolbar_title)).setText("" + getResources().getString(R.string.title_my_videos));
                videoAdapter = new VideoGridAdapter(this);
                recyclerView.setAdapter(videoAdapter);
                loadVideos();
            }
        }
    }

}
