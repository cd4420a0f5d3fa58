/*
 * Fetches sticker names from a SOAP web service through ksoap2 and shows only those that don't
 * match local sticker files. onPreExecute puts up a loading dialog, doInBackground runs the
 * request through loadStickerNames, and onPostExecute hands the result to showStickers, which
 * dismisses the dialog and fills the activity's adapter. A null result means the call failed, was
 * rejected or got no response, and it leaves the list as it was.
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

class StickerListTask extends AsyncTask<Void, Void, ArrayList<String>> {
    final StickerDownloaderActivity activity;

    StickerListTask(StickerDownloaderActivity activity) {
        this.activity = activity;
    }

    protected ArrayList<String> loadStickerNames(Void... voids) {
        String SOAP_ACTION = "GetAppsData/GetAppsData";
        String METHOD_NAME = "GetAppsData";

        String NAMESPACE = "GetAppsData";
        String URL = "http://service.example/AppDataAccessService.asmx?WSDL";

        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

        // Five properties are sent in this order: UserId and Password from AccountConfig, this
        // app's package name, the folder "Sticker" and the action "name".
        PropertyInfo param1 = new PropertyInfo();
        param1.setName("UserId");
        param1.setValue(AccountConfig.email);
        request.addProperty(param1);

        PropertyInfo param2 = new PropertyInfo();
        param2.setName("Password");
        param2.setValue(AccountConfig.password);
        request.addProperty(param2);

        PropertyInfo param3 = new PropertyInfo();
        param3.setName("PackageId");
        param3.setValue(activity.getPackageName());
        request.addProperty(param3);

        PropertyInfo param4 = new PropertyInfo();
        param4.setName("FolderName");
        param4.setValue("Sticker");
        request.addProperty(param4);

        PropertyInfo param5 = new PropertyInfo();
        param5.setName("CallActionName");
        param5.setValue("name");
        request.addProperty(param5);

        envelope.setOutputSoapObject(request);
        envelope.dotNet = true;

        // 5000 is the transport timeout in milliseconds; a timeout ends in the catch blocks below
        // and returns null.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL, 5000);
        // Stays null when the service returns no response object, and that null is returned as is.
        ArrayList<String> stickerList = null;
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);

            SoapObject response = (SoapObject) envelope.getResponse();
            if (response != null) {
                // A first item containing "invalid" means the request was rejected
                if (response.getPropertyCount() > 0) {
                    if (response.getProperty(0).toString().toLowerCase().contains("invalid"))
                        return null;
                }
                int limit = response.getPropertyCount();
                stickerList = new ArrayList<String>();
                for (int i = 0; i < limit; i++) {
                    // ".png" is stripped from each name, every occurrence of it, e.g. "heart.png"
                    // becomes "heart".
                    stickerList.add(response.getProperty(i).toString().replace(".png", ""));
                }
            }
            return stickerList;
        } catch (SoapFault soapFault) {
        } catch (SocketTimeoutException timeout) {
        } catch (IOException | XmlPullParserException error) {
        } catch (Exception tes) {
        }
        // Every caught exception, including SOAP faults, timeouts, IO and parse errors, ends here
        // with null.
        return null;
    }

    protected void showStickers(ArrayList<String> result) {
        super.onPostExecute(result);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        if (result != null) {
            // Drops every copy of each name that also appears in listStickerFiles; a null file
            // list leaves the result whole.
            ArrayList<String> filesList = StickerDownloaderActivity.listStickerFiles();
            if (filesList != null) {
                result.removeAll(filesList);
            }

            // An empty list still replaces the adapter items, while a null result leaves them
            // untouched.
            activity.adapter.setItems(result);
        }
    }

    @Override
    protected ArrayList<String> doInBackground(Void... voids) {
        return loadStickerNames(voids);
    }

    @Override
    protected void onPostExecute(ArrayList<String> stickers) {
        showStickers(stickers);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here, on the UI thread before the background call, and dismissed in
        // showStickers.
        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setMessage("Loading...");
        activity.loadingDialog.show();
    }
}
