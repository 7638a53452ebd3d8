/*
 * Shows a screen of up to three titled grids of web-page entries, loaded in two stages over HTTP
 * with Volley. SetData fetches the top-level program list into data_list. Its callback,
 * MakeTopMenuSonProgramView, fills the three titles and then starts up to three child requests,
 * each keyed by the program_id at index 0, 1 or 2 of data_list. Each child response is kept as a
 * raw string, parsed with Gson into its own list and bound to its own adapter and grid. Tapping a
 * grid item opens SingleWebViewActivity, and every request carries TAG so onDestroy can cancel
 * them together.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.Program;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.jalvinor.imagescan.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.BianMinItemAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class MoreWebViewListActivity extends Activity implements
		OnClickListener, OnItemClickListener {

	private static final String TAG = "MoreWebViewListActivity";

	private ImageButton back_img;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	private RelativeLayout progress_bar_layout;

	private TextView title1;
	private MyGridView gridview01;
	private BianMinItemAdapter adapter1;

	private TextView title2;
	private MyGridView gridview02;
	private BianMinItemAdapter adapter2;

	private TextView title3;
	private MyGridView gridview03;
	private BianMinItemAdapter adapter3;

	/**
	 * Top-level programs from the first request. Indexes 0 to 2 feed the three titles and the
	 * three child requests, so this list must be filled before any LoadSonProgramListTask method
	 * runs.
	 */
	private List<Program> data_list = new ArrayList<Program>();

	/**
	 * Child lists for the three grids. Each is cleared by its Load task and refilled by its Make
	 * view method, and the same list object is handed to its adapter.
	 */
	private List<Program> sonprogram_list1 = new ArrayList<Program>();
	private List<Program> sonprogram_list2 = new ArrayList<Program>();
	private List<Program> sonprogram_list3 = new ArrayList<Program>();

	/**
	 * Raw JSON text of the latest responses. The Make view methods treat "" (never loaded) and
	 * "[]" (an empty array) as no data.
	 */
	private String first_data_str = "";
	private String second_data_str = "";
	private String third_data_str = "";
	private String sonprogram_data_str = "";

	/**
	 * Title views in grid order, so title i shows data_list entry i.
	 */
	private List<TextView> textview_list = new ArrayList<TextView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This has to run before any content view is set, which is why it comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_web_view_list);
		adapter1 = new BianMinItemAdapter(MoreWebViewListActivity.this);
		adapter2 = new BianMinItemAdapter(MoreWebViewListActivity.this);
		adapter3 = new BianMinItemAdapter(MoreWebViewListActivity.this);
		// Views must exist before SetData runs, since its callbacks change their visibility and
		// text.
		InitView();
		SetData();
	}

	/**
	 * Starts the first stage. It clears data_list so a retry does not append to the old entries,
	 * then requests the top-level list for a fixed parent program id. Success hands off to
	 * MakeTopMenuSonProgramView; failure hides the spinner and shows the tappable retry text.
	 */
	private void SetData() {
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}
		String sonprogram_url = "http://www.portal.example/getDoorProgram?door_id=4690&mother_program_id=69231";

		JsonArrayRequest request = new JsonArrayRequest(sonprogram_url,
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						sonprogram_data_str = response.toString();
						Log.e(TAG, "*****sonprogram_data_str="
								+ sonprogram_data_str);
						MakeTopMenuSonProgramView();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("子栏目数据加载失败,点击重试");
						// Making the text clickable lets onClick route the tap back into SetData.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}

				});
		// onDestroy cancels requests by this shared tag.
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(MoreWebViewListActivity.this)
				.addToRequestQueue(request);

	}

	/**
	 * The URL uses the id at index 0, so data_list must hold at least one entry; Tasks 2 and 3
	 * likewise need two and three entries, which the caller checks. A failure only shows a toast
	 * and leaves the other grids as they are.
	 */
	public void LoadSonProgramListTask1() {
		if (sonprogram_list1 != null && sonprogram_list1.size() > 0) {
			sonprogram_list1.clear();
		}
		String sonprogram_url = "http://www.portal.example/getDoorProgram?door_id=4690&mother_program_id="
				+ data_list.get(0).getProgram_id();

		JsonArrayRequest request = new JsonArrayRequest(sonprogram_url,
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						first_data_str = response.toString();
						Log.e(TAG, "*****first_data_str=" + first_data_str);
						MakeFirstSonProgramView();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						ToastShow.getInstance(MoreWebViewListActivity.this)
								.show("第一部分加载失败");
					}

				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(MoreWebViewListActivity.this)
				.addToRequestQueue(request);

	}

	public void LoadSonProgramListTask2() {
		if (sonprogram_list2 != null && sonprogram_list2.size() > 0) {
			sonprogram_list2.clear();
		}
		String sonprogram_url = "http://www.portal.example/getDoorProgram?door_id=4690&mother_program_id="
				+ data_list.get(1).getProgram_id();

		JsonArrayRequest request = new JsonArrayRequest(sonprogram_url,
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						second_data_str = response.toString();
						Log.e(TAG, "*****second_data_str=" + second_data_str);
						MakeSecondSonProgramView();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						ToastShow.getInstance(MoreWebViewListActivity.this)
								.show("第二部分加载失败");
					}

				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(MoreWebViewListActivity.this)
				.addToRequestQueue(request);

	}

	public void LoadSonProgramListTask3() {
		if (sonprogram_list3 != null && sonprogram_list3.size() > 0) {
			sonprogram_list3.clear();
		}
		String sonprogram_url = "http://www.portal.example/getDoorProgram?door_id=4690&mother_program_id="
				+ data_list.get(2).getProgram_id();

		JsonArrayRequest request = new JsonArrayRequest(sonprogram_url,
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						third_data_str = response.toString();
						Log.e(TAG, "*****third_data_str=" + third_data_str);
						MakeThirdSonProgramView();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						ToastShow.getInstance(MoreWebViewListActivity.this)
								.show("第三部分加载失败");
					}

				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(MoreWebViewListActivity.this)
				.addToRequestQueue(request);

	}

	protected void MakeThirdSonProgramView() {
		// The check compares the raw text, not the parsed list, so a response of [] shows a toast
		// instead of binding an empty grid.
		if (!third_data_str.equals("") && !third_data_str.equals("[]")) {
			Log.e(TAG, "第三部分执行");
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<Program>>() {
			}.getType();
			// addAll appends, so this relies on LoadSonProgramListTask3 having cleared the list
			// before sending its request.
			sonprogram_list3.addAll(gson.fromJson(third_data_str, listtype));
			Log.e(TAG, "***sonprogram_list3.size=" + sonprogram_list3.size());

			// Setting the adapter again after the data changes makes the grid read the new list.
			adapter3.SetDataList(sonprogram_list3);
			gridview03.setAdapter(adapter3);

		} else {
			ToastShow.getInstance(MoreWebViewListActivity.this).show("第三部分栏目加载失败");
		}
	}

	protected void MakeSecondSonProgramView() {
		if (!second_data_str.equals("") && !second_data_str.equals("[]")) {
			Log.e(TAG, "第二部分执行");
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<Program>>() {
			}.getType();
			sonprogram_list2.addAll(gson.fromJson(second_data_str, listtype));
			Log.e(TAG, "***sonprogram_list2.size=" + sonprogram_list2.size());

			adapter2.SetDataList(sonprogram_list2);
			gridview02.setAdapter(adapter2);

		} else {
			ToastShow.getInstance(MoreWebViewListActivity.this).show("第二部分栏目加载失败");
		}
	}

	protected void MakeFirstSonProgramView() {
		if (!first_data_str.equals("") && !first_data_str.equals("[]")) {
			Log.e(TAG, "第一部分执行");
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<Program>>() {
			}.getType();
			// Same flow as the third grid, fed by the request for index 1 of data_list.
			sonprogram_list1.addAll(gson.fromJson(first_data_str, listtype));
			Log.e(TAG, "***sonprogram_list1.size=" + sonprogram_list1.size());

			adapter1.SetDataList(sonprogram_list1);
			gridview01.setAdapter(adapter1);

		} else {
			ToastShow.getInstance(MoreWebViewListActivity.this).show("第一部分栏目加载失败");
		}
	}

	protected void MakeTopMenuSonProgramView() {
		// An empty or [] top-level response goes to the else branch, which takes the same retry
		// path as a network error.
		if (!sonprogram_data_str.equals("") && !sonprogram_data_str.equals("[]")) {
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<Program>>() {
			}.getType();
			data_list.addAll(gson.fromJson(sonprogram_data_str, listtype));
			Log.e(TAG, "***data_list.size=" + data_list.size());
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			// The loop is bounded by both sizes. With two programs it sets title1 and title2 and
			// leaves title3 unchanged; with more than three programs only the first three are
			// used.
			for (int i = 0; i < textview_list.size() && i < data_list.size(); i++) {
				textview_list.get(i).setText(data_list.get(i).getProgram_title());
			}

			// The network is checked once before the child requests. If it is absent, none are
			// sent, so the titles are filled but the grids stay empty.
			if(NetUtils.isConnect(MoreWebViewListActivity.this)){
			LoadSonProgramListTask1();
			// Task 1 is sent without a size check. These size checks keep Tasks 2 and 3 from
			// reading past the end of data_list; with two programs, only Tasks 1 and 2 run.
			if (data_list.size() > 1) {
				LoadSonProgramListTask2();
			}
			if (data_list.size() > 2) {
				LoadSonProgramListTask3();
			}
			}
			else{
				ToastShow.getInstance(MoreWebViewListActivity.this).show("检测不到网络");
			}

		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("子栏目数据加载失败,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both the grids and the retry text report to this activity's listeners, which tell them apart
	 * by view id.
	 */
	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(MoreWebViewListActivity.this);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(MoreWebViewListActivity.this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		title1 = (TextView) findViewById(R.id.title1);
		gridview01 = (MyGridView) findViewById(R.id.gridview01);
		gridview01.setOnItemClickListener(MoreWebViewListActivity.this);
		title2 = (TextView) findViewById(R.id.title2);
		gridview02 = (MyGridView) findViewById(R.id.gridview02);
		gridview02.setOnItemClickListener(MoreWebViewListActivity.this);
		title3 = (TextView) findViewById(R.id.title3);
		gridview03 = (MyGridView) findViewById(R.id.gridview03);
		gridview03.setOnItemClickListener(MoreWebViewListActivity.this);

		textview_list.add(title1);
		textview_list.add(title2);
		textview_list.add(title3);

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_img:
			finish();
			break;

		// Retry shows the spinner again and reruns the first stage.
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg0 is the tapped grid and arg2 the position, which indexes that grid's adapter list.
		// The program desc is passed as "web_url" and the title as "web_title".
		switch (arg0.getId()) {
		case R.id.gridview01:
			Intent intent01 = new Intent(MoreWebViewListActivity.this,
					SingleWebViewActivity.class);
			intent01.putExtra("web_url", adapter1.getDataList().get(arg2)
					.getProgram_desc());
			intent01.putExtra("web_title", adapter1.getDataList().get(arg2)
					.getProgram_title());
			startActivity(intent01);

			break;
		case R.id.gridview02:
			Intent intent02 = new Intent(MoreWebViewListActivity.this,
					SingleWebViewActivity.class);
			intent02.putExtra("web_url", adapter2.getDataList().get(arg2)
					.getProgram_desc());
			intent02.putExtra("web_title", adapter2.getDataList().get(arg2)
					.getProgram_title());
			startActivity(intent02);
			break;
		case R.id.gridview03:
			Intent intent03 = new Intent(MoreWebViewListActivity.this,
					SingleWebViewActivity.class);
			intent03.putExtra("web_url", adapter3.getDataList().get(arg2)
					.getProgram_desc());
			intent03.putExtra("web_title", adapter3.getDataList().get(arg2)
					.getProgram_title());
			startActivity(intent03);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Cancels outstanding requests by the tag each one was given, then empties the lists.
		VolleyRequestUtil.getInstance(MoreWebViewListActivity.this)
				.cancelRequest(TAG);
		Log.e(TAG, "MoreWebViewListActivity" + "ondestory方法执行啦");
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}
		if (sonprogram_list1 != null && sonprogram_list1.size() > 0) {
			sonprogram_list1.clear();
		}
		if (sonprogram_list2 != null && sonprogram_list2.size() > 0) {
			sonprogram_list2.clear();
		}
		if (sonprogram_list3 != null && sonprogram_list3.size() > 0) {
			sonprogram_list3.clear();
		}
		super.onDestroy();
	}

}
