/*
 * Shows one company's sub-modules as swipeable pages under a row of tab buttons. The module list
 * is fetched as a JSON array through Volley. Each entry then starts a child activity in the
 * LocalActivityManager, and that activity's decor view becomes a page. Tapping a tab moves the
 * pager, and changing the page checks the matching tab and scrolls the tab strip. A
 * "QIYE_VIEWPAGER_DATA_END" broadcast finishes this activity, which lets a child close the whole
 * group. onDestroy removes the child activities, the receiver and any queued requests.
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
import cn.sylavik.bean.QiyeProgramInfo;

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

//公用化
public class QiyeDetailViewPagerActivity extends ActivityGroup implements View.OnClickListener {

	// Viewpager模块和标签模块
	private LocalActivityManager lam;
	private HorizontalScrollView scrollview05;
	private RadioGroup radiogroup;
	private ViewPager mPager;

	/**
	 * Also used as the Volley request tag, so cancelRequest(TAG) in onDestroy matches the request
	 * queued by NewSetData.
	 */
	private static final String TAG = "QiyeDetailViewPagerActivity";

	// 页面自带控件
	private RelativeLayout progress_bar_layout, no_data_layout;
	private TextView no_data_text;
	private ImageButton back_img;

	private int qiye_id;
	/**
	 * One decor view per module, in the same order as sonprogram_list and the tab tags; the pager
	 * adapter serves pages straight from this list.
	 */
	private List<View> pagerviews = new ArrayList<View>();

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("QIYE_VIEWPAGER_DATA_END")) {
				Log.e(TAG, "销毁父控件广播消息到了");
				// 销毁当前的Activity
				QiyeDetailViewPagerActivity.this.finish();
			}
		}
	};

	// 企业子获取相关
	private String qiye_program_result = "";
	private List<QiyeProgramInfo> sonprogram_list = new ArrayList<QiyeProgramInfo>();
	/**
	 * Index of the last selected page, written by onPageSelected and read by runable to compute
	 * the tab strip's scroll offset.
	 */
	private int local_position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qiye_detail_view_pager);

		// 初始化控件和全局变量
		InitGloableTools();
		InitView();
		NewSetData();
	}

	/**
	 * Empties the module list, then queues an asynchronous request; the result is stored in
	 * qiye_program_result and handed to MakeQiyeProgramListDataAndView, while a failure shows a
	 * clickable retry message.
	 */
	private void NewSetData() {
		if (sonprogram_list != null && sonprogram_list.size() > 0) {
			sonprogram_list.clear();
		}
		// 获取当前企业的所有子模块
		String qiye_program_url = "http://www.shop-portal.example/"
				+ "findAllLQiyeProgramInfo?qiye_id=" + qiye_id;
		JsonArrayRequest request = new JsonArrayRequest(qiye_program_url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						qiye_program_result = response.toString();
						Log.e(TAG, "*****qiye_program_result="
								+ qiye_program_result);
						// 制作数据列表和视图
						MakeQiyeProgramListDataAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("企业模块数据加载失败,点击重试");
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(QiyeDetailViewPagerActivity.this)
				.addToRequestQueue(request);
	}

	/**
	 * Builds the pages and tabs from the stored response. The failure state is shown first and
	 * then replaced by either the empty message or the parsed content.
	 */
	protected void MakeQiyeProgramListDataAndView() {
		progress_bar_layout.setVisibility(View.GONE);
		no_data_text.setText("企业模块数据加载失败,点击重试");
		no_data_text.setClickable(true);
		no_data_layout.setVisibility(View.VISIBLE);

		// An empty body or "[]" means the company has no modules, so the message is not clickable
		// and no retry is offered.
		if (qiye_program_result.equals("") || qiye_program_result.equals("[]")) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("当前企业暂未添加任何模块");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		} else {
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<QiyeProgramInfo>>() {
			}.getType();
			sonprogram_list.addAll((List<QiyeProgramInfo>) gson.fromJson(
					qiye_program_result, listtype));
			Log.e(TAG, "sonprogram_list.size=" + sonprogram_list.size());
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);

			// The module type picks the child activity. Type 0 gets the news list with program_id,
			// type 1 gets basic info with qiye_id, and type 2 gets goods with qiye_id. Each child
			// is started under the id "activity_" + j.
			for (int j = 0; j < sonprogram_list.size(); j++) {
				int local_program_id = sonprogram_list.get(j)
						.getQiyeProgramId();
				Intent intent = new Intent();
				if (sonprogram_list.get(j).getQiyeProgramType() == 0) {// 如果是自定义模块
					intent.setClass(
							QiyeDetailViewPagerActivity.this,
							QiyeNewsListActivity.class);
					intent.putExtra("program_id", local_program_id);
				} else if (sonprogram_list.get(j).getQiyeProgramType() == 1) {// 如果是基本信息模块
					intent.setClass(
							QiyeDetailViewPagerActivity.this,
							NotMenuQiyeDetailActivity.class);
					intent.putExtra("qiye_id", qiye_id);
				} else if (sonprogram_list.get(j).getQiyeProgramType() == 2) {// 如果是商品模块
					intent.setClass(
							QiyeDetailViewPagerActivity.this,
							QiyeGoodListActivity.class);
					intent.putExtra("qiye_id", qiye_id);
				}
				View local_view = lam.startActivity("activity_" + j, intent)
						.getDecorView();
				pagerviews.add(local_view);
			}

			// 配置标签
			for (int i = 0; i < sonprogram_list.size(); i++) {
				RadioButton button = (RadioButton) LayoutInflater
						.from(QiyeDetailViewPagerActivity.this).inflate(
								R.layout.small_radio_button, null);
				button.setSoundEffectsEnabled(false);
				// Fewer than four tabs share the screen width equally; for example, 2 tabs on a
				// 720 px screen are 360 px each. Four or more tabs are a third of the screen each
				// (240 px), so the strip must scroll.
				if (sonprogram_list.size() < 4) {
					Log.e(TAG, "小于4执行");
					button.setWidth(AdvDataShare.SCREEN_WIDTH
							/ sonprogram_list.size());
				} else {
					Log.e(TAG, "大于等于4执行");
					button.setWidth((int) (AdvDataShare.SCREEN_WIDTH / 3.0));
				}
				button.setText(sonprogram_list.get(i).getQiyeProgramTitle());
				// The tag carries the page index, which the click listener passes to
				// setCurrentItem.
				button.setTag(i);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						mPager.setCurrentItem((Integer) view.getTag());
					}
				});
				this.radiogroup.addView(button);
				// The width is set again on the layout params after addView, because the inflated
				// button had no parent and only receives RadioGroup.LayoutParams when it is added
				// to the group.
				if (sonprogram_list.size() < 4) {
					RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					lps.width = AdvDataShare.SCREEN_WIDTH
							/ sonprogram_list.size();
					button.setLayoutParams(lps);
				} else {
					RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					lps.width = (int) (AdvDataShare.SCREEN_WIDTH / 3.0f);
					button.setLayoutParams(lps);
				}
			}
			// 配置viewpager的监听事件
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					((RadioButton) radiogroup.getChildAt(position)).setChecked(true);
					local_position = position;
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

			// 构造适配器
			mPager.setVisibility(View.VISIBLE);
			mPager.setCurrentItem(0);
			// Clicking the first tab checks it and selects page 0, so one tab is always marked
			// before any swipe.
			radiogroup.getChildAt(0).performClick();
			mPager.setAdapter(new PagerAdapter() {
				@Override
				public boolean isViewFromObject(View view, Object object) {
					return view == object;
				}

				@Override
				public int getCount() {
					return pagerviews.size();
				}

				// Pages are added and removed using the cached views from pagerviews and are never
				// rebuilt, so each child activity keeps its state while off screen.
				@Override
				public void destroyItem(ViewGroup container, int position,
						Object object) {
					((ViewPager) container).removeView(pagerviews
							.get(position));
				}

				@Override
				public Object instantiateItem(ViewGroup container, int position) {
					((ViewPager) container).addView(pagerviews.get(position));
					return pagerviews.get(position);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the child activities started through lam before this activity goes away.
		this.lam.removeAllActivities();
		// 注销监听器
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		// 取消活跃的请求
		VolleyRequestUtil.getInstance(QiyeDetailViewPagerActivity.this)
				.cancelRequest(TAG);
		if (sonprogram_list != null && sonprogram_list.size() > 0) {
			sonprogram_list.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(TAG, "viewpager返回键监听执行");
		return super.onKeyDown(keyCode, event);
	}

	private void InitView() {
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);

		this.scrollview05 = (HorizontalScrollView) findViewById(R.id.scrollview05);
		this.radiogroup = (RadioGroup) findViewById(R.id.radio_group);
		this.mPager = (ViewPager) findViewById(R.id.menu_content);
		// 注册监听器
		IntentFilter filter = new IntentFilter("QIYE_VIEWPAGER_DATA_END");
		registerReceiver(receiver, filter);
	}

	/**
	 * The launching intent must carry extras; a missing "qiye_id" key yields 0 from getInt.
	 */
	private void InitGloableTools() {
		this.lam = getLocalActivityManager();

		Bundle bundle = this.getIntent().getExtras();
		qiye_id = bundle.getInt("qiye_id");
		Log.e(TAG, "接收到的qiye_id=" + qiye_id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		// Retry path: show progress, hide the message and request the module list again.
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			NewSetData();
			break;
		default:
			break;
		}
	}

	// 让选中的标签滚动到可见位置
	private Runnable runable = new Runnable() {
		// Scrolls so the selected tab has one tab to its left. For example, on a 720 px screen,
		// position 3 gives 240 * 2 = 480 px.
		public void run() {
			scrollview05.scrollTo(AdvDataShare.SCREEN_WIDTH / 3
					* (local_position - 1), 0);
		};
	};

}
