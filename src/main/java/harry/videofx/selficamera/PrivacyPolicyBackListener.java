/*
 * Passes a click on the bound view to the privacy policy activity's onBackPressed, acting like the
 * system back button.
 */
package harry.videofx.selficamera;

import android.view.View;

class PrivacyPolicyBackListener implements View.OnClickListener {
    final PrivacyPolicyActivity activity;

    PrivacyPolicyBackListener (PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
