/*
 * Photo editor that decodes the image named by the imagepath extra, passes it to filterRenderer on
 * a GL surface, and lays a StickerView over it, with four edit panels plus save and share.
 * onCreate sizes the editing area to a square of screen width. It builds the filter view before
 * the fragments because each fragment receives filterRenderer. Tab buttons show fragments in one
 * container and record selectedTab, which the back key and the hide button read. Saving draws
 * filterRenderer's bitmap and the sticker layer into one square bitmap and writes it to imagePath;
 * onFileSaved then shares or shows a toast depending on shareRequested.
 */
package harry.videofx.selficamera;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.xiaopo.flying.sticker.StickerView;

import harry.videofx.selficamera.adapter.StickerGridAdapter;
import harry.videofx.selficamera.fragment.AdjustFragment;
import harry.videofx.selficamera.fragment.BaseEditFragment;
import harry.videofx.selficamera.fragment.BeautyFragment;
import harry.videofx.selficamera.fragment.EditFragmentCloseListener;
import harry.videofx.selficamera.fragment.FilterFragment;
import harry.videofx.selficamera.fragment.FilterIndexes;
import harry.videofx.selficamera.fragment.StickerFragment;
import harry.videofx.selficamera.utility.BitmapSaveTask;
import harry.videofx.selficamera.utility.DeviceUtils;
import harry.videofx.selficamera.utility.FileSavedListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class PhotoEditorActivity extends android.support.v7.app.AppCompatActivity implements View.OnClickListener, FileSavedListener {
	/**
	 * Serves as both the source and the save destination: saveImage writes to this same path, so
	 * saving replaces the original file.
	 */
	String imagePath;
	StickerView stickerView;
	SeekBar stickerAlphaSeekBar;
	/**
	 * The index matches selectedTab: 0 adjust, 1 beauty, 2 filter, 3 sticker. selectedTab is
	 * -1 while no fragment is shown.
	 */
	Fragment[] fragments;

	/**
	 * Created in initFilterView. The null checks in the lifecycle methods and saveImage skip work
	 * when it was never created.
	 */
	private com.seu.magicfilter.a.e filterRenderer;
	int selectedTab = -1;
	/**
	 * Read from the "from" extra. It must be supplied, because returnToPrevious calls equals on
	 * it.
	 */
	String from;
	/**
	 * The share button sets this before saveImage, and onFileSaved clears it, so only that one
	 * save ends in a share and later saves show the toast.
	 */
	boolean shareRequested = false;
	private EditFragmentCloseListener fragmentListener = new PhotoEditorCloseListener(this);

	/**
	 * Builds a new adapter on each call, so choosing another folder replaces the grid. When the
	 * folder yields null, setItems is skipped.
	 */
	private void showStickerList(String folderName) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_sticker);
		recyclerView.setVisibility(View.VISIBLE);		
		recyclerView.setLayoutManager(new android.support.v7.widget.GridLayoutManager(this, 3));
		StickerGridAdapter stickerAdapter = new StickerGridAdapter(this);
		recyclerView.setAdapter(stickerAdapter);
		stickerAdapter.setFolderPath(folderName);
		ArrayList<String> items = listFilesIn(folderName);		
		if (items != null) {
			items.remove(".nomedia"); // remove .nomedia file from list
			stickerAdapter.setItems(items);
		}

	}
	/**
	 * Same contract as the other folder listers: null when the folder is missing, is empty, or an
	 * exception occurs; otherwise bare file names, not full paths.
	 */
	private ArrayList<String> listFilesIn(String folderName) {
		ArrayList<String> items = null;
		try {
			ArrayList<String> fileNames = new ArrayList<String>();

			File rootDir = new File(folderName);
			if (rootDir.exists()) {
				String[] list = rootDir.list();
				if (list != null && list.length > 0) {
					Collections.addAll(fileNames, list);
					items = fileNames;
				}
			}
		} catch (Exception e) {			
		}
		return items;
	}
	private void initFilterView() {
		GLSurfaceView mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glsurfaceview_image);
		filterRenderer = new com.seu.magicfilter.a.e(this, mGLSurfaceView);
		final Bitmap image = BitmapFactory.decodeFile(imagePath);
		filterRenderer.b(image);

		// empty screen-sized bitmap as the sticker view background
		Bitmap emptyBitmap = Bitmap.createBitmap(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
		stickerView.setBackground(new BitmapDrawable(getResources(), emptyBitmap));

	}
	private void initFragments() {
		// All four fragments share filterRenderer and the same close listener, so initFilterView
		// must run first or they receive null.
		fragments = new Fragment[4];

		AdjustFragment adjustFragment = new AdjustFragment(this, filterRenderer);
		adjustFragment.setCloseListener(fragmentListener);		
		fragments[0] = adjustFragment; 

		BeautyFragment beautyFragment = new BeautyFragment(this, filterRenderer);
		beautyFragment.setCloseListener(fragmentListener);		
		fragments[1] = beautyFragment;
		FilterFragment filterFragment = new FilterFragment(this, filterRenderer);
		filterFragment.setCloseListener(fragmentListener);
		fragments[2] = filterFragment;	

		StickerFragment stickerFragment = new StickerFragment(this, filterRenderer);
		stickerFragment.setCloseListener(fragmentListener);
		fragments[3] = stickerFragment;
	}
	private void closeActiveFragment() {
		// Valid only while selectedTab is between 0 and 3; onKeyDown checks for -1 before calling.
		// The cast requires every entry to extend BaseEditFragment.
		BaseEditFragment currentFragment = (BaseEditFragment) fragments[selectedTab];
		currentFragment.close();		
	}
	public void onStickerFolderSelected(String folderPath) {
		showStickerList(folderPath);
	}

	public void applyFilter(String name) {
		// Looks the name up in FilterIndexes.indexes and passes the mapped value straight to
		// filterRenderer.
		filterRenderer.a(FilterIndexes.indexes.get(name));
	}
	public void addSticker(String stickerPath) {
		// Decodes the sticker file at its full size. The picker grid is hidden afterwards so the
		// canvas is visible again.
		Bitmap sticker = BitmapFactory.decodeFile(stickerPath);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), sticker);
		stickerView.b(new com.xiaopo.flying.sticker.c(drawable));
		findViewById(R.id.recyclerview_sticker).setVisibility(View.GONE);
	}

	@Override
	public void onFileSaved(String savedPath) {
		if (shareRequested) {
			shareRequested = false;
			Intent share = new Intent(Intent.ACTION_SEND);
			// The shared URI is built from imagePath, the path saveImage wrote to, not from the
			// savedPath argument.
			Uri uri = Uri.parse("file://" + imagePath);

			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivityForResult(Intent.createChooser(share, "Share Photo"), 99);
		} else {
			// runOnUiThread lets this callback arrive on any thread and still show the toast
			// safely on the UI thread.
			runOnUiThread(new PhotoSavedToast(this));
		}
	}

	public void returnToPrevious() {
		// When the editor was opened from "create", it returns to MainActivity with CLEAR_TOP,
		// removing the activities above it, and MainActivity's onResume then resets the editor
		// state. Otherwise it just finishes.
		if (from.equals("create")) {
			Intent i = new Intent(this, MainActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			finish();
		}
	}
	void saveImage() {
		if (filterRenderer != null) {
			filterRenderer.g();
			// The output is a screen-width square. filterRenderer's bitmap is drawn unscaled at
			// the origin, then the sticker layer is scaled to the same square and drawn over it,
			// so stickers end up on top. On a 1080 px wide screen, for example, the saved file is
			// 1080x1080.
			Bitmap frame = Bitmap.createBitmap(DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(frame);
			canvas.drawBitmap(filterRenderer.h(), 0, 0, null);
			canvas.drawBitmap(Bitmap.createScaledBitmap(stickerView.c(), DeviceUtils.getScreenWidth(), DeviceUtils.getScreenWidth(), false), 0, 0, null);

			// This activity is both the context and the FileSavedListener, so onFileSaved runs
			// once the write completes.
			new BitmapSaveTask(this, new File(imagePath), this).execute(frame);
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivbtn_share_image:
			// The flag must be set before saveImage because onFileSaved reads it.
			shareRequested = true;
			saveImage();
			break;
		case R.id.ivbtn_save:
			saveImage();
			break;
		case R.id.iv_alpha_hide:
			// Hides the open panel and restores the bottom menu. Setting selectedTab to -1 means
			// the next back press leaves the editor.
			findViewById(R.id.image_edit_fragment_container).setVisibility(View.GONE);
			if (selectedTab != -1) {
				getFragmentManager().beginTransaction().hide(fragments[selectedTab]).commit();
			}
			selectedTab = -1;
			findViewById(R.id.ll_bottom_menu).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_sticker_alpha).setVisibility(View.GONE);
			break;
		case R.id.ivbtn_edit:
			findViewById(R.id.image_edit_fragment_container).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom_menu).setVisibility(View.GONE);
			// A fragment is added only on first use and merely shown after that, so the same
			// instance and its state are reused each time it opens.
			if (!fragments[0].isAdded()) {
				getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, fragments[0]).show(fragments[0])
				.commit();
			} else {
				getFragmentManager().beginTransaction().show(fragments[0]).commit();
			}
			selectedTab = 0;
			break;
		case R.id.ivbtn_beauty:
			findViewById(R.id.image_edit_fragment_container).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_bottom_menu).setVisibility(View.GONE);
				if (!fragments[1].isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, fragments[1]).show(fragments[1])
					.commit();
				} else {
					getFragmentManager().beginTransaction().show(fragments[1]).commit();
				}
				selectedTab = 1;
				break;
			case R.id.ivbtn_filter:
				findViewById(R.id.image_edit_fragment_container).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_bottom_menu).setVisibility(View.GONE);
				if (!fragments[2].isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, fragments[2]).show(fragments[2])
					.commit();
				} else {
					getFragmentManager().beginTransaction().show(fragments[2]).commit();
				}
				selectedTab = 2;
				break;
			case R.id.ivbtn_sticker:
				findViewById(R.id.image_edit_fragment_container).setVisibility(View.VISIBLE);
				findViewById(R.id.ll_bottom_menu).setVisibility(View.GONE);
				if (!fragments[3].isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.image_edit_fragment_container, fragments[3]).show(fragments[3])
					.commit();
				} else {
					getFragmentManager().beginTransaction().show(fragments[3]).commit();
				}
				selectedTab = 3;
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_editor);
		try {
			com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
			com.google.android.gms.ads.AdView mAdView = (com.google.android.gms.ads.AdView)
					findViewById(R.id.adView);
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
		}
		if (getIntent() != null) {
			imagePath = getIntent().getStringExtra("imagepath");
			from = getIntent().getStringExtra("from");
		}
		// The editor area is the square image height plus 28 dp, while the frame and sticker view
		// below are exactly screen-width squares.
		LinearLayout.LayoutParams rlLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth() + DeviceUtils.dpToPx(28)); //width, height
		findViewById(R.id.rl_editor).setLayoutParams(rlLayout);

		RelativeLayout.LayoutParams flLayout = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth()); //width, height
		flLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		findViewById(R.id.fl_editor).setLayoutParams(flLayout);

		stickerView = (StickerView) findViewById(R.id.sticker_view);
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceUtils.getScreenWidth()); //width, height		
		stickerView.setLayoutParams(flParams);

		initFilterView();

		initFragments();

		findViewById(R.id.ivbtn_save).setOnClickListener(this);
		findViewById(R.id.ivbtn_share_image).setOnClickListener(this);

		findViewById(R.id.ivbtn_edit).setOnClickListener(this);
		findViewById(R.id.ivbtn_beauty).setOnClickListener(this);
		findViewById(R.id.ivbtn_filter).setOnClickListener(this);
		findViewById(R.id.ivbtn_sticker).setOnClickListener(this);
		findViewById(R.id.iv_alpha_hide).setOnClickListener(this);

		// Builds four sticker icons, each from a drawable, its own int argument and its own
		// handler object set through a(), and installs all of them with setIcons.
		stickerView.setLocked(false);
		stickerView.setOnStickerOperationListener(new PhotoEditorStickerListener(this));
		com.xiaopo.flying.sticker.a deleteIcon = new com.xiaopo.flying.sticker.a(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
		deleteIcon.a(new com.xiaopo.flying.sticker.b());
		com.xiaopo.flying.sticker.a zoomIcon = new com.xiaopo.flying.sticker.a(android.support.v4.content.ContextCompat.getDrawable(this,
				R.drawable.sticker_ic_scale_white_18dp), 3);
		zoomIcon.a(new com.xiaopo.flying.sticker.k());
		com.xiaopo.flying.sticker.a flipIcon = new com.xiaopo.flying.sticker.a(android.support.v4.content.ContextCompat.getDrawable(this,
				R.drawable.sticker_ic_flip_white_18dp), 1);
		flipIcon.a(new com.xiaopo.flying.sticker.d());
		com.xiaopo.flying.sticker.a alphaIcon = new com.xiaopo.flying.sticker.a(android.support.v4.content.ContextCompat.getDrawable(this,
				R.drawable.sticker_ic_alpha_white_18dp), 2);
		alphaIcon.a(new com.xiaopo.flying.sticker.j());
		stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon, alphaIcon));

		stickerAlphaSeekBar = (SeekBar) findViewById(R.id.seek_sticker_alpha);
		stickerAlphaSeekBar.setOnSeekBarChangeListener(new PhotoEditorAlphaListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// filterRenderer gets d() on destroy, c() on pause and b() on resume, which ties it to the
		// activity lifecycle. Each call is skipped while it is null.
		if (filterRenderer != null) {
			filterRenderer.d();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// With a tab open, back closes that tab and consumes the key; with none open it calls
		// returnToPrevious. Other keys go to super.
		case KeyEvent.KEYCODE_BACK:
			if (selectedTab != -1) {
				closeActiveFragment();
				return true;
			}
			returnToPrevious();
			break;
		default:
			break;
		}
		// Also reached after a back press with no tab open, once returnToPrevious has finished the
		// activity, so super still receives that key.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (filterRenderer != null) {
			filterRenderer.c();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (filterRenderer != null) {
			filterRenderer.b();
		}
	}
}
