/*
 * Shows a three-page swipeable guide in a ViewPager, each page being the decor view of a
 * GuideImageActivity started inside this ActivityGroup's local activity manager. Each child gets a
 * drawable id and a need_click string, "false" for the first page and "true" for the others. The
 * group finishes when a GUIDE_NEED_FINISH broadcast arrives, and onDestroy unregisters the
 * receiver and destroys the embedded activities.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends ActivityGroup {
	private static final String TAG = "GuideActivity";
	private List<View> pagerviews = new ArrayList<View>();
	private ViewPager mPager;
	/**
	 * Hosts the three embedded activities; ids are distinct so each start creates a separate
	 * child.
	 */
	private LocalActivityManager lam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		//1.拿到本地activity管理器
		lam = getLocalActivityManager();
		//2.创建三个引导页子控件
		//2.1.第一个子界面
		Intent intent01 = new Intent(GuideActivity.this,
				GuideImageActivity.class);
		intent01.putExtra("guide_image_name", R.drawable.guide1);
		// Passed as a string, not a boolean, so the child must compare text.
		intent01.putExtra("need_click", "false");
		//2.2.第二个子界面
		Intent intent02 = new Intent(GuideActivity.this,
				GuideImageActivity.class);
		intent02.putExtra("guide_image_name", R.drawable.guide2);
		intent02.putExtra("need_click", "true");
		//2.3.第三个子界面
		Intent intent03 = new Intent(GuideActivity.this,
				GuideImageActivity.class);
		intent03.putExtra("guide_image_name", R.drawable.guide3);
		intent03.putExtra("need_click", "true");
		//3.创建三个引导界面
		View guide_view01 = lam.startActivity("activity_01", intent01)
				.getDecorView();
		View guide_view02 = lam.startActivity("activity_02", intent02)
				.getDecorView();
		View guide_view03 = lam.startActivity("activity_03", intent03)
				.getDecorView();
		//4.将子界面添加到ViewPager中
		pagerviews.add(guide_view01);
		pagerviews.add(guide_view02);
		pagerviews.add(guide_view03);
		//5.开始初始化视图
		InitView();
	}

	private void InitView() {
		mPager = (ViewPager) findViewById(R.id.menu_content);
		mPager.setVisibility(View.VISIBLE);
		mPager.setCurrentItem(0);
		mPager.setAdapter(new PagerAdapter() {

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// The pages are the views themselves, so instantiateItem returns the view as the
				// page key.
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return pagerviews.size();
			}

			// Views are built once and reused; the pager only adds and removes them as pages move
			// in and out of range.
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				((ViewPager) container).removeView(pagerviews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				((ViewPager) container).addView(pagerviews.get(position));
				return pagerviews.get(position);

			}

		});
		//注册广播事件
		IntentFilter filter = new IntentFilter("GUIDE_NEED_FINISH");
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, filter);
	}

	/**
	 * 广播接受者，作用：接受到GUIDE_NEED_FINISH广播后将GuideActivity销毁
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Checked again although the filter only matches this action.
			if (intent.getAction().equals("GUIDE_NEED_FINISH")) {
				Log.e(TAG, "GuideActivity销毁父控件广播消息到了");
				GuideActivity.this.finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// Destroys the embedded children so they do not outlive the group.
		lam.removeAllActivities();
		super.onDestroy();
	}

}
