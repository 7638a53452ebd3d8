/*
 * Screen that shows, as text only, a destination address and its coordinates taken from intent
 * extras. A back button closes it.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 到企业的路线：显示目的地的地址和经纬度（不绘制地图）
 */
public class RoutePlanDemo extends Activity implements View.OnClickListener {

	private ImageButton back_img;
	private TextView location_address;
	private TextView location_point;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_plan);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		location_address = (TextView) findViewById(R.id.location_address);
		location_point = (TextView) findViewById(R.id.location_point);
		// Expects the string extras location_address, c_latitude and c_longtitude, spelled exactly
		// so. A missing one comes back as null and is shown as the text "null".
		Bundle bundle = getIntent().getExtras();
		location_address.setText("目的地：" + bundle.getString("location_address"));
		// Latitude and longitude go on two lines of one TextView.
		location_point.setText("纬度：" + bundle.getString("c_latitude") + "\n经度：" + bundle.getString("c_longtitude"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		default:
			break;
		}
	}
}
