/*
 * Shows the child sections of one parent section as swipeable tabs. onCreate reads program_id and
 * program_title from the launching intent, InitView binds the views and registers the close
 * broadcast, and SetData requests the child list over HTTP through the shared Volley queue.
 * MakeTopMenuSonProgramView parses the response and keeps only "content" entries. For each one it
 * starts a BjtQiYeListActivity inside this ActivityGroup and uses its decor view as a ViewPager
 * page, with a RadioGroup tab row kept in step with the pager. A failed request shows a tappable
 * retry message that onClick handles, and onDestroy cancels pending requests and tears down the
 * hosted activities.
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
import android.widget.ImageView;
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
 * 顶部菜单栏目的子栏目分页页面
 */
public class TopMenuQiYeViewListActivity extends ActivityGroup implements View.OnClickListener{

	private static final String TAG = "TopMenuQiYeViewListActivity" ;
	/**
	 * Starts empty; onCreate replaces it with the intent extra before InitView shows it as the
	 * title.
	 */
	private String program_title = "" ; 
	private HorizontalScrollView scrollview05 ; 
	private RadioGroup  radiogroup ; 
	private ViewPager mPager;
	private LocalActivityManager lam ;
	private RelativeLayout progress_bar_layout  ; 
	private RelativeLayout no_data_layout ; 
	private TextView no_data_text ; 
	private ImageButton back_img ; 
	private ImageView cart_image ; //购物车 
	private int program_id ; 
	private List<View>  pagerviews = new ArrayList<View>() ; 
	private TextView top_title ; 
	/*********************广播接收器**********************/
	private BroadcastReceiver receiver = new BroadcastReceiver() { 
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("QIYE_INDEX_DATA_END")) {
				Log.e(TAG, "销毁父控件广播消息到了") ;
				finish();
			}
		}
	};
	
	private List<Program> data_list = new ArrayList<Program>() ;  //存储子栏目目录数据
	/**
	 * Raw JSON text of the last successful response. MakeTopMenuSonProgramView treats "" and "[]"
	 * as having no children.
	 */
	private String sonprogram_data_str = "" ; 
	private int local_position ;  //viewpager position 
	

	/*******************Handler 更新ui********************/
	private Runnable  runable= new Runnable() { //viewpager滚动的时候顶部HorizontalScrollView也相应的滚动
		@Override
		public void run() {
			// Puts the tab before the selected one at the left edge when tabs are a quarter screen
			// wide. For example, 1080 px and page 3 give (1080/4)*(3-1) = 540 px.
			scrollview05.scrollTo((AdvDataShare.SCREEN_WIDTH/4)*(local_position-1), 0);
		}
	} ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_menu_qiye_list);
		lam = getLocalActivityManager() ; 
		
		// getExtras() must be non-null, so the launcher has to pass extras. A missing program_id
		// int reads as 0.
		program_id = getIntent().getExtras().getInt("program_id") ; 
		program_title = getIntent().getExtras().getString("program_title") ;
		Log.e(TAG , "**program_id=" + program_id) ; 
		Log.e(TAG , "**program_title=" + program_title) ;
		// InitView runs first so that the request callbacks find the views they show or hide.
		InitView() ; 
		SetData();
		 
	}
	
	
	/**
	 * 获取数据
	 */
	private void SetData() {
		// Each request starts from an empty list, because the parsed response is appended with
		// addAll.
		if(data_list != null && data_list.size() > 0){
			data_list.clear() ; 
		}
		// The parent id goes into the query string, and the response is read as a JSON array.
		String sonprogram_url = "http://www.portal.example/getDoorProgram?door_id=4690&mother_program_id=" + program_id ;
	    JsonArrayRequest jsonreRequest = new JsonArrayRequest(sonprogram_url , new Response.Listener<JSONArray> () {
			@Override 
			public void onResponse(JSONArray response) {
				sonprogram_data_str = response.toString() ;  
				Log.e(TAG, "*****sonprogram_data_str=" + sonprogram_data_str) ; 
				MakeTopMenuSonProgramView() ; 
			}
		}, new Response.ErrorListener() {
			@Override 
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG , "*****error=" + error.getMessage()) ; 
				// Hides the spinner and turns the no-data text into a retry button; its onClick
				// calls SetData again.
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("子栏目数据加载失败,点击重试") ; 
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		}) ; 
	    // onDestroy passes this same tag to cancelRequest.
	    jsonreRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(jsonreRequest) ;
	}
	
	/**
	 * 更新页面
	 */
	protected void MakeTopMenuSonProgramView() {
		if(!sonprogram_data_str.equals("") && !sonprogram_data_str.equals("[]")){ //有数据
			//将获取的数据转换为java bean
			Gson gson = new Gson() ; 
			// The anonymous TypeToken subclass keeps the generic element type Program, which a
			// plain class literal would lose.
			Type listtype = new TypeToken<ArrayList<Program>>(){}.getType();
			List<Program> local_data_list = gson.fromJson(sonprogram_data_str, listtype) ;
			data_list.addAll(local_data_list) ; 
			Log.e(TAG, "***data_list.size=" + data_list.size()) ;
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			
			// A removal shifts later entries down, and i is decremented to revisit the slot.
			// Because of this, each kept entry's id "activity_"+i equals its final index in
			// data_list and pagerviews; for example, [other, content] yields one page with id
			// activity_0.
			for (int i = 0; i < data_list.size(); i++) { 
				Intent intent = new Intent() ; 
				// Only entries whose program_desc is "content" get a page; any other entry is
				// dropped, so it gets no tab below. program_desc must be non-null or equals() throws.
				if(data_list.get(i).getProgram_desc().equals("content")){
					intent.setClass(this, BjtQiYeListActivity.class) ; 
					intent.putExtra("program_id", data_list.get(i).getProgram_id()) ; 
					intent.putExtra("program_title", data_list.get(i).getProgram_title()) ; 
					intent.putExtra("content_display_type", data_list.get(i).getContent_display_type()) ; 
					intent.putExtra("need_top", 0) ;  
					intent.putExtra("need_search", 0) ; 
					intent.putExtra("need_fabu", 0) ; 
					View local_view = lam.startActivity("activity_"+i, intent).getDecorView(); 
					pagerviews.add(local_view); 
				}else{
					data_list.remove(i--);
				}
			} 
			// With no child left, the screen shows the no-children text instead of empty tabs.
			if(data_list.isEmpty()){
				no_data_text.setText("暂未添加任何子栏目") ; 
				no_data_text.setClickable(false);
				no_data_layout.setVisibility(View.VISIBLE);
				return;
			}
			// 设置选项   
			final int num = data_list.size(); 
			for (int j=0; j < num; j++) {             
				 RadioButton button =(RadioButton) LayoutInflater.from(this).inflate(R.layout.big_radio_button, null);        
				 button.setSoundEffectsEnabled(false); 
				 button.setText(data_list.get(j).getProgram_title());     
				 // The index tag ties tab j to page j. This holds because the filter leaves
				 // data_list and pagerviews in the same order.
				 button.setTag(Integer.valueOf(j));   
				 button.setOnClickListener(new View.OnClickListener() {    
					 @Override     
					 public void onClick(View view) {        
						mPager.setCurrentItem( ((Integer)view.getTag()).intValue());   
					 }   
				 });  
				 radiogroup.addView(button);
				 
				 // Fewer than four tabs split the width, so 3 tabs at 1080 px get 360 each. From
				 // four on, each tab gets a quarter and the row grows wider than the screen; for
				 // example, 5 tabs make 1350 px that scrollview05 scrolls.
				 if(data_list.size() < 4){
					 RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					 lps.width = AdvDataShare.SCREEN_WIDTH/data_list.size();
					 button.setLayoutParams(lps);
				 }else{
					 RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					 lps.width = (int) (AdvDataShare.SCREEN_WIDTH/4.0f) ;
					 button.setLayoutParams(lps);
				 }
			}
			mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener( ) {           
				 @Override           
				 public void onPageSelected(int position) {
					 ((RadioButton)radiogroup.getChildAt(position)).setChecked(true);  
					 local_position = position ; 
					 // Page 0 needs no scroll; other pages post runable 50 ms later.
					 if(local_position > 0){
						 new Handler().postDelayed(runable, 50);
					 } 
				 }           
				 @Override           
				 public void onPageScrolled(int arg0, float arg1, int arg2) {  }           
				 @Override           
				 public void onPageScrollStateChanged(int arg0) {  }       
			 }) ;           
			 mPager.setVisibility(View.VISIBLE);  
			 mPager.setCurrentItem(0); 
			 // Clicking the unchecked first RadioButton checks it and points the pager at page 0.
			 radiogroup.getChildAt(0).performClick(); 
			 // The adapter hands out the prebuilt decor views. instantiateItem attaches one and
			 // returns it as its own key, and destroyItem only detaches it, leaving the hosted
			 // activity alive.
			 mPager.setAdapter(new PagerAdapter() {

					@Override
					public boolean isViewFromObject(View arg0, Object arg1) {
						return arg0 == arg1;
					}

					@Override
					public int getCount() {
						return pagerviews.size() ;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object object) {
						((ViewPager) container).removeView(pagerviews.get(position));
					}

					@Override
					public Object instantiateItem(ViewGroup container, int position) {
						((ViewPager) container).addView(pagerviews.get(position));
						return pagerviews.get(position);
					}
	         });
		}else{ //无数据
			// Reached for an empty body or an empty JSON array. Unlike the error path, the text is
			// made unclickable, so no retry is offered.
			progress_bar_layout.setVisibility(View.GONE);
			no_data_text.setText("暂未添加任何子栏目") ; 
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancels any child-list request still pending under the tag set in SetData.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG) ; 
		lam.removeAllActivities() ; //销毁本Activity跳转过来的所有 LocalActivity
		if(receiver != null){
			unregisterReceiver(receiver) ; 
		}
		super.onDestroy();
	}
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only logs; the key is then handled by the ActivityGroup default.
		Log.d(TAG, "viewpager返回键监听执行");
		return super.onKeyDown(keyCode, event);
	}
	
	
	private void InitView(){
		cart_image = (ImageView) findViewById(R.id.cart_image) ; 
		cart_image.setOnClickListener(this);
		
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout) ; 
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout) ; 
		no_data_text = (TextView) findViewById(R.id.no_data_text) ;
		no_data_text.setOnClickListener(this);
		
		top_title = (TextView) findViewById(R.id.top_title) ; 
		top_title.setText(program_title);
		
		back_img = (ImageButton) findViewById(R.id.back_img) ; 
		back_img.setOnClickListener(this);
		scrollview05 = (HorizontalScrollView) findViewById(R.id.scrollview05) ; 
		radiogroup = (RadioGroup) findViewById(R.id.radio_group) ; 
		mPager = (ViewPager) findViewById(R.id.menu_content) ;
		IntentFilter filter = new IntentFilter("QIYE_INDEX_DATA_END") ; 
		registerReceiver(receiver, filter) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img :
				finish();
			    break ; 
			case R.id.no_data_text :
				// Retry path: shows the spinner again and repeats the request with the same
				// program_id.
				progress_bar_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
				SetData() ;
			    break ; 
			case R.id.cart_image :
				// A null or empty userId counts as logged out. In that case the shared
				// AdvDataShare.TAG is set to "finish" and the login screen opens.
				if(AdvDataShare.userId == null || AdvDataShare.userId.equals("")){
					AdvDataShare.TAG = "finish" ; 
					Intent login_intent = new Intent(this, LoadOrRegister.class) ;
					startActivity(login_intent);
				}else{
					// A logged-in user goes to the cart with cart_type 0 and need_back_img 1.
					Intent intent01 = new Intent() ; 
					intent01.setClass(this, ProductCartActivity.class) ; 
					intent01.putExtra("cart_type", 0) ; 
					intent01.putExtra("need_back_img", 1) ; 
					startActivity(intent01) ; 
				}
			    break ; 
		} 
	}
}
