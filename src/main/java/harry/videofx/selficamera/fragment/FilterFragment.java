/*
 * The filter tab's panel. It inflates its layout with the close button hooked, shows a horizontal
 * list and gives it a FilterAdapter built on the editor activity, filled with the filter names.
 * The names come from FilterIndexes, so a name added there becomes a row here.
 */
package harry.videofx.selficamera.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import harry.videofx.selficamera.PhotoEditorActivity;
import harry.videofx.selficamera.R;
import harry.videofx.selficamera.adapter.FilterAdapter;

import java.util.ArrayList;

/**
 * The filter tab: a row of the filters of FilterIndexes; FilterAdapter hands the chosen one to
 * the editor.
 */
public class FilterFragment extends BaseEditFragment {
    /** Set once a filter has been chosen. */
    public static boolean filterSelected = false;

    public FilterFragment(PhotoEditorActivity activity, com.seu.magicfilter.a.e renderer) {
        super(activity, renderer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflatePanel(inflater, container, R.layout.fragment_edit_filter);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        FilterAdapter adapter = new FilterAdapter(activity);
        recyclerView.setAdapter(adapter);
        // A LinkedHashMap's keys iterate in insertion order, so the rows run None, Fairytale, …
        // Latte, matching the indexes 0 to 11. The keys are copied into a new list for the
        // adapter.
        adapter.setItems(new ArrayList<String>(FilterIndexes.indexes.keySet()));
        return view;
    }
}
