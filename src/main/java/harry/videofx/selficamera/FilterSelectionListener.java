/*
 * Reacts to a spinner choice by pointing the shared static shader and JSON paths in DeviceUtils at
 * the chosen effect's folder. It then calls startProcessing on VideoEffectActivity.
 */
package harry.videofx.selficamera;

import android.view.View;
import android.widget.AdapterView;

import harry.videofx.selficamera.utility.ApplicationLoader;
import harry.videofx.selficamera.utility.DeviceUtils;

import java.util.ArrayList;

class FilterSelectionListener
	implements AdapterView.OnItemSelectedListener
{
	final VideoEffectActivity activity;
	private final ArrayList items;

	FilterSelectionListener(VideoEffectActivity activity, ArrayList items)
	{
		this.activity = activity;
		this.items = items;
	} 

    @Override
	public void onItemSelected(AdapterView parent, View view, int position, long id)
	{
		// position indexes items, so items must be in the same order as the spinner's adapter.
		// Choosing "glow" gives <filesDir>/.effects/glow/filter_fs_glow.txt and
		// <filesDir>/.effects/glow/glow.json.
		DeviceUtils.effectShaderPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
				+ "/.effects/" + items.get(position) + "/filter_fs_" + items.get(position) + ".txt";
		DeviceUtils.effectJsonPath = ApplicationLoader.applicationContext.getFilesDir().getAbsolutePath()
				+ "/.effects/" + items.get(position) + "/" + items.get(position) + ".json";
		// Both static paths are already assigned when startProcessing runs.
		activity.startProcessing();
	} 

    @Override
	public void onNothingSelected(AdapterView parent)
	{
	} 
}
