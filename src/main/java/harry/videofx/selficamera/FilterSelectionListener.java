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
		DeviceUtils.effectShaderPath = (new StringBuilder(String.valueOf(ApplicationLoader.applicationContext.
				getFilesDir().getAbsolutePath()))).append("/.effects/").append((String)items.get(position)).append("/filter_fs_").append((String)items.get(position)).append(".txt").toString();
		DeviceUtils.effectJsonPath = (new StringBuilder(String.valueOf(ApplicationLoader.applicationContext.
				getFilesDir().getAbsolutePath()))).append("/.effects/").append((String)items.get(position)).append("/").append((String)items.get(position)).append(".json").toString();
		activity.startProcessing();
	} 

    @Override
	public void onNothingSelected(AdapterView parent)
	{
	} 
}
