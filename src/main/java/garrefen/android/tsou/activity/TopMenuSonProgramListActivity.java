/*
 * Shows the sub-categories of one parent category as a tab strip above a ViewPager.
 * InitGloableTools reads program_id and program_title from the launching intent, and InitView
 * reads both of them, so it must run second. SetData then sends getSonProgramListTask2 to
 * TaskManager. The task fills sonprogram_list and reports back through the handle Handler, which
 * starts one child activity per usable entry through the LocalActivityManager and builds the tabs
 * and pages. A "TOP_MENU_NEWS_LIST_END" broadcast finishes the screen, and onDestroy unregisters
 * that receiver and tears down the child activities.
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
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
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
import android.widget.Toast;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodCategoryInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * 实现资讯的二级栏目列表
 *
 */
public class TopMenuSonProgramListActivity extends ActivityGroup implements OnClickListener
{
	private static final String TAG = "TopMenuSonProgramListActivity";
	//定义控件
	private ImageButton back_img,fabu_button;
	private TextView top_title,no_data_text;
	private RelativeLayout no_data_layout;
	private String program_title = "资讯";
	private EditText search_EditText;
	private LinearLayout search_layout;
	private Button search_part;
	private ProgressDialog pd;
	/**
	 * Message codes that the background task sends to handle: success builds the pages, failure
	 * shows the empty-content notice, and network shows a tap-to-retry notice.
	 */
	private static final int NEWS_PROGRAM_SUCCESS = 10001;
	private static final int NEWS_PROGRAM_FAILED = 10002;
	private static final int NEWS_PROGRAM_NETWORK = 10003;
	//定义ViewPager+RadioGroup
	private RadioGroup radiogroup;
	private int need_search = 0;
	private ViewPager mPager;
	/**
	 * Index of the selected page, written in onPageSelected and read by runable to scroll the tab
	 * strip.
	 */
	private int local_position;

	//定义接收传入的栏目id和大栏目标题
	private Integer program_id;
	//定义父控件
	private HorizontalScrollView scrollview05;
	private Context context;
	//定义Local Activity Manager
	private LocalActivityManager lam;
	//定义list用来存储ViewPager的每一个View
	private List<View> pagerviews = new ArrayList<View>();
	//定义所有的服务器栏目对象
	private List<GoodCategoryInfo> sonprogram_list= new ArrayList<GoodCategoryInfo>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去除屏幕上边的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_menu_son_program_list);
 
		
		this.context = this;

		// Must run before InitView, because InitView reads program_title and program_id, which are
		// only set from the intent extras here.
		InitGloableTools();

		InitView();

		SetData();

	}

	/**
	 * Starts a load only when NetUtils reports a connection; otherwise it shows a toast and leaves
	 * the screen as it is, so the no-data tap handler can call it again.
	 */
	private void SetData() 
	{
		if(NetUtils.isConnect(this))
		{
			// The dialog is not cancelable, so it blocks the screen until one of the handler's
			// three cases dismisses it.
			pd.show();//显示加载框
			TaskManager
			.getInstance()
			.submit(
					new getSonProgramListTask2(
							Task.TASK_PRIORITY_HEIGHT));

		}
		else
		{
			Toast.makeText(this, "当前检测不到网络", Toast.LENGTH_SHORT).show();
		}


	}

	/**
	 * Builds the static parts of the screen: the no-data panel, the waiting dialog, the back and
	 * title buttons, and the tab strip and pager references that handle later fills.
	 */
	private void InitView()
	{
		//初始化无数据布局
		no_data_layout = (RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text = (TextView)findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		
		//初始化等待框
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");		
		pd.setIndeterminate(false);
		pd.setCancelable(false);

		back_img = (ImageButton)findViewById(R.id.back_img);
		back_img.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});

		top_title = (TextView)findViewById(R.id.top_title);
		// Falls back to a fixed title when the intent supplied no title or an empty one.
		if(program_title==null||program_title.equals(""))
		{
			top_title.setText("资讯列表");
		}
		else
		{
			top_title.setText(program_title);
		}

		fabu_button = (ImageButton) findViewById(R.id.fabu_button);
		fabu_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(TopMenuSonProgramListActivity.this,NxgjscSearchGoodListActivity.class);
				i.putExtra("search_word", "");
				i.putExtra("search_type",1);
				startActivity(i);
			}
		});
		// The extra button is shown either for that exact title or for parent id 60198; in every
		// other case it keeps its visibility from the layout.
		if("桐乡招聘".equals(program_title))
		{
			fabu_button.setVisibility(View.VISIBLE);
		}
		else
		{
			if(program_id==60198)//桐乡招聘所在的父栏目id
			{
				fabu_button.setVisibility(View.VISIBLE);
			}
		}
		
		//初始化横向滑动条的布局
		scrollview05=(HorizontalScrollView)findViewById(R.id.scrollview05);
		//初始化栏目按钮组
		radiogroup=(RadioGroup)findViewById(R.id.radio_group);
		//初始化ViewPager
		mPager=(ViewPager)findViewById(R.id.menu_content);
		//注册关闭界面的广播接收者
		IntentFilter filter = new IntentFilter("TOP_MENU_NEWS_LIST_END");
		// The matching unregisterReceiver is in onDestroy.
		registerReceiver(receiver, filter);

	}

	/**
	 * getExtras() is used directly, so the starting intent must carry extras; a missing
	 * "program_id" reads as 0.
	 */
	private void InitGloableTools()
	{
		lam = getLocalActivityManager();

		//接收传递过来的大栏目id
		this.program_id = getIntent().getExtras().getInt("program_id");
		this.program_title = getIntent().getExtras().getString("program_title");
		Log.e(TAG,"接收到的父栏目id:"+program_id);
		Log.e(TAG,"接收到的父栏目标题是:"+program_title);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Nulling receiver after unregistering means a second pass here will not unregister it again;
	 * removeAllActivities destroys the child activities started by handle.
	 */
	@Override
	protected void onDestroy() {
		//注销广播接收者
		if(receiver!=null)
		{
			unregisterReceiver(receiver);
			receiver = null;
			Log.e(TAG,"解除关闭父界面广播接收器执行");
		}
		//清除list中的数据
		if(sonprogram_list!=null)
		{
			if(sonprogram_list.size()>0)
			{
				sonprogram_list.clear();
			}
		}
		//销毁所有子界面
		lam.removeAllActivities();
		super.onDestroy();
	}

	//定义广播接受者实现销毁父控件
	private BroadcastReceiver receiver = new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			// Any broadcast with this action closes the screen.
			if(action.equals("TOP_MENU_NEWS_LIST_END"))
			{
				Log.e(TAG,"TopMenuSonProgramListActivity销毁父控件广播消息到了");
				//销毁当前控件
				finish();
			}
		}
	};
	//滚动顶部栏目条到当前位置
	private Runnable runable = new Runnable() 
	{  
		public void run() 
		{

			// Keeps the selected tab about two slots from the left edge; for example, with a width
			// of 720 and position 5, it scrolls to 180*3=540.
			scrollview05.scrollTo((AdvDataShare.SCREEN_WIDTH/4)*(local_position-2), 0);
		}  
	};
	/**
	 * Only the no-data text is handled here; the back, publish and tab buttons have their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.no_data_text:
			//点击后刷新界面
			if(NetUtils.isConnect(this))
			{
				// The panel is hidden only when online; offline, SetData shows the toast and the
				// panel stays visible.
				no_data_layout.setVisibility(View.GONE);
			}
			SetData();
		break;
		default:
			break;
		}
	}

	/**
	 * 获取当前商品的子分类的任务
	 *
	 */
	class getSonProgramListTask2 extends Task 
	{
		/**
		 * Runs on TaskManager's worker, so it never touches views; every outcome is posted to
		 * handle as a message code.
		 */
		public getSonProgramListTask2(int priority) 
		{
			super(priority);
		}

		protected void doTask() 
		{
			String result = "";
			// The parent id from the intent is appended as the query parameter.
			String local_url = "http://shop.example/getGoodCategoryListInfo?door_id=4690&parent_id="+String.valueOf(program_id);
			HttpGet httpget = new HttpGet(local_url);
			try
			{
				HttpClient httpclient = CustomerHttpClient.getHttpClient();
				HttpResponse response = httpclient.execute(httpget);

				HttpEntity he;
				int code = response.getStatusLine().getStatusCode();
				// Only a 200 status reads the body; any other status ends the task with the
				// failure code.
				if (code == 200) {
					he = response.getEntity();
					result = EntityUtils.toString(he);
					Log.e(TAG, "result=" + result);
				} else {				
					Log.e(TAG, "获取当前商品分类子栏目接口返回的错误码是:"+response.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(NEWS_PROGRAM_FAILED);//失败
					return ;
				}

			} catch (Exception e) {
				Log.e(TAG, "获取当前商品分类子栏目接口出现异常");
				// Any exception during the request is reported as the network case, which leaves
				// the no-data text clickable for a retry.
				handle.sendEmptyMessage(NEWS_PROGRAM_NETWORK);
				return ;
			}finally{
				// Runs on every path, including the early returns, so the request is always
				// released.
				httpget.abort();
			}
			// The list is cleared before parsing, so a retry replaces the earlier entries instead
			// of adding to them.
			if(sonprogram_list!=null)
			{
				if(sonprogram_list.size()>0)
				{
					sonprogram_list.clear();
				}
			}
			// An empty body or an empty JSON array both count as failure, the same as a parsed
			// list with no elements.
			if(!result.equals("")&&!result.equals("[]"))
			{
				Gson gson = new Gson();
				Type listtype = new TypeToken<ArrayList<GoodCategoryInfo>>(){}.getType();
				// Gson parses the body as a JSON array of GoodCategoryInfo and adds the elements
				// to the shared list that the handler later reads.
				sonprogram_list.addAll((List<GoodCategoryInfo>) gson.fromJson(result, listtype));
				Log.e(TAG,"当前栏目下子栏目列表长度是:"+sonprogram_list.size());
				if(sonprogram_list.size()>0)
				{
					handle.sendEmptyMessage(NEWS_PROGRAM_SUCCESS);
				}
				else
				{
					handle.sendEmptyMessage(NEWS_PROGRAM_FAILED);
				}
			}
			else
			{					
				handle.sendEmptyMessage(NEWS_PROGRAM_FAILED);
			}


		}

	}
	/**
	 * 定义一个handler
	 */
	Handler handle = new Handler()
	{
		// Runs on the thread that created the activity, so all view changes happen here.
		public void handleMessage(Message msg) 
		{
			Intent intent;
			View local_view;
			switch (msg.what)
			{
			case NEWS_PROGRAM_SUCCESS:
				if(pd!=null)
				{
					if(pd.isShowing())
					{
						pd.dismiss();
					}
				}	

				if(sonprogram_list!=null)
				{
					if(sonprogram_list.size()>0)
					{
						for(int j=0;j<sonprogram_list.size();j++)
						{
							// An entry only gets a target when its reserve field is "good"; "menu"
							// and any other value leave the intent without a component.
							intent = new Intent();
							//菜单类型的子栏目不设置目标界面
							if(sonprogram_list.get(j).getCategoryReserve1().equals("menu"))
							{


							}
							else
							{
								//商品类型的子栏目打开商品列表
								if(sonprogram_list.get(j).getCategoryReserve1().equals("good"))
								{
									// Each page is a goods list activity for that category,
									// launched with the top bar on and the back image off.
									intent.setClass(TopMenuSonProgramListActivity.this,NxgjscGoodListActivity2.class);
									intent.putExtra("category_id", sonprogram_list.get(j).getCategoryId());
									intent.putExtra("category_name", sonprogram_list.get(j).getCategoryName());
									intent.putExtra("need_top_flag", 1);
									intent.putExtra("need_back_img", 0);

								}

							}
							
							//没有目标界面的子栏目不显示标签
							if(intent.getComponent()==null)
							{
								// Removing the entry and stepping j back keeps sonprogram_list and
								// pagerviews aligned, so index i matches tab i and page i; for
								// example, with entries [menu, good], the menu entry is dropped
								// and the good entry becomes page 0.
								sonprogram_list.remove(j--);
								continue;
							}
							//先初始化需要的子界面
							local_view = lam.startActivity("activity_"+(j), intent).getDecorView(); 
							//将ViewPager的各个页面动态赋值
							pagerviews.add(local_view);	

						}
						// Every entry was dropped, so this is treated like an empty result and no
						// tabs are built.
						if(sonprogram_list.size()==0)
						{
							no_data_text.setText("当前资讯栏目下还没有添加任何内容");
							no_data_text.setClickable(false);
							no_data_layout.setVisibility(View.VISIBLE);
							break;
						}


						for (int i = 0; i < sonprogram_list.size(); i++)
						{
							//动态布局radio_button.xml
							RadioButton radioButton = (RadioButton) LayoutInflater.from(TopMenuSonProgramListActivity.this).inflate(R.layout.radio_button, null);
							radioButton.setSoundEffectsEnabled(false);//禁止RadioButton按钮的点击音效
							//动态填充子栏目
							radioButton.setText(sonprogram_list.get(i).getCategoryName());
							//设置不同的标识Id
							radioButton.setTag(i);
							//设置点击事件
							radioButton.setOnClickListener(new OnClickListener() 
							{

								@Override
								public void onClick(View v) 
								{
									// The tag holds the entry index, which is also the page index,
									// since the two lists stay aligned.
									mPager.setCurrentItem((Integer) v.getTag());
								}
							});
							radiogroup.addView(radioButton);
							//根据子栏目总数，设置宽度
							if(sonprogram_list.size()<4)
							{

								RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
								// With fewer than four tabs they share the full width; for
								// example, with a width of 720 and three tabs, each is 240 wide.
								lps.width = AdvDataShare.SCREEN_WIDTH/sonprogram_list.size();
								radioButton.setLayoutParams(lps);

							}
							else
							{
								//根据子栏目总数，设置宽度 默认充满4个正常大小
								RadioGroup.LayoutParams lps = (RadioGroup.LayoutParams)radioButton.getLayoutParams();
								// With four or more tabs each is a quarter of the width, so the
								// strip scrolls horizontally; for example, six tabs take
								// 6*180=1080 of a 720 width.
								lps.width = (int)(AdvDataShare.SCREEN_WIDTH/4.0f);
								radioButton.setLayoutParams(lps);
							}

						}
						//设置ViewPager状态变化事件处理
						mPager.setOnPageChangeListener(new OnPageChangeListener()
						{

							@Override
							public void onPageSelected(int position) 
							{
								//先获得此位置的RadioButton设置其为点击并选中状态
								((RadioButton)radiogroup.getChildAt(position)).setChecked(true);
								//找到当前RadioButton的位置
								local_position = position;
								// Page 0 never posts a scroll; the short delay lets the check
								// state update before the strip moves.
								if(local_position>0)
								{

									new Handler().postDelayed(runable,50);  



								}


							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) 
							{

							}

							@Override
							public void onPageScrollStateChanged(int arg0) 
							{

							}

						});
						//将ViewPager设置为可见
						mPager.setVisibility(View.VISIBLE);
						//自动设置ViewPager为默认选中第一个
						mPager.setCurrentItem(0);						
						//手动模拟默认选中第一个的点击事件
						radiogroup.getChildAt(0).performClick();

						//定义PagerAdapter自定义的数据模型管理ViewPager
				    	mPager.setAdapter(new PagerAdapter()
				    	{

				    		@Override
				    		public boolean isViewFromObject(View arg0, Object arg1)
				    		{

				    			// Pages are the child decor views themselves, so identity
				    			// comparison matches a page to its key.
				    			return arg0 == arg1;
				    		}

				    		@Override
				    		public int getCount() 
				    		{
				    			// Backed by pagerviews, which the handler filled in the same order
				    			// as the tabs.
				    			return pagerviews.size();
				    		}

				    		// Removes the page from the pager only; the child activity stays alive
				    		// in the LocalActivityManager.
				    		public void destroyItem(ViewGroup container, int position, Object object) {
				    			((ViewPager) container).removeView(pagerviews.get(position));

				    		}

				    		@Override
				    		public Object instantiateItem(ViewGroup container, int position)
				    		{

				    			((ViewPager) container).addView(pagerviews.get(position));

				    			// Returns the view itself as the key that isViewFromObject
				    			// compares.
				    			return pagerviews.get(position);
				    		}

				    	});

					}	

				}

				break;
			// Covers a bad status, an empty body and a list with no usable entries.
			case NEWS_PROGRAM_FAILED:
				if(pd!=null)
				{
					if(pd.isShowing())
					{
						pd.dismiss();
					}
				}	
				no_data_text.setText("当前资讯栏目下还没有添加任何内容");
				// Tapping the text is disabled here, since retrying cannot change an empty
				// category; only the network case leaves it clickable.
				no_data_text.setClickable(false);
				no_data_layout.setVisibility(View.VISIBLE);


				break;
			case NEWS_PROGRAM_NETWORK:
				if(pd!=null)
				{
					if(pd.isShowing())
					{
						pd.dismiss();
					}
				}	
				no_data_text.setText("网络超时,点击重新加载");
				// The text keeps its click listener, so tapping it runs onClick and calls SetData
				// again.
				no_data_layout.setVisibility(View.VISIBLE);
				Toast.makeText(TopMenuSonProgramListActivity.this, "网络不给力,建议换一个好的网络", Toast.LENGTH_SHORT).show();

				break;

			default:

				break;
			}
			super.handleMessage(msg);
		}
	};

}
