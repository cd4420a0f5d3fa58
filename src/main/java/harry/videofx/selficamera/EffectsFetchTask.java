/*
 * Fetches, on a background thread, the names of the effects that a SOAP web service offers for
 * this app, and passes them to the downloader activity's adapter. onPreExecute shows a loading
 * dialog and keeps it on the activity. doInBackground builds the request, sends it and parses the
 * reply. onPostExecute dismisses that dialog, drops names already downloaded and updates the
 * adapter. Any transport, parse or fault error yields null, which leaves the adapter as it was.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import harry.videofx.selficamera.utility.AccountConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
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

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

        // The value 110 is ksoap2's SOAP 1.1 envelope version.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

        PropertyInfo pi;

        // Five properties are added: the account credentials from AccountConfig, this app's
        // package name, the folder "Effects" and the action "name".
        pi = new PropertyInfo();
        pi.setName("UserId");
        pi.setValue(AccountConfig.email);
        request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("Password");
        pi.setValue(AccountConfig.password);
        request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("PackageId");
        pi.setValue(activity.getPackageName());
        request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("FolderName");
        pi.setValue("Effects");
        request.addProperty(pi);

        pi = new PropertyInfo();
        pi.setName("CallActionName");
        pi.setValue("name");
        request.addProperty(pi);

        envelope.setOutputSoapObject(request);

        // With dotNet set, ksoap2 serialises the request in the form that ASP.NET services expect.
        envelope.dotNet = true;

        // The transport gives up after 5000 ms.
        HttpTransportSE httpTransport = new HttpTransportSE(URL, 5000);

        // Every failure during the call returns null, so onPostExecute skips the adapter update.
        try {
            httpTransport.call(SOAP_ACTION, envelope);

        } catch (SocketTimeoutException e) {
            return null;
        } catch (IOException | XmlPullParserException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        try {
            // If the reply is not a SoapObject, the cast throws, and the generic catch below turns
            // that into null.
            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                // A first property containing "invalid" in any letter case is treated as the
                // server rejecting the request, and it yields null rather than a list.
                if (response.getPropertyCount() > 0)
                    if (response.getProperty(0).toString().toLowerCase().contains("invalid"))
                        return null;
                // A reply with zero properties gives an empty list, not null, so the adapter is
                // cleared.
                effectNameList = new ArrayList<>();
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    // Each property's text has ".png" removed wherever it occurs, so "fire.png"
                    // becomes "fire".
                    effectNameList.add("" + response.getProperty(i).toString().replace(".png", ""));
                }
            }

        } catch (SoapFault e) {
            return null;
        } catch (Exception e) {
            return null;
        }

        return effectNameList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> effectNameList) {
        super.onPostExecute(effectNameList);

        // The dialog is dismissed only if it exists and is still showing.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
        if (effectNameList != null) {
            ArrayList<String> downloadedList = EffectsDownloaderActivity.listDownloadedEffects();
            // removeAll matches with equals. For example, server names ["a","b"] with downloaded
            // ["b"] leave ["a"] for the adapter.
            if (downloadedList != null)
                effectNameList.removeAll(downloadedList);

            activity.effectsAdapter.setItems(effectNameList);
        }
    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();


        // The dialog is created on the UI thread before the background work, and it is stored on
        // the activity so that onPostExecute can dismiss it.
        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setMessage("Loading...");
        activity.loadingDialog.show();
    }
}
