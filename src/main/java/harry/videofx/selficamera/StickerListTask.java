package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import harry.videofx.selficamera.utility.AccountConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.a.b.a;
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

        org.a.a.h request = new org.a.a.h(NAMESPACE, METHOD_NAME);
        org.a.a.j envelope = new org.a.a.j(110);

        org.a.a.g param1 = new org.a.a.g();
        param1.a("UserId");
        param1.b((Object) AccountConfig.email);
        request.a(param1);

        org.a.a.g param2 = new org.a.a.g();
        param2.a("Password");
        param2.b((Object) AccountConfig.password);
        request.a(param2);

        org.a.a.g param3 = new org.a.a.g();
        param3.a("PackageId");
        param3.b((Object) activity.getPackageName());
        request.a(param3);

        org.a.a.g param4 = new org.a.a.g();
        param4.a("FolderName");
        param4.b((Object) "Sticker");
        request.a(param4);

        org.a.a.g param5 = new org.a.a.g();
        param5.a("CallActionName");
        param5.b((Object) "name");
        request.a(param5);

        envelope.a(request);
        envelope.p = true;

        a androidHttpTransport = new a(URL, 5000);
        ArrayList<String> stickerList = null;
        try {
            androidHttpTransport.a(SOAP_ACTION, envelope);

            org.a.a.h response = (org.a.a.h) envelope.a();
            if (response != null) {
                // A first item containing "invalid" means the request was rejected
                if (response.n_() > 0) {
                    if (response.b_(0).toString().toLowerCase().contains("invalid"))
                        return null;
                }
                int limit = response.n_();
                stickerList = new ArrayList<String>();
                for (int i = 0; i < limit; i++) {
                    String tname = "" + response.b_(i).toString().replace(".png", "");
                    stickerList.add(tname);
                }
            }
            return stickerList;
        } catch (org.a.c soapFault) {
        } catch (SocketTimeoutException timeout) {
        } catch (IOException | XmlPullParserException error) {
        } catch (Exception tes) {
        }
        return null;
    }

    protected void showStickers(ArrayList<String> result) {
        super.onPostExecute(result);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        if (result != null) {
            ArrayList<String> filesList = StickerDownloaderActivity.listStickerFiles();
            if (filesList != null) {
                result.removeAll(filesList);
            }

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
        activity.loadingDialog = new ProgressDialog(activity);
        activity.loadingDialog.setMessage("Loading...");
        activity.loadingDialog.show();
    }
}
