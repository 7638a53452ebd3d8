/*
 * Loads the child programs of the program whose id and title arrive in the launching intent, and
 * shows each one as a swipeable page under a row of radio tabs. SetData fetches the JSON, and
 * MakeTopMenuSonProgramView parses it into data_list. Each recognised child is started as an
 * embedded activity through the LocalActivityManager, and its decor view is kept in pagerviews for
 * the ViewPager. Tabs and pages share one index, which local_position tracks for the tab scrolling
 * and the publish button. A broadcast closes the screen, and onDestroy cancels tagged requests,
 * tears down the embedded activities and unregisters the receiver.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Program;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 顶级树菜单到子栏目
 */
public class TopMenuZiXunViewListActivity extends ActivityGroup implements
		View.OnClickListener {
	private static final String TAG = "TopMenuZiXunViewListActivity";

	private TextView top_title;
	private TextView cart_image;
	private ImageButton back_img;
	private RadioGroup radiogroup;
	private ViewPager mPager;
	private LocalActivityManager lam;
	/**
	 * Holds the raw JSON text of the last response; MakeTopMenuSonProgramView parses from this
	 * field.
	 */
	private String sonprogram_data_str = "";
	/**
	 * Index of the selected page, updated in onPageSelected and read by the scroll runnable and
	 * the publish button.
	 */
	private int local_position;
	private List<Program> data_list = new ArrayList<Program>();
	private HorizontalScrollView scrollview05;
	/**
	 * After filtering, index i here is the page for data_list entry i and for radio tab i.
	 */
	private List<View> pagerviews = new ArrayList<View>();

	private RelativeLayout no_data_layout;
	private RelativeLayout progress_bar_layout;
	private TextView no_data_text;

	private int program_id;
	private String program_title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_menu_zixun_list);
		lam = getLocalActivityManager();
		// Both extras are read once here; InitView uses them for the title and the cart-button
		// check.
		program_id = getIntent().getExtras().getInt("program_id");
		program_title = getIntent().getExtras().getString("program_title");
		Log.e(TAG, "**program_id=" + program_id);
		Log.e(TAG, "**program_title=" + program_title);
		InitView();
		SetData();
	}

	/**
	 * 请求数据
	 */
	private void SetData() {
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();// 先清空1遍
		}
		// The door id is fixed in the URL, and only the parent program id varies.
		String sonprogram_url = "http://www.api-server.example/getDoorProgram?door_id=4690&mother_program_id="
				+ program_id;
		JsonArrayRequest request = new JsonArrayRequest(sonprogram_url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						sonprogram_data_str = response.toString();
						Log.e(TAG, "*****sonprogram_data_str="
								+ sonprogram_data_str);
						MakeTopMenuSonProgramView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("子栏目数据加载失败,点击重试");
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * 构造子栏目
	 */
	protected void MakeTopMenuSonProgramView() {
		// An empty or "[]" response shows the no-children text and builds no tabs or pages.
		if (sonprogram_data_str.equals("") || sonprogram_data_str.equals("[]")) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂未添加任何子栏目");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
			return;
		}
		Gson gson = new Gson();
		// 解析json数据为数组
		Type listtype = new TypeToken<ArrayList<Program>>() {
		}.getType();
		// 将解析出来的数组加入到List中
		data_list.addAll((List<Program>) gson.fromJson(sonprogram_data_str,
				listtype));
		Log.e(TAG, "***data_list.size=" + data_list.size());
		progress_bar_layout.setVisibility(View.GONE);
		no_data_layout.setVisibility(View.GONE);

		// Only entries whose short title is zixun, bianmin or shequ get a page; any other entry is
		// dropped from data_list, so tabs and the publish button follow the pages. Each child is
		// started under the id activity_ plus its index, so ids stay unique within this manager.
		for (int i = 0; i < data_list.size(); i++) {
			Intent intent = new Intent();
			// zixun小栏目
			if (data_list.get(i).getProgram_short_title().equals("zixun")) {
				intent.setClass(this, SingleZiXunListActivity.class);
				intent.putExtra("program_id", data_list.get(i).getProgram_id());
				intent.putExtra("program_title", data_list.get(i)
						.getProgram_title());
				intent.putExtra("content_display_type", data_list.get(i)
						.getContent_display_type());
				// All three flags are sent as 0, so the embedded list is shown without its own top
				// bar, search and publish controls.
				intent.putExtra("need_top", 0);
				intent.putExtra("need_search", 0);
				intent.putExtra("need_fabu", 0);
				View local_view = lam.startActivity("activity_" + i, intent)
						.getDecorView();
				pagerviews.add(local_view);
			} else if (data_list.get(i).getProgram_short_title()
					.equals("bianmin")) {
				intent.setClass(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", "");
				// The program description is used as the page URL for the web view.
				intent.putExtra("web_url", data_list.get(i).getProgram_desc());
				View local_view = lam.startActivity("activity_" + i, intent)
						.getDecorView();
				pagerviews.add(local_view);
			} else if (data_list.get(i).getProgram_short_title()
					.equals("shequ")) {
				intent.setClass(this, SingleZiXunListActivity.class);
				intent.putExtra("program_id", data_list.get(i).getProgram_id());
				intent.putExtra("program_title", data_list.get(i)
						.getProgram_title());
				intent.putExtra("content_display_type", data_list.get(i)
						.getContent_display_type());
				// 不要陈列顶部菜单
				intent.putExtra("need_top", 0);
				intent.putExtra("need_search", 0);
				intent.putExtra("need_fabu", 0);
				View local_view = lam.startActivity("activity_" + i, intent)
						.getDecorView();
				pagerviews.add(local_view);
			} else {
				// The post-decrement undoes the loop's increment, so the entry that shifts into
				// slot i after removal is checked next.
				data_list.remove(i--);
			}
		}
		// With no child left, the screen shows the no-children text instead of empty tabs.
		if (data_list.isEmpty()) {
			no_data_text.setText("暂未添加任何子栏目");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
			return;
		}

		// 根据二级菜单的集合动态绘制tab的按钮
		for (int j = 0; j < data_list.size(); j++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.big_radio_button, null);
			rb.setSoundEffectsEnabled(false);
			rb.setText(data_list.get(j).getProgram_title());
			// The tab's index is stored as its tag, so the click handler can turn it into the
			// pager page.
			rb.setTag(j);
			rb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mPager.setCurrentItem((Integer) view.getTag());
				}
			});
			radiogroup.addView(rb);
			// With fewer than 4 tabs they share the screen width: for example, 3 tabs on a
			// 1080-pixel screen get 360 each. With 4 or more, each is a quarter wide and the row
			// scrolls.
			if (data_list.size() < 4) {
				RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) rb
						.getLayoutParams();
				lps.width = AdvDataShare.SCREEN_WIDTH / data_list.size();
				rb.setLayoutParams(lps);
			} else {
				RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) rb
						.getLayoutParams();
				lps.width = (int) (AdvDataShare.SCREEN_WIDTH / 4.0f);
				rb.setLayoutParams(lps);
			}
		}

		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Log.e(TAG, "***arg0=" + position);
				((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
				local_position = position;
				// For pages after the first, the tab row is scrolled 50 ms later, once the checked
				// state and layout have been applied.
				if (local_position > 0) {
					new Handler().postDelayed(runable, 50);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		mPager.setVisibility(View.VISIBLE);
		mPager.setCurrentItem(0);
		// Clicking the first tab runs its listener, which checks it and sets the pager to page 0.
		radiogroup.getChildAt(0).performClick();

		// viewPager开始添加view
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are matched by identity, because instantiateItem returns the view itself.
				return view == object;
			}

			@Override
			public int getCount() {
				return pagerviews.size();
			}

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
	}

	/**
	 * Scrolls so that the selected tab sits about two tab widths from the left: on a 1080-pixel
	 * screen, position 3 gives 270 × 1 = 270 pixels.
	 */
	private Runnable runable = new Runnable() {
		@Override
		public void run() {
			scrollview05.scrollTo(
					(AdvDataShare.SCREEN_WIDTH / 4)
							* (local_position - 2), 0);
		}
	};

	@Override
	protected void onDestroy() {
		// Tagged requests are cancelled first so no response callback reaches views after the
		// embedded activities are removed.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		lam.removeAllActivities();
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "viewpager返回键监听执行");
		return super.onKeyDown(keyCode, event);
	}

	private void InitView() {
		cart_image = (TextView) findViewById(R.id.cart_image);
		cart_image.setOnClickListener(this);
		// 目前只有2个采购入口下才有购物车
		if(program_id==69228 || program_id==69232){
			cart_image.setVisibility(View.VISIBLE);
		}
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(program_title);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		scrollview05 = (HorizontalScrollView) findViewById(R.id.scrollview05);
		radiogroup = (RadioGroup) findViewById(R.id.radio_group);
		mPager = (ViewPager) findViewById(R.id.menu_content);
		// The receiver is already set by its field initializer when this runs, so registration
		// here pairs with the unregister in onDestroy.
		IntentFilter filter = new IntentFilter("SHENGHUO_INDEX_DATA_END");
		registerReceiver(receiver, filter);
	}

	/**
	 * Finishes this screen when the broadcast action arrives, which also closes its embedded child
	 * activities via onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("SHENGHUO_INDEX_DATA_END")) {
				Log.e(TAG, "销毁父控件广播消息到了");
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		case R.id.cart_image:
			// 子栏目数据还没加载时不跳转
			if (local_position >= data_list.size()) {
				break;
			}
			Intent intent = new Intent(this, ZiXunFaBuAActivity.class);
			intent.putExtra("fabu_type", data_list.get(local_position).getProgram_title());
			intent.putExtra("program_id", data_list.get(local_position).getProgram_id());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
