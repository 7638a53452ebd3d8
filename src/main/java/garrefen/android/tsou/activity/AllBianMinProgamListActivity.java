/*
 * Shows the child programs of the program whose id and title arrive in the launching intent's
 * extras. SetProgramData fetches them as a JSON array through the shared Volley queue.
 * MakeProgramListDataAndView parses the reply with Gson into data_list and binds it to the
 * ListView, or shows an empty or retry message instead. A row tap picks the next screen from the
 * row's short title; a "bianmin" row whose description is "menu" reopens this activity one level
 * deeper. Requests carry TAG so onDestroy can cancel any still pending.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.Program;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.BianMinListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 全部板块的栏目列表
 */
public class AllBianMinProgamListActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Also used as the Volley request tag that onDestroy cancels by.
	 */
	private static final String TAG = "AllCategoryListActivity";

	private RelativeLayout no_data_layout, progress_bar_layout;
	private TextView no_data_text, top_title;
	private ImageButton back_img, good_search_button;

	private ListView content_gridview;

	private BianMinListAdapter adapter;

	/**
	 * Raw text of the latest response; it stays "" until the first response arrives.
	 */
	private String program_data_str = "";

	/**
	 * Cleared before each request and on destroy, so a retry does not append the same programs
	 * twice.
	 */
	private List<Program> data_list = new ArrayList<Program>();

	private int program_id;

	private String program_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_bian_min_progam_list);

		// The adapter is attached to the list only after data arrives, in
		// MakeProgramListDataAndView.
		adapter = new BianMinListAdapter(this);

		// 获取栏目id
		program_id = getIntent().getExtras().getInt("program_id");
		// getExtras() returns null when the intent has no extras, so the caller must supply both
		// keys or this throws.
		program_title = getIntent().getExtras().getString("program_title");

		Log.e(TAG, "program_id=" + program_id);
		Log.e(TAG, "program_title=" + program_title);

		// 初始化布局控件
		InitView();

		// Runs after InitView because both callbacks touch the views it looks up.
		SetProgramData();
	}

	private void SetProgramData() {
		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}

		String local_url = "http://api.portal.example/getDoorProgram?door_id=4690&mother_program_id="
				+ program_id;
		Log.e(TAG, "****local_url=" + local_url);

		// 创建json的array请求对象，直接加入到队列中
		JsonArrayRequest request = new JsonArrayRequest(local_url,
				new Response.Listener<JSONArray>() {
					@Override
					public void onResponse(JSONArray response) {
						// An empty reply arrives here as "[]", which the parser treats as no data.
						program_data_str = response.toString();

						Log.e(TAG, "*****program_data_str=" + program_data_str);
						// 解析数据,组装成view视图
						MakeProgramListDataAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						// A network or HTTP failure hides the spinner and makes the message
						// tappable, so onClick can retry.
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("栏目数据加载失败,点击重试");
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	@Override
	protected void onDestroy() {
		// 在这里取消那些标记为"TAG"的请求
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);

		if (data_list != null && data_list.size() > 0) {
			data_list.clear();
		}

		super.onDestroy();
	}

	/**
	 * 解析栏目数据，组装view视图
	 */
	protected void MakeProgramListDataAndView() {
		// Skips Gson for "null", "" and "[]". For example, a reply of [] leaves data_list empty,
		// so the else branch shows the non-clickable "no programs" text.
		if (!program_data_str.equals("null") && !program_data_str.equals("")
				&& !program_data_str.equals("[]")) {
			Gson gson = new Gson();
			Type listtype1 = new TypeToken<List<Program>>() {
			}.getType();
			data_list.addAll((List<Program>) gson.fromJson(program_data_str,
					listtype1));

			Log.e(TAG, "*****data_list.size=" + data_list.size());
		}

		if (data_list.size() > 0) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			// The adapter is re-set on each successful load, so a retry rebinds the fresh list.
			adapter.SetDataList(data_list);
			content_gridview.setAdapter(adapter);
		} else {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("当前暂无任何栏目");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(program_title);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);

		content_gridview = (ListView) findViewById(R.id.content_gridview);
		content_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent gets a component only in a matched branch; a row with any other short title
		// leaves it null, and nothing starts.
		Intent intent = new Intent();
		// 判断页面的跳转
		if (data_list.get(position).getProgram_short_title().equals("zixun")) {
			// 资讯类栏目,跳转到单页的资讯列表
			intent.setClass(this, SingleZiXunListActivity.class);
			intent.putExtra("program_id", data_list.get(position)
					.getProgram_id());
			intent.putExtra("program_title", data_list.get(position)
					.getProgram_title());
			intent.putExtra("content_display_type", data_list.get(position)
					.getContent_display_type());
			// 资讯类栏目固定不带搜索,带置顶,不能发布
			intent.putExtra("need_search", 0);
			// Fixed flags for news programs: no search, pinned items on, no publishing.
			intent.putExtra("need_top", 1);
			intent.putExtra("need_fabu", 0);
		} else if (data_list.get(position).getProgram_short_title()
				.equals("bianmin")) {
			// 便民类栏目,描述为menu时跳转到多级类别页面,否则打开描述中的网页
			if (data_list.get(position).getProgram_desc().equals("menu")) {
				// Recurses into this activity with the row's id as the new parent, giving one
				// screen per menu level.
				intent.setClass(this, AllBianMinProgamListActivity.class);
				intent.putExtra("program_id", data_list.get(position)
						.getProgram_id());
				intent.putExtra("program_title", data_list.get(position)
						.getProgram_title());
			} else {
				intent.setClass(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(position)
						.getProgram_title());
				// For non-menu rows the description field holds the page address to open.
				intent.putExtra("web_url", data_list.get(position)
						.getProgram_desc());
			}

		} else if (data_list.get(position).getProgram_short_title()
				.equals("question")) {
			// 留言类栏目,直接跳转到单页的留言板块
			intent.setClass(this, OnLineLiuyanActivity.class);
			intent.putExtra("liuyan_title", "留言板");

		}

		if (intent.getComponent() != null) {
			startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			this.finish();
			break;
		case R.id.no_data_text:
			// 无数据刷新
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			// Shows the spinner again and repeats the same request; SetProgramData clears the old
			// list first.
			SetProgramData();
			break;
		}
	}
}
