/*
 * Shows the subcategories of one category in a grid and routes each tap to a web page, a deeper
 * level of this same screen, or a goods list. onCreate reads category_id and category_name from
 * the extras, builds the views, then requests the children of that category from the shop server
 * as a string. The reply is parsed with Gson into data_list and handed to CategoryGridListAdapter;
 * an empty reply or a network error shows a retry text that repeats the request.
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
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.GoodCategoryInfo;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.CategoryGridListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class CategoryListByGridViewActivity extends Activity implements OnClickListener,OnItemClickListener{
	private static final String TAG = "CategoryListByGridViewActivity";
	private int category_id;
	private String category_name;
	private RelativeLayout progress_bar_layout,no_data_layout;
	private CategoryGridListAdapter adapter;
	
	private TextView top_title,no_data_text;
	private ImageButton back_img,good_search_button;
	private GridView content_gridview;
	
	/**
	 * Filled once per successful load and shared with the grid adapter.
	 */
	private List<GoodCategoryInfo> data_list = new ArrayList<GoodCategoryInfo>();
	private String category_data_str = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_list_by_grid_view);
		
		// Both extras must be present; getExtras() must not be null.
		category_id = getIntent().getExtras().getInt("category_id");
		category_name = getIntent().getExtras().getString("category_name");
		adapter = new CategoryGridListAdapter(this);
		InitView();
		
		SetData();
	}
	
	private void SetData() {
		// Children of this category are requested by passing its id as parent_id.
		String category_list_url = "http://www.shop.example/getGoodCategoryListInfo" + "?door_id=" + 4690 + "&parent_id=" + category_id;
		Log.e(TAG,"***category_list_url="+category_list_url);
		StringRequest request = new StringRequest(category_list_url,  
                new Listener<String>() {
                    @Override  
                    public void onResponse(String response) {
                    	// The response is already a String, so this keeps the body as received for
                    	// MakeCategoryDataAndView.
                    	category_data_str = response.toString();
                    	Log.e(TAG,"*****category_data_str="+category_data_str);
                    	MakeCategoryDataAndView();
                    }  
                }, new Response.ErrorListener() {
                    @Override  
                    public void onErrorResponse(VolleyError error) {  
                    	Log.e(TAG,"*****error="+error.getMessage());
                    	progress_bar_layout.setVisibility(View.GONE);
    					no_data_text.setText("商品分类加载失败,点击重试");
    					no_data_text.setClickable(true);
    					no_data_layout.setVisibility(View.VISIBLE);
                    }
                });  
  
        request.setTag(TAG);  
        VolleyRequestUtil.getInstance(this).addToRequestQueue(request); 
	}
	protected void MakeCategoryDataAndView() {
		// A blank body or "[]" skips parsing and ends in the retry message below.
		if(!category_data_str.equals("") && !category_data_str.equals("[]")){
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<GoodCategoryInfo>>() {}.getType();
			// Appends rather than replaces; retry is reached from the no-data text, which is shown
			// while nothing has been added, so no duplicates build up.
			data_list.addAll((List<GoodCategoryInfo>) gson.fromJson(category_data_str, listtype));// 返回一个对象列表
			Log.e(TAG,"当前项目下data_list.size="+data_list.size());
		}
		if(data_list.size() > 0){
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			adapter.SetDataList(data_list);
			content_gridview.setAdapter(adapter);
			content_gridview.setVisibility(View.VISIBLE);
		}else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("栏目数据加载失败,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(category_name);
		
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		
		content_gridview = (GridView) findViewById(R.id.content_gridview);
		content_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Tested first, so a description containing "http" opens it as a web page whatever
		// categoryReserve1 says.
		if(adapter.GetDataList().get(position).getCategoryDesc().contains("http")){
			intent.setClass(this, SingleWebViewActivity.class);
			intent.putExtra("web_title", adapter.GetDataList().get(position).getCategoryName());
			intent.putExtra("web_url", adapter.GetDataList().get(position).getCategoryDesc());
		}else if(adapter.GetDataList().get(position).getCategoryReserve1().equals("menu")){
			// Opens this same activity for the chosen child, so nested menus go one level deeper
			// per tap.
			intent.setClass(this, CategoryListByGridViewActivity.class);
			intent.putExtra("category_id", adapter.GetDataList().get(position).getCategoryId());
			intent.putExtra("category_name", adapter.GetDataList().get(position).getCategoryName());
		}else if(adapter.GetDataList().get(position).getCategoryReserve1().equals("good")){
			//栏目分类type="menu_bar"时
			if(adapter.GetDataList().get(position).getCategoryReserve2().equals("menu_bar")){
				intent.setClass(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", adapter.GetDataList().get(position).getCategoryName());
				intent.putExtra("web_url", adapter.GetDataList().get(position).getCategoryDesc());
			}else if(adapter.GetDataList().get(position).getCategoryReserve2().equals("image")){
				//栏目分类type="image"时
				intent.setClass(this, NxgjscGoodListActivity2.class);
				intent.putExtra("category_id", adapter.GetDataList().get(position).getCategoryId());
				intent.putExtra("category_name", adapter.GetDataList().get(position).getCategoryName());
				intent.putExtra("need_back_img", 0);
				intent.putExtra("need_top_flag", 0);
			}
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
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			// Re-sends the same request; the spinner is shown first so the user sees loading until
			// a callback hides it.
			SetData();
			break;
			
			default:
				break;
		}
	}
}
