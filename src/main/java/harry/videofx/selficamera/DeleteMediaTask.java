/*
 * Deletes the files listed in VideoListActivity.selectedItems together with their MediaStore rows,
 * showing a progress dialog while it works. onPreExecute creates the dialog in the activity's
 * progressDialog field, deleteFiles runs in the background, and onDeleteResult dismisses that
 * dialog and reloads the list with loadPhotos or loadVideos. mediaType chooses both the dialog
 * text and the MediaStore table; any value other than "photos" is handled as videos.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;

class DeleteMediaTask extends AsyncTask
{
	final VideoListActivity activity;

	DeleteMediaTask(VideoListActivity videolistactivity)
	{
		super();
		activity = videolistactivity;
	}

	protected Boolean deleteFiles(Void... voidArgs)
	{
		for(int i = 0; i < VideoListActivity.selectedItems.size(); i++)
		{
			File file = new File(VideoListActivity.selectedItems.get(i));
			// A path that no longer exists is skipped entirely, so its MediaStore row is not
			// touched either.
			if(file.exists())
				try
				{
					// Exceptions for one path are swallowed, so the loop still moves on to the
					// next selected item.
					file.delete();
					if(activity.mediaType.equals("photos"))
					{
						Uri contenturi = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						// Removes the row whose _data column equals the deleted file's absolute
						// path.
						activity.getContentResolver().delete(contenturi, "_data=?", new String[] {
								file.getAbsolutePath()
						});
					} else
					{
						Uri contenturi1 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
						activity.getContentResolver().delete(contenturi1, "_data=?", new String[] {
								file.getAbsolutePath()
						});
					}
				}
				catch(Exception ex)
				{

				}
		} 

		// Success is reported even when some deletions failed, so the list is always reloaded.
		return true;
	} 

	protected void onDeleteResult(Boolean deleteResult)
	{
		super.onPostExecute(deleteResult);
		if(activity.progressDialog != null && activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		if(activity.mediaType.equals("photos"))
			activity.loadPhotos();
		else
			activity.loadVideos();
	} 

	@Override
	protected Object doInBackground(Object... arg0) {
		return deleteFiles((Void[]) arg0);
	}

	@Override
	protected void onPostExecute(Object result) {
		onDeleteResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.progressDialog = new ProgressDialog(activity);
		if(activity.mediaType.equals("photos"))
			activity.progressDialog.setMessage("Removing photos...");
		else
			activity.progressDialog.setMessage("Removing videos...");
		activity.progressDialog.show();
	}
}
