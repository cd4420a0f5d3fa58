/*
 * Deletes, on a background thread, every file whose path is listed in GIFListActivity.gifNames,
 * with a progress dialog showing meanwhile. Afterwards it dismisses the dialog and asks the
 * activity to refresh its list.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;

class GifDeleteTask extends AsyncTask<Void, Void, Boolean> {
    final GIFListActivity activity;

    GifDeleteTask (GIFListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // gifNames is a static list shared with the activity, and each entry is used as a file
        // path. Paths with no file behind them are skipped.
        for (int j = 0; j < GIFListActivity.gifNames.size(); j++) {
            File file1 = new File(GIFListActivity.gifNames.get(j));
            if (file1.exists()) {
                try {
                    // Exceptions from delete are swallowed and its return value is not checked, so
                    // the task returns true whatever happens.
                    file1.delete();
                } catch (Exception e) {
                }
            }
        }


        return true;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        activity.refreshGifList();
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();


        // The dialog is kept on the activity so that onPostExecute can dismiss it after the work
        // finishes.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Removing GIFs...");
        activity.progressDialog.show();
    }
}
