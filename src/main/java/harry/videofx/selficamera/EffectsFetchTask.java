package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import harry.videofx.selficamera.utility.AccountConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.a.b.a;
import org.xmlpull.v1.XmlPullParserException;

class EffectsFetchTask extends AsyncTask<Void, Void, ArrayList<String>> {
    final EffectsDownloaderActivity activity;

    EffectsFetchTask (EffectsDownloaderActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<String> doInBackground(Void... params) {
        ArrayList<String> effectNameList = null;
        String NAMESPACE = "GetAppsData";
        String METHOD_NAME = "GetAppsData";
        String SOAP_ACTION = NAMESPACE + "/" + METHOD_NAME;
        String URL = "http://api.example/AppDataAccessService.asmx?WSDL";

        org.a.a.h request = new org.a.a.h(NAMESPACE, METHOD_NAME);

        org.a.a.j envelope = new org.a.a.j(110);

        org.a.a.g pi;

        pi = new org.a.a.g();
        pi.a("UserId");
        pi.b(AccountConfig.email);
        request.a(pi);

        pi = new org.a.a.g();
        pi.a("Password");
        pi.b(AccountConfig.password);
        request.a(pi);

        pi = new org.a.a.g();
        pi.a("PackageId");
        pi.b(activity.getPackageName());
        request.a(pi);

        pi = new org.a.a.g();
        pi.a("FolderName");
        pi.b("Effects");
        request.a(pi);

        pi = new org.a.a.g();
        pi.a("CallActionName");
        pi.b("name");
        request.a(pi);

        envelope.a(request);

        envelope.p = true;

        a httpTransport = new a(URL, 5000);

        try {
            httpTransport.a(SOAP_ACTION, envelope);

        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException | XmlPullParserException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        try {
            org.a.a.h response = (org.a.a.h) envelope.a();
            if (response != null) {
                if (response.n_() > 0)
                    if (response.b_(0).toString().toLowerCase().contains("invalid"))
                        return null;
                effectNameList = new ArrayList<>();
                for (int i = 0; i < response.n_(); i++) {
                    effectNameList.add("" + response.b_(i).toString().replace(".png", ""));
                }
            }

        } catch (org.a.c e) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return effectNameList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> effectNameList) {
        super.onPostExecute(effectNameList);

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        if (effectNameList != null) {
            ArrayList<String> downloadedList = EffectsDownloaderActivity.getDownloadedEffects();
            if (downloadedList != null)
                effectNameList.removeAll(downloadedList);

            activity.adapter.setItems(effectNameList);
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();


        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Loading...");
        activity.progressDialog.show();
    }
}
