/*
 * Shows one shop category: a banner of adverts on top of an expandable list of its subcategories,
 * each fetched from the shop server with Volley. onCreate reads the extras, builds the views, then
 * runs a chain: the advert request fills top_content_list and attaches the banner header, and
 * then, on success or failure, the subcategory request fills category_list for the list adapter.
 * An empty or failed subcategory load shows a retry text, which restarts the whole chain from the
 * advert request. Banner and list clicks share onItemClick, and the list adapter calls back into
 * OnItemToogle to expand a row or open a goods list.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CategoryAdvertiseInfo;
import cn.sylavik.bean.GoodCategoryInfo;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.BannerGalleryAdapter5;
import lorberel.android.tsou.adapter.CategoryFormAdapter;
import lorberel.android.tsou.adapter.SonCategoryListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.listener.OnItemToogleListener;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * Serves as click listener for both the list and the banner gallery, as expand callback for
 * CategoryFormAdapter and as selection listener for the banner.
 */
public class CategoryFormActivity extends Activity implements OnItemClickListener,OnClickListener,OnItemToogleListener,OnItemSelectedListener{
	private static final String TAG = "CategoryFormActivity";
	private int category_id;
	private String category_name;
	private ListView listview01;
	private RelativeLayout progress_bar_layout,no_data_layout;
	/**
	 * Banner header inflated in InitView but only added to the list once adverts arrive.
	 */
	private View view;
	private CategoryFormAdapter adapter;
	private List<GoodCategoryInfo> category_list = new ArrayList<GoodCategoryInfo>();
	/**
	 * Raw JSON text of the last subcategory response, parsed by SetCategoryListDataAndView.
	 */
	private String category_data_str = "";
	private BannerGallery gallery;
	private BannerGalleryAdapter5 adapter2;
	private TextView top_title,no_data_text,gallery_text;
	private LinearLayout gallery_point_line,advertise_layout;
	private FrameLayout gallery_layout,gallery_down_layout;

	private List<CategoryAdvertiseInfo> top_content_list = new ArrayList<CategoryAdvertiseInfo>();
	/**
	 * Raw JSON text of the last advert response, parsed by SetAdvDataAndView.
	 */
	private String good_adv_str = "";

	private ImageButton back_img;
	/**
	 * Read from the extras and only logged here.
	 */
	private int back_flag;
	
	/**顶上图片**/
	private ImageView cover_image;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this must
		// stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_category_form);
		// Must run before InitView, which puts category_name into the title; getExtras() must not
		// be null or these reads fail.
		InitGloableTools();
		InitView();
		SetAdvData();
	}
	private void SetAdvData(){
		// Cleared so a retry does not append adverts onto the previous set.
		if(top_content_list != null && top_content_list.size() > 0)
			top_content_list.clear();

		String good_adv_url = "http://www.shop.example/getCategoryAdvertiseInfo"
				+ "?category_id="+category_id;
		JsonArrayRequest request = new JsonArrayRequest(good_adv_url,
				new Listener<JSONArray>() {

					@Override
					public void onResponse(JSONArray response) {
						// Stored in a field so SetAdvDataAndView can parse it after the callback
						// returns.
						good_adv_str = response.toString();
						Log.e(TAG, "*****good_adv_str="+ good_adv_str);
						SetAdvDataAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error="+ error.getMessage());
						// An advert failure is not fatal: the subcategory list still loads, just
						// without a banner header.
						SetListData();
					}
				});

		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	protected void SetAdvDataAndView() {
		// An empty string or "[]" skips parsing, leaving top_content_list empty so no header is
		// added.
		if (!good_adv_str.equals("") && !good_adv_str.equals("[]")) {
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<CategoryAdvertiseInfo>>() {
			}.getType();
			top_content_list.addAll((List<CategoryAdvertiseInfo>) gson.fromJson(good_adv_str, listtype));
			Log.e(TAG, "商城广告位下面的广告位数量是:"+top_content_list.size());


		}


		if(top_content_list.size() > 0){
			// Retry runs this method again, so the header is only added when none exists yet,
			// avoiding a second banner.
			if(listview01.getHeaderViewsCount() == 0){
				listview01.addHeaderView(view);
			}

			//创建底部的图标
			initGalleryPoint();
			adapter2.SetAdvList(top_content_list);
			gallery.setAutoScroll(true);
			gallery.setAdapter(adapter2);
			// Starts at half the adapter's count; positions are later reduced modulo the advert
			// count, so any starting position maps onto a valid advert.
			gallery.setSelection(adapter2.getCount() / 2);
			gallery.setOnItemSelectedListener(this);
		}

		// Called whether or not adverts were found, so the list always loads after the advert
		// step.
		SetListData();
	}

	private void SetListData() {
		// Cleared so a retry rebuilds the list instead of appending duplicate rows.
		if( category_list != null && category_list.size() > 0)
			category_list.clear();
		
		// Asks for the children of this category by passing its id as parent_id.
		String category_list_url = "http://www.shop.example/getGoodCategoryListInfo" + "?door_id=" + 4690 + "&parent_id=" + category_id;
		
		JsonArrayRequest request = new JsonArrayRequest(category_list_url,  
                new Listener<JSONArray>() {
                    @Override  
                    public void onResponse(JSONArray response) {
                    	// Stored for SetCategoryListDataAndView, which does the parsing and view
                    	// updates.
                    	category_data_str = response.toString();
                    	Log.e(TAG,"*****category_data_str="+category_data_str);
                    	SetCategoryListDataAndView();
                    }  
                }, new Response.ErrorListener() {
                    @Override  
                    public void onErrorResponse(VolleyError error) {  
                    	Log.e(TAG,"*****error="+error.getMessage());
                    	
                    	progress_bar_layout.setVisibility(View.GONE);
    					no_data_text.setText("栏目数据加载失败,点击重试");
    					no_data_text.setClickable(true);
    					no_data_layout.setVisibility(View.VISIBLE);
                    }
                });  
  
        request.setTag(TAG);  
        VolleyRequestUtil.getInstance(this).addToRequestQueue(request); 
	}

	protected void SetCategoryListDataAndView() {
		// A blank body or an empty JSON array is treated like no data and ends in the retry
		// message below.
		if(!category_data_str.equals("") && !category_data_str.equals("[]")){
			Gson gson = new Gson();
			Type listtype = new TypeToken<ArrayList<GoodCategoryInfo>>() {}.getType();
			List<GoodCategoryInfo> local_category_list = gson.fromJson(category_data_str, listtype);// 返回一个对象列表
			Log.e(TAG,"当前项目下local_category_list.size="+local_category_list.size());
			for(int i = 0;i<local_category_list.size();i++){
				GoodCategoryInfo local_category = local_category_list.get(i);
				// Every parent row starts collapsed; OnItemToogle flips this flag later.
				local_category.setIs_pull(false);
				
				// Each parent gets its own child adapter over its own subcategory list, stored on
				// the row so CategoryFormAdapter can show it when expanded.
				SonCategoryListAdapter adapter1 = new SonCategoryListAdapter(this);
				adapter1.SetDataList(local_category.getSonGoodCategoryInfo_list());
				
				local_category.setAdapter(adapter1);
				
				category_list.add(local_category);
			}
		}
		// Only a non-empty list hides the spinner and shows the list; otherwise the same retry
		// message as a network error appears.
		if(category_list.size() > 0){
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			adapter.SetDataList(category_list);
			listview01.setAdapter(adapter);
			listview01.setVisibility(View.VISIBLE);
		}else{
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("栏目数据加载失败,点击重试");
			no_data_text.setClickable(true);
			no_data_layout.setVisibility(View.VISIBLE);
		}
	}

	public void initGalleryPoint() {

		// One dot per advert, the first highlighted; with three adverts this adds three dots, dot
		// 0 using bt_roll2.
		for (int i = 0; i < top_content_list.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			if (i == 0) {
				point.setImageResource(R.drawable.bt_roll2);
			} else {
				point.setImageResource(R.drawable.bt_roll);
			}
			gallery_point_line.addView(point);
		}
	}

	private void InitView() {
		// Inflated without a parent, so the views below are found on this header view, not through
		// the activity's findViewById.
		view = LayoutInflater.from(this).inflate(R.layout.zsklmy_top_gallery_view, null);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText(category_name);
		
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		listview01 = (ListView) findViewById(R.id.listview01);
		listview01.setOnItemClickListener(this);

		gallery = (BannerGallery) view.findViewById(R.id.gallery);
		gallery.setSoundEffectsEnabled(false);
		gallery.setOnItemClickListener(this);
		gallery_text = (TextView) view.findViewById(R.id.gallery_text);
		gallery_layout = (FrameLayout) view.findViewById(R.id.gallery_layout);
		
		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)gallery_layout.getLayoutParams();
		lp2.width = AdvDataShare.SCREEN_WIDTH;
		// Banner height is half the screen width, e.g. 1080 wide gives a 540 high banner.
		lp2.height = (int) (lp2.width/2f);
		gallery_layout.setLayoutParams(lp2);

		gallery_point_line = (LinearLayout) view.findViewById(R.id.gallery_point_line);
		gallery_down_layout = (FrameLayout) view.findViewById(R.id.gallery_down_layout);
		gallery_point_line.destroyDrawingCache();
	}

	private void InitGloableTools() {
		adapter2 = new BannerGalleryAdapter5(this);
		
		category_id = getIntent().getExtras().getInt("category_id");
		category_name = getIntent().getExtras().getString("category_name");
		
		adapter = new CategoryFormAdapter(this);
		adapter.setListener(this);
		
		back_flag = getIntent().getExtras().getInt("back_flag");
		Log.e(TAG,"back_flag="+back_flag);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list and the banner share this handler. A banner position maps to an advert by
		// modulo: advertiseTypeId 0 opens advertiseUrl as a web page, otherwise it is a good id.
		if(parent == gallery){
			// With three adverts, banner position 7 gives 7 % 3 = 1, the second advert.
			CategoryAdvertiseInfo adv = top_content_list.get(position % top_content_list.size());
			Intent adv_intent = new Intent(this, adv.getAdvertiseTypeId() == 0 ? SingleWebViewActivity.class : ProductDetail2Activity.class);
			adv_intent.putExtra("web_title", "广告").putExtra("web_url", adv.getAdvertiseUrl()).putExtra("good_type", 0);
			// For non-web adverts advertiseUrl holds the good id as text, so it is parsed to an
			// int here.
			if(adv.getAdvertiseTypeId() != 0) adv_intent.putExtra("good_id", Integer.parseInt(adv.getAdvertiseUrl()));
			startActivity(adv_intent);
			return;
		}
		// List positions count the header rows, so they are shifted back, and a click on the
		// header itself is ignored.
		if(parent == listview01){
			// 列表有广告头部时需减去头部数量
			position -= listview01.getHeaderViewsCount();
			if(position < 0)
				return;
		}
		Intent intent = new Intent();
		// Category type comes from categoryReserve1: "good" opens the goods list, "menu" opens the
		// grid of its subcategories.
		if(adapter.GetDataList().get(position).getCategoryReserve1().equals("good")){
			intent.setClass(this, NxgjscGoodListActivity2.class);
			intent.putExtra("category_id", adapter.GetDataList().get(position).getCategoryId());
			intent.putExtra("category_name", adapter.GetDataList().get(position).getCategoryName());
			intent.putExtra("need_back_img", 0);
			intent.putExtra("need_top_flag", 0);
		}else if(adapter.GetDataList().get(position).getCategoryReserve1().equals("menu")){
			intent.setClass(this, CategoryListByGridViewActivity.class);
			intent.putExtra("category_id", adapter.GetDataList().get(position).getCategoryId());
			intent.putExtra("category_name", adapter.GetDataList().get(position).getCategoryName());
		}
		startActivity(intent);
	}


	@Override  
    protected void onDestroy() {  
        // Cancels requests carrying TAG, which both requests above set, before the lists are
        // cleared.
        VolleyRequestUtil.getInstance(this).cancelRequest(TAG);  
        if(category_list != null && category_list.size() > 0)
        	category_list.clear();
		if(top_content_list != null && top_content_list.size() > 0)
			top_content_list.clear();

        super.onDestroy();  
    }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
			
		case R.id.no_data_text:
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			// Retry restarts from the advert request, which then chains into the subcategory
			// request.
			SetAdvData();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnItemToogle(Integer position) {
		// The position indexes the adapter's data list; a row with children toggles open or closed
		// and redraws, a row without children opens its goods list directly.
		if(adapter.GetDataList().get(position).getSonGoodCategoryInfo_list() != null && adapter.GetDataList().get(position).getSonGoodCategoryInfo_list().size()>0){
			adapter.GetDataList().get(position).setIs_pull(!adapter.GetDataList().get(position).getIs_pull());
			adapter.notifyDataSetChanged();
		}else{
			Intent good_list_intent = new Intent(this, NxgjscGoodListActivity2.class);
			good_list_intent.putExtra("category_id", adapter.GetDataList().get(position).getCategoryId());
			good_list_intent.putExtra("category_name", adapter.GetDataList().get(position).getCategoryName());
			good_list_intent.putExtra("need_back_img", 0);
			startActivity(good_list_intent);
		}
	}



	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Dots are rebuilt on every selection; with four adverts and position 10, 10 % 4 = 2
		// highlights the third dot.
		gallery_point_line.removeAllViews();
		for (int j = 0; j < top_content_list.size(); j++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			if (j == (position % top_content_list.size())) {
				point.setImageResource(R.drawable.bt_roll2);
			} else {
				point.setImageResource(R.drawable.bt_roll);
			}
			gallery_point_line.addView(point);
		}

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
