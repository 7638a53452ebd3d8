/*
 * Shows a two-tab brand screen. onCreate builds a fixed list of two categories with ids 0 and 1,
 * and SetViewPagerData starts one SinglePinPaiListActivity per category inside this ActivityGroup,
 * using each started activity's decor view as a ViewPager page. A RadioGroup row of tabs follows
 * the pager: tapping a tab selects the page with the same index, and selecting a page checks the
 * matching tab and scrolls the tab row. InitView must run before SetViewPagerData, because
 * SetViewPagerData uses the pager, tab group and scroll view that InitView looks up. A broadcast
 * closes the screen, and onDestroy unregisters it and removes the hosted activities.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodCategoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页顶部品牌专区列表页面
 */
public class TopMenuPinPaiListActivity extends ActivityGroup implements View.OnClickListener{

	private static final String TAG = "TopMenuSonProgramListActivity" ;
	private LinearLayout search_layout ; 
	private EditText search_EditText ;
	private ProgressDialog  pd ; 
	private HorizontalScrollView scrollview05 ; 
	private RadioGroup radiogroup ; 
	private ViewPager mPager;
	private Context context ; 
	private LocalActivityManager lam ;
	private List<View>  pagerviews = new ArrayList<View>() ; 
	private List<GoodCategoryInfo> sonprogram_list = new ArrayList<GoodCategoryInfo>() ; 
	private RelativeLayout no_data_layout ; 
	private TextView no_data_text ; 
	private ImageButton back_img ; 
	private Button search_part ; //搜索区域
	private TextView top_title ; 
	/**
	 * Index of the selected page. onPageSelected writes it and runable reads it, so it is set
	 * before the runnable is posted.
	 */
	private int local_position ;  //当前viewpager选中的结果
	
	/*********************广播接收器**********************/
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter registered in InitView only admits this action, which lets another screen
			// close this one by sending it.
			if (intent.getAction().equals("TOP_MENU_NEWS_LIST_END")) {
				Log.e(TAG, "TopMenuSonProgramListActivity销毁父控件广播消息到了") ;
				finish();
			}
		}
	};
	
	/*******************Handler 更新ui********************/
	private Runnable  runable= new Runnable() { //viewpager滚动的时候顶部HorizontalScrollView也相应的滚动
		@Override
		public void run() {
			// Offsets the tab row by a quarter screen for each page past the second. For example,
			// SCREEN_WIDTH 1080 and page 3 give 270 * 1 = 270 px, while page 1 gives -270.
			scrollview05.scrollTo((AdvDataShare.SCREEN_WIDTH/4)*(local_position-2), 0);
		}
	} ; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_pinpai_list);
		context = this ; 
		lam = getLocalActivityManager() ; 
		
		GoodCategoryInfo info01 = new GoodCategoryInfo() ; 
		info01.setCategoryName("国内品牌");		
		info01.setCategoryId(0);
		
		GoodCategoryInfo info02 = new GoodCategoryInfo() ; 
		info02.setCategoryName("国外品牌");		
		info02.setCategoryId(1);
		
		sonprogram_list.add(info01) ; 
		sonprogram_list.add(info02) ; 
		
		InitView() ; 
		SetViewPagerData() ; //设置viewpager的数据
	}

	/**
	 * 为ViewPager赋值
	 */
	private void SetViewPagerData() { 
		if(sonprogram_list != null && sonprogram_list.size() > 0){
			 for (int j = 0; j < sonprogram_list.size(); j++) { 
		         Intent intent = new Intent() ; 
		    	 intent.setClass(this, SinglePinPaiListActivity.class) ; 
		    	 intent.putExtra("pinpai_type", sonprogram_list.get(j).getCategoryId()) ;
		         // The id "activity_"+j is distinct for each category, and the child's decor view
		         // becomes page j, so pagerviews keeps the order of sonprogram_list.
		         View local_view = lam.startActivity("activity_"+j, intent).getDecorView(); 
		         pagerviews.add(local_view); 
			 } 
			 // 设置选项   
			 final int num = sonprogram_list.size(); 
			 for (int i=0; i<num; i++) {   
				 RadioButton button =(RadioButton) LayoutInflater.from(this).inflate(R.layout.small_radio_button, null);        
				 button.setSoundEffectsEnabled(false); 
				 button.setText(sonprogram_list.get(i).getCategoryName());     
				 // The tag holds the tab's index, and the click listener reads it back to select
				 // the page at the same position in pagerviews.
				 button.setTag(Integer.valueOf(i));   
				 button.setOnClickListener(new View.OnClickListener() {    
					 @Override     
					 public void onClick(View view) {        
						 mPager.setCurrentItem( ((Integer)view.getTag()).intValue());   
					 }   
				 });  
				 radiogroup.addView(button);   
				 // Fewer than four tabs share the width evenly, so two tabs at 1080 px get 540
				 // each. Four or more get a quarter each and overflow the row.
				 if(sonprogram_list.size() < 4){
					 RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					 lps.width = AdvDataShare.SCREEN_WIDTH/sonprogram_list.size();
					 button.setLayoutParams(lps);
				 }else{
					 RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams) button.getLayoutParams();
					 lps.width = (int) (AdvDataShare.SCREEN_WIDTH/4.0f) ;
					 button.setLayoutParams(lps);
				 }
			 }
			 mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){           
				 @Override           
				 public void onPageSelected(int position) {
					 ((RadioButton)radiogroup.getChildAt(position)).setChecked(true);
					 local_position = position ;
					 if(local_position > 0){
						 // Page 0 needs no scroll; other pages scroll after 50 ms.
						 new Handler().postDelayed(runable, 50);
					 }
				 }           
				 @Override           
				 public void onPageScrolled(int arg0, float arg1, int arg2) { }           
				 @Override           
				 public void onPageScrollStateChanged(int arg0) { }       
			 });         
			 mPager.setVisibility(View.VISIBLE);  
			 mPager.setCurrentItem(0); 
			 // Clicking the unchecked first RadioButton checks it, so the first tab starts
			 // highlighted.
			 radiogroup.getChildAt(0).performClick(); 
			 mPager.setAdapter(
					 new PagerAdapter( ){

						@Override
						public boolean isViewFromObject(View arg0, Object arg1) {
							// Each page object is the cached view itself, so an identity
							// comparison is enough.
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
					 }
			 ) ; 
		}
	}
	
	private void InitView(){ 
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout) ; 
		no_data_text = (TextView) findViewById(R.id.no_data_text) ;
		no_data_text.setOnClickListener(this);
		pd = new ProgressDialog(this) ; 
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);
		back_img = (ImageButton) findViewById(R.id.back_img) ; 
		back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}) ; 
		top_title = (TextView) findViewById(R.id.top_title) ; 
		top_title.setText("品牌专区");
		scrollview05 = (HorizontalScrollView) findViewById(R.id.scrollview05) ; 
		radiogroup = (RadioGroup) findViewById(R.id.radio_group) ; 
		mPager = (ViewPager) findViewById(R.id.menu_content) ;
		IntentFilter filter = new IntentFilter("TOP_MENU_NEWS_LIST_END") ; 
		registerReceiver(receiver, filter) ; 
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	protected void onDestroy() {
		// Nulling the field stops a second unregisterReceiver call, which would throw.
		if(receiver != null){
			unregisterReceiver(receiver) ; 
			receiver = null ; 
			Log.e(TAG, "解除关闭父界面广播接收器执行") ; 
		}
		if(sonprogram_list != null && sonprogram_list.size() > 0){
			sonprogram_list.clear() ; 
		}
		// Destroys the SinglePinPaiListActivity instances started in SetViewPagerData.
		lam.removeAllActivities() ;
		super.onDestroy();
	}

}
