/*
 * Settings screen with one checkbox that mirrors the loadImage preference held on the
 * application's shared MyPreference. onCreate reads the current string value into the checkbox.
 * Each toggle writes the new string back, then saves and reloads the preference object.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.locTest.Location;

import norvilia.android.tsou.tuils.MyPreference;

/**
 * 更多:设置是否自动加载图片(购物车、订单列表的商品图片按此设置显示)
 */
public class MoreSettingActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox load_image_check;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_setting);
		load_image_check = (CheckBox) findViewById(R.id.load_image_check);
		// Only the exact string "true" checks the box; any other stored value shows it unchecked.
		load_image_check.setChecked(((Location) getApplication()).mPreference.loadImage.equals("true"));
		load_image_check.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		MyPreference mPreference = ((Location) getApplication()).mPreference;
		// The value is stored as the same "true"/"false" strings that onCreate compares against.
		mPreference.editor.putString("loadImage", isChecked ? "true" : "false");
		mPreference.saveToPref();
		mPreference.loadFromPref();
	}
}
