/*
 * Shows one program's child programs in a grid and opens the matching screen when one is tapped.
 * onCreate reads the parent program's id and title from the intent, builds the views, then queues
 * a Volley request. Its response string is parsed with Gson into data_list, which feeds the grid
 * adapter; if nothing is parsed, the empty message is shown instead. A failed request turns that
 * message into a retry button that reruns the same load through onClick. Routing in onItemClick
 * depends on each program's short title and description fields.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.Program;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.AllProgramListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class AllProgramListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private static final String TAG = "AllCategoryListActivity";
	private ImageButton back_img;
	private TextView top_title;
	private int program_id;
	private String program_title;
	
	private GridView content_gridview;
	private RelativeLayout no_data_layout,progress_bar_layout;
	private TextView no_data_text;
	
	
	/**
	 * Raw JSON text of the last response, kept so MakeProgramListDataAndView can parse it after
	 * the callback returns.
	 */
	private String program_data_str = "";
	private  List<Program> data_list = new ArrayList<Program>();
	
	private AllProgramListAdapter adapter;
	private ImageButton good_search_button;// 右上角
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_program_list);
		adapter = new AllProgramListAdapter(this);
		
		// Both extras are read from getExtras(), so the activity must be started with a bundle; a
		// missing program_id reads as 0.
		program_id = this.getIntent().getExtras().getInt("program_id");
		program_title = this.getIntent().getExtras().getString("program_title");
		
		Log.e(TAG, "program_id="+program_id);
		Log.e(TAG, "program_title="+program_title);
		
		// InitView must run first, because the request callbacks use the views it looks up.
		InitView();
		SetProgramData();
	}
	
	private void SetProgramData(){
		// Emptying the list before each request keeps a retry from appending a second copy of the
		// programs.
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		
		// The door id is fixed; only the parent program id comes from the intent.
		String local_url = "http://api.portal.example/getDoorProgram?door_id=4690&mother_program_id="+program_id;
		Log.e(TAG, "****local_url="+local_url);
		JsonArrayRequest request = new JsonArrayRequest(local_url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				program_data_str = response.toString();
				Log.e(TAG, "*****program_data_str="+program_data_str);
				MakeProgramListDataAndView();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error){
				Log.e(TAG, "*****error="+error.getMessage());
				progress_bar_layout.setVisibility(View.GONE);
				// The failure text is made clickable so a tap reaches onClick and reloads; the
				// empty-result text set later is not clickable.
				no_data_text.setText("栏目数据加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		});
		// The tag lets onDestroy cancel this request if the screen closes before it returns.
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling by tag first keeps a late response from being delivered to this destroyed
		// activity.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		if(data_list!=null&&data_list.size()>0){
			data_list.clear();
		}
		super.onDestroy();
	}
	protected void MakeProgramListDataAndView() {
		Gson gson = new Gson();
		Type listtype1 = new TypeToken<List<Program>>(){}.getType();
		// A response that is null, empty or an empty JSON array skips parsing, which leaves
		// data_list empty and falls to the no-data branch.
		if(!program_data_str.equals("null")&&!program_data_str.equals("")&&!program_data_str.equals("[]")){
			data_list.addAll((List<Program>) gson.fromJson(program_data_str, listtype1));
			Log.e(TAG, "*****data_list.size="+data_list.size());
		}
		
		if(data_list.size()>0){
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			adapter.SetDataList(data_list);
			content_gridview.setAdapter(adapter);
		}else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("当前暂无任何栏目");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	private void InitView() {
		back_img = (ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView)findViewById(R.id.top_title);
		top_title.setText(program_title);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout)findViewById(R.id.progress_bar_layout);
		content_gridview = (GridView)findViewById(R.id.content_gridview);
		content_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View item_view, int position, long id) {
		Intent intent = new Intent();
		// Each tapped program picks its target by short title, then by description: "menu" opens a
		// list of its child programs and "content" opens a content list. For "bianmin", any other
		// description is passed on as the page URL.
		if(data_list.get(position).getProgram_short_title().equals("bianmin")){
			Log.e(TAG, "便民执行");
			if(data_list.get(position).getProgram_desc().equals("menu")){ // 进入子栏目的 便民目录列表页
				intent.setClass(AllProgramListActivity.this, AllBianMinProgamListActivity.class);
				intent.putExtra("program_id", data_list.get(position).getProgram_id());
				intent.putExtra("program_title", data_list.get(position).getProgram_title());
			}else{ //  进入单页的 
				intent.setClass(AllProgramListActivity.this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(position).getProgram_title());
				intent.putExtra("web_url", data_list.get(position).getProgram_desc());
			}
		}else if(data_list.get(position).getProgram_short_title().equals("zixun")){
			Log.e(TAG, "资讯执行");
			if(data_list.get(position).getProgram_desc().equals("menu")){ //  进入子栏目的 资讯列表页
				intent.setClass(AllProgramListActivity.this, TopMenuZiXunViewListActivity.class);
				intent.putExtra("program_id", data_list.get(position).getProgram_id());
				intent.putExtra("program_title", data_list.get(position).getProgram_title());
			}else if(data_list.get(position).getProgram_desc().equals("content")){//  进入内容列表页面
				intent.setClass(AllProgramListActivity.this, SingleZiXunListActivity.class);
				intent.putExtra("program_id", data_list.get(position).getProgram_id());
				intent.putExtra("program_title", data_list.get(position).getProgram_title());
				intent.putExtra("content_display_type", data_list.get(position).getContent_display_type());
				intent.putExtra("need_search", 0); // 无搜索
				intent.putExtra("need_top", 1); // 有顶部
				intent.putExtra("need_fabu", 0); // 无需显示发布
				
			}
		}else if(data_list.get(position).getProgram_short_title().equals("shequ")){
			Log.e(TAG, "社区执行");
			if(data_list.get(position).getProgram_desc().equals("menu")){ // 进入子栏目的 全部栏目的 列表页
				// A "shequ" menu opens this same activity with the child's id, so nested levels
				// reuse this screen.
				intent.setClass(AllProgramListActivity.this, AllProgramListActivity.class);
				intent.putExtra("program_id", data_list.get(position).getProgram_id());
				intent.putExtra("program_title", data_list.get(position).getProgram_title());				
			}else if(data_list.get(position).getProgram_desc().equals("content")){//  进入内容列表页面
				intent.setClass(AllProgramListActivity.this, SingleZiXunListActivity.class);
				intent.putExtra("program_id", data_list.get(position).getProgram_id());
				intent.putExtra("program_title", data_list.get(position).getProgram_title());
				intent.putExtra("content_display_type", data_list.get(position).getContent_display_type());
				intent.putExtra("need_search", 0); // 无搜索
				intent.putExtra("need_top", 1); // 有顶部
				// Same target as the "zixun" content case; only need_fabu differs, 1 here against
				// 0 there.
				intent.putExtra("need_fabu", 1); // 有发布
			}
		}else if(data_list.get(position).getProgram_short_title().equals("question")){
			intent.setClass(AllProgramListActivity.this, OnLineLiuyanActivity.class);
			intent.putExtra("liuyan_title", "求医问答");
		}
		
		
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
			case R.id.no_data_text:
				// Shows the spinner and hides the message before reloading, so the screen stays in
				// its loading state until a callback replaces it.
				progress_bar_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
				SetProgramData();
				break;
			
			default:
				break;
		}
	}
	
}
