/*
 * The sticker tab's panel. onCreateView inflates the layout, hooks close and "more", and fills a
 * horizontal list with the names found under files/.sticker. Clicks on both buttons land in
 * onClick: "more" starts the downloader, and any other click goes to the base class, which closes
 * the tab. When the downloader returns RESULT_OK, showPacks reads the folder again, so new packs
 * appear.
 */
package harry.videofx.selficamera.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.StickerDownloaderActivity;
import harry.videofx.selficamera.adapter.LocalStickerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The sticker tab: the sticker packs under files/.sticker (LocalStickerAdapter opens one in the
 * editor), and "more", which opens the sticker downloader and lists the packs again when it
 * returns with RESULT_OK.
 */
public class StickerFragment extends BaseEditFragment {
    /**
     * Marks the downloader's result, so onActivityResult can tell it from other results this
     * fragment receives.
     */
    private static final int REQUEST_MORE_STICKERS = 103;
    /**
     * Created in onCreateView. showPacks uses it, so it must not run before the view exists.
     */
    private LocalStickerAdapter adapter;

    public StickerFragment(PhotoEditorActivity activity, com.seu.magicfilter.a.e renderer) {
        super(activity, renderer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.fragment_edit_sticker);
        view.findViewById(R.id.ivbtn_more_sticker).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_sticker_packs);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        adapter = new LocalStickerAdapter(activity);
        recyclerView.setAdapter(adapter);
        showPacks();
        return view;
    }

    private void showPacks() {
        ArrayList<String> packs = new ArrayList<String>();
        // File.list gives null when the folder doesn't exist, which leaves the list empty. The
        // names come in no guaranteed order.
        String[] list = new File(activity.getFilesDir(), ".sticker").list();
        if (list != null) {
            Collections.addAll(packs, list);
        }
        adapter.setItems(packs);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivbtn_more_sticker) {
            // Started from the fragment rather than the activity, so the result is delivered to
            // this fragment's onActivityResult.
            startActivityForResult(new Intent(activity, StickerDownloaderActivity.class), REQUEST_MORE_STICKERS);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled downloader or any other request leaves the list as it is.
        if (requestCode == REQUEST_MORE_STICKERS && resultCode == Activity.RESULT_OK) {
            showPacks();
        }
    }
}
