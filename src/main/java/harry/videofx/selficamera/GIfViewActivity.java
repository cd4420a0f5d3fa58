package harry.videofx.selficamera;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Shows the animated GIF of "gifpath". Opened after a GIF is made ("from" = "create") and from
 * My GIFs ("from" = "main").
 */
public class GIfViewActivity extends android.support.v7.app.AppCompatActivity {
	String from = "";

	@Override
	public void onBackPressed() {
		if ("create".equals(from)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gif_view);

		from = getIntent().getStringExtra("from");
		Ion.with(this).load("file://" + getIntent().getStringExtra("gifpath"))
				.intoImageView((ImageView) findViewById(R.id.ivGif));
	}
}
