/*
 * Shows one full-screen guide image whose drawable resource id comes from the launching intent's
 * extras. When the extra need_click is the string "true", tapping the image sends a
 * GUIDE_NEED_FINISH broadcast and opens MainFrameActivity.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public class GuideImageActivity extends Activity {
	private static final String TAG = "GuideImageActivity";
	private ImageView guide_image;
	private int guide_image_name;
	private String need_click="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because Android rejects window feature requests
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //取消标题信息
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_image);
		guide_image_name=getIntent().getExtras().getInt("guide_image_name");
		need_click=getIntent().getExtras().getString("need_click");
		guide_image=(ImageView) findViewById(R.id.guide_image);
		guide_image.setImageResource(guide_image_name);
		// Any other value of need_click leaves the image with no click handler, so the guide stays
		// on screen.
		if(need_click.equals("true")){
			guide_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendBroadcast(new Intent("GUIDE_NEED_FINISH"));
					Intent intent=new Intent(GuideImageActivity.this, MainFrameActivity.class);
					startActivity(intent);
				}
			});
		}
	}
}
