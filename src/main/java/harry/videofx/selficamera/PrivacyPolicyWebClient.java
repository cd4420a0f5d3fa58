/*
 * Connects the privacy policy WebView to its activity. When a page finishes loading, it dismisses
 * the activity's progress dialog. On a load error, it shows the error description as a short toast
 * using the context passed in separately.
 */
package harry.videofx.selficamera;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class PrivacyPolicyWebClient extends WebViewClient {
    final PrivacyPolicyActivity activity;
    private final Activity context;

    PrivacyPolicyWebClient (PrivacyPolicyActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The activity's progressDialog must already be set before a page finishes loading,
        // because it is dismissed here without a null check.
        activity.progressDialog.dismiss();
        super.onPageFinished(view, url);

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(context, description, Toast.LENGTH_SHORT).show();
    }
}
