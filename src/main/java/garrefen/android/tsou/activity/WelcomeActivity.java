/*
 * Runs the splash screen. It starts the push service and stops it again if that is switched off in
 * stored preferences. It also records the screen metrics in static AdvDataShare fields and sizes
 * the splash image from them. A three-second fade-in then picks the next screen: the guide on
 * first launch, otherwise the main frame. After starting it, the splash finishes itself.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.umeng.socialize.utils.Log;

import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends Activity {

	private RelativeLayout qidong_layout;
	private TimerTask task;
	private Timer timer;
	private ImageView qidong_image;
	private DisplayMetrics dm;
	
	private static final String TAG = "WelcomeActivity";

	private boolean mIsStart;
	private Vibrator mVibrator01 = null;
	private LocationClient mLocClient;
	private TextView local_address;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// 是否是调试模式：true表示获取到日志
		Log.LOG = true;
		
		PushManager.getInstance().initialize(this.getApplicationContext());
		
		android.util.Log.d(TAG,"推送状态值是:"+((Location) this.getApplication()).mPreference.sPreferences.getString("loadTuisong", "true"));
		// Push stays on unless the stored "loadTuisong" value is exactly "false". The default
		// "true" covers a missing key.
		if(((Location) this.getApplication()).mPreference.sPreferences.getString("loadTuisong", "true").equals("false")){
			android.util.Log.e(TAG,"关闭推送执行");
			PushManager.getInstance().stopService(this.getApplicationContext());
		}
		android.util.Log.e(TAG,"onCreate调用啦");
		
		dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    // Screen width, height and densityDpi are kept in static AdvDataShare fields so other code
	    // can read them without its own DisplayMetrics.
	    AdvDataShare.SCREEN_WIDTH  = dm.widthPixels;
	    AdvDataShare.SCREEN_HEIGHT = dm.heightPixels;
	    AdvDataShare.SCREEN_DENSITY_DPI = dm.densityDpi;
	    android.util.Log.e(TAG,"当前屏幕宽度="+AdvDataShare.SCREEN_WIDTH);
	    android.util.Log.e(TAG,"当前屏幕高度="+AdvDataShare.SCREEN_HEIGHT);
	    android.util.Log.e(TAG,"当前终端的densitydpi值:"+AdvDataShare.SCREEN_DENSITY_DPI);
	    
		qidong_layout = (RelativeLayout) this.findViewById(R.id.qidong_layout);
		qidong_image= (ImageView) this.findViewById(R.id.qidong_image);
		
		RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams)qidong_image.getLayoutParams();
        // Subtracting densityDpi pixels leaves a 160 dp margin in total, because 160 dp equals
        // densityDpi px. Example: 1080 px wide at 480 dpi gives width 600. The height keeps a
        // 335:296 ratio: 600*296/335.0 = 530.1, truncated to 530.
        lps.width = (int) (AdvDataShare.SCREEN_WIDTH-AdvDataShare.SCREEN_DENSITY_DPI*160/160.0);
        lps.height = (int) (lps.width*296/335.0);
        qidong_image.setLayoutParams(lps);
		
		
		// This 3000 ms fade from 30% to full opacity sets how long the splash shows, because
		// navigation waits for onAnimationEnd.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(3000);//设置动画时间
		qidong_layout.startAnimation(alphaAnimation);//设置RelativeLayout的动画效果
		
		LinearLayout mll = new LinearLayout(WelcomeActivity.this);
		
		alphaAnimation.setAnimationListener(new Animation.AnimationListener(){

		@Override
		public void onAnimationEnd(Animation arg0) {
			// "need_yindao" defaults to "true", so the guide shows on the first launch. The value
			// is set to "false" and saved before leaving, so later launches go straight to
			// MainFrameActivity.
			if(((Location) WelcomeActivity.this.getApplication()).mPreference.sPreferences.getString("need_yindao", "true").equals("true")){//第一次加载
				((Location) WelcomeActivity.this.getApplication()).mPreference.editor.putString("need_yindao", "false");
				boolean flag = ((Location) WelcomeActivity.this.getApplication()).mPreference.saveToPref();
				android.util.Log.d(TAG, "flag="+flag);
				Intent intent01 = new Intent(WelcomeActivity.this,GuideActivity.class);
				WelcomeActivity.this.startActivity(intent01);
			}
			else{
				Intent intent02 = new Intent(WelcomeActivity.this,MainFrameActivity.class);
				WelcomeActivity.this.startActivity(intent02);
			}
			// Finishing after either startActivity keeps the splash out of the back stack.
			WelcomeActivity.this.finish();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
				
			}

		@Override
		public void onAnimationStart(Animation arg0) {
			
				}
					
		});
			
			
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	/**GPS 定位**/
	private void setLocationOption(){
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开gps
		option.setCoorType("bd0911");			//设置坐标类型
		option.setServiceName("com.baidu.location.service_v2.9");
		option.setPoiExtraInfo(true);
		option.setAddrType("all");
		option.setScanSpan(180000);
		option.setPriority(2);
	    option.setPoiNumber(10);
	    option.disableCache(true);
		mLocClient.setLocOption(option);
	}

}
