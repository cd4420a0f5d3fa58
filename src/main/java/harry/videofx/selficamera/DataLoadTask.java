/*
 * Reads the effect JSON through VideoEffectActivity's shared static jsonReader on a background
 * thread. Back on the UI thread, it refreshes the activity's camera view and then lets jsonReader
 * finish initialising.
 */
package harry.videofx.selficamera;

import android.os.AsyncTask;

class DataLoadTask extends AsyncTask
{
	final VideoEffectActivity activity;

	DataLoadTask(VideoEffectActivity videoeffectactivity)
	{
		super();
		activity = videoeffectactivity;
	}

	protected Boolean loadData(Void... voidArgs)
	{
		VideoEffectActivity.jsonReader.readJsonFile();
		return true;
	}

	protected void onLoaded(Boolean result)
	{
		super.onPostExecute(result);
		activity.cameraView.refresh();
		// onInit is only reached after readJsonFile has returned in doInBackground, so it always
		// runs on data that is already loaded.
		VideoEffectActivity.jsonReader.onInit();
	} 

	@Override
	protected Object doInBackground(Object... arg0) {
		return loadData();
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoaded((Boolean) result);
	}
}
