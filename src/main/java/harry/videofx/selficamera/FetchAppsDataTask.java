/*
 * Asks a remote SOAP service for the names of downloadable items and fills the activity's
 * effectAdapter with those not already present locally. onPreExecute shows a "Loading..." dialog.
 * fetchAppsData sends the account credentials, package name and folder name, then turns the
 * response into a list. onAppsFetched dismisses the dialog, drops the names returned by
 * VideoFxDownloaderActivity.listTemplateDirs and hands the rest to the adapter. Every failure
 * yields null, which leaves the adapter unchanged.
 */
package harry.videofx.selficamera;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import harry.videofx.selficamera.utility.AccountConfig;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class FetchAppsDataTask extends AsyncTask
{
	final VideoFxDownloaderActivity activity;

	FetchAppsDataTask(VideoFxDownloaderActivity videofxdownloaderactivity)
	{
		super();
		activity = videofxdownloaderactivity;
	}

	protected ArrayList<String> fetchAppsData(Void... voidArgs)
	{
		SoapObject SoapRequest = new SoapObject("GetAppsData", "GetAppsData");
		SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(110);
		PropertyInfo mPropInfo = new PropertyInfo();
		mPropInfo.setName("UserId");
		mPropInfo.setValue(AccountConfig.email);
		SoapRequest.addProperty(mPropInfo);
		mPropInfo = new PropertyInfo();
		mPropInfo.setName("Password");
		mPropInfo.setValue(AccountConfig.password);
		SoapRequest.addProperty(mPropInfo);
		mPropInfo = new PropertyInfo();
		mPropInfo.setName("PackageId");
		mPropInfo.setValue(activity.getPackageName());
		SoapRequest.addProperty(mPropInfo);
		mPropInfo = new PropertyInfo();
		mPropInfo.setName("FolderName");
		mPropInfo.setValue("GIF");
		SoapRequest.addProperty(mPropInfo);
		mPropInfo = new PropertyInfo();
		mPropInfo.setName("CallActionName");
		mPropInfo.setValue("name");
		SoapRequest.addProperty(mPropInfo);
		soapEnvelope.setOutputSoapObject(SoapRequest);
		// With dotNet set, ksoap2 encodes the request in the style that .NET ASMX services expect.
		soapEnvelope.dotNet = true;
		ArrayList<String> resultList = null;
		SoapObject response;
		HttpTransportSE httpSoapTransportSE;
		try
		{
			// The transport gives up after 5000 ms; the resulting SocketTimeoutException is caught
			// below and yields null.
			httpSoapTransportSE = new HttpTransportSE("http://service.example/AppDataAccessService.asmx?WSDL", 5000);
			httpSoapTransportSE.call("GetAppsData/GetAppsData", soapEnvelope);
			response = (SoapObject)soapEnvelope.getResponse();
			if(response != null)
			{
				// A response whose first property contains "invalid", in any letter case, counts
				// as a rejection. A response with no properties gives an empty list instead.
				if(response.getPropertyCount() <= 0 || !response.getProperty(0).toString().
						toLowerCase().contains("invalid"))
				{
					resultList = new ArrayList<String>();
					for(int i = 0; i < response.getPropertyCount(); i++){
						// Each name loses its ".png" part, so "sparkle.png" becomes "sparkle".
						resultList.add(response.getProperty(i).toString().replace(".png", ""));
					}
				}
				else
					return null;
			}
			else
				return null;
		}
		catch(SocketTimeoutException sockettimeoutexception)
		{
			return null;
		}
		catch(SoapFault soapFault)
		{
			return (null);
		}
		catch(IOException | XmlPullParserException ioexception)
		{
			return null;
		}
		catch(Exception ex)
		{
			return null;
		}

		return resultList;
	}

	protected void onAppsFetched(ArrayList<String> appList)
	{
		super.onPostExecute(appList);
		if(activity.downloadDialog != null && activity.downloadDialog.isShowing())
			activity.downloadDialog.dismiss();
		if(appList != null)
		{
			ArrayList actualList = VideoFxDownloaderActivity.listTemplateDirs();
			// removeAll compares with equals, so server names [a, b] and local names [a] leave
			// [b]. Names must match exactly to be filtered out.
			if(actualList != null)
				appList.removeAll(actualList);
			activity.effectAdapter.setItems(appList);
		}
	} 

	@Override
	protected Object doInBackground(Object... arg0) {
		return fetchAppsData();
	}

	@Override
	protected void onPostExecute(Object result) {
		onAppsFetched((ArrayList<String>) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		activity.downloadDialog = new ProgressDialog(activity);
		activity.downloadDialog.setMessage("Loading...");
		activity.downloadDialog.show();
	}
}
