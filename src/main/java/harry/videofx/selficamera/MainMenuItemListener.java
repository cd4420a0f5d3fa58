/*
 * Handles the main screen's popup menu items: rate opens this app's store page, tell-a-friend
 * shares a text message with a store link, and privacy opens the privacy policy screen.
 */
package harry.videofx.selficamera;

import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

class MainMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    MainMenuItemListener (MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_rateus:
                // Any exception from openInPlayStore is ignored, so the menu click then has no
                // effect rather than crashing.
                try {
                    activity.openInPlayStore(activity.getPackageName());
                } catch (Exception e) {

                }
                break;
            case R.id.menu_tellafriend:
                try {

                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.tellafriend_tilte));
                    // The store link ends with this app's package name as its id parameter, so the
                    // link always points at the running package.
                    sendIntent.putExtra("android.intent.extra.TEXT", activity.getResources().getString(R.string.tellafriend) + " " + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
                    // The chooser lets the user pick which app sends the message. An exception
                    // here is swallowed just like the rating case.
                    activity.startActivity(Intent.createChooser(sendIntent, "Share Application"));

                } catch (Exception e) {

                }
                break;
            case R.id.menu_privacyurl:
                Intent privacyintent = new Intent(activity.getApplicationContext(), PrivacyPolicyActivity.class);
                activity.startActivity(privacyintent);
                break;

        }
        // Returns true for every item, including ids not handled above, marking the click as
        // consumed.
        return true;
    }
}
