/*
 * Shows the signed-in user's saved items in one pull-to-refresh list, switching by a radio group
 * between collected news content and collected goods, and lets the user check rows and delete them
 * on the server. Every load goes through LoadData, which builds a URL from local_type and
 * datapage; the Volley response is parsed by the matching Make method into content_list or
 * good_list, which is then handed to its adapter. local_type, datapage and isFirst are shared
 * state: a tab switch, a pull-down refresh or a successful delete resets datapage to 1 and clears
 * the active adapter before reloading, while pull-up just requests the next page. Deletion reads
 * the checked positions from the active adapter, posts their ids, and reloads from page 1 when the
 * server reports success. All requests carry TAG, so they can be cancelled together on a tab
 * switch and in onDestroy.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import garrefen.android.tsou.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Content;
import cn.sylavik.bean.GoodInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.CollectZiXunListAdapter;
import lorberel.android.tsou.adapter.TuanGouListAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * 用户收藏中心
 */
public class TopMenuUserCollectCenterActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,OnCheckCartItemListener {

	/**
	 * Used both as the log tag and as the Volley request tag, so cancelRequest(TAG) drops every
	 * pending request this screen started.
	 */
	private static final String TAG = "TopMenuUserCollectCenterActivity";
	private ImageButton back_img;
	private Button delete_button;//删除按钮 

	private RadioGroup radiogroup;

	//无数据文字
	private TextView no_data_text;


	/** ******************************二级界面相关********************************* */
	private RelativeLayout no_data_layout;
	private RelativeLayout progress_bar_layout;
	private PullToRefreshLayout ptrl;
	private PullableListView contact_listview;
	/**
	 * adapter holds goods rows (local_type 1) and adapter2 holds news rows (local_type 0); each
	 * also keeps the per-row check state that deletion reads.
	 */
	private TuanGouListAdapter adapter;
	private CollectZiXunListAdapter adapter2;

	/**
	 * 1-based number of the next page to request; the URL sends datapage-1, so page 1 goes out as
	 * gotopage=0. It is advanced only after a response has been shown.
	 */
	private int datapage = 1;
	/**
	 * Matches the pagesize=10 sent in both URLs: a response with fewer rows than this is taken as
	 * the last page, and pull-up loading is switched off.
	 */
	private static final int PAGESIZE = 10;	
	private boolean isfinish = false;
	/**
	 * While true, responses do not call refreshFinish/loadmoreFinish on the pull layout; it turns
	 * false only in the has-data branch of the Make methods.
	 */
	private  boolean isFirst=true;
	private ProgressDialog pd;// 等待进度圈

	/**
	 * Raw JSON text of the last list response, parsed by whichever Make method matches local_type.
	 */
	private String list_result="";//表示服务器接口返回的json消息

	private List<GoodInfo> good_list=new ArrayList<GoodInfo>();
	private List<Content> content_list=new ArrayList<Content>();

	/**
	 * Raw body of the delete response and the "ret" value parsed from it.
	 */
	private String delete_result="";
	private String delete_code="";

	/**
	 * 用于标识当前用户点击的是那个按钮，如果是0是收藏资讯，如果是1是收藏商品
	 */
	private int local_type;//用于标识当前用户点击的是那个按钮，如果是0是收藏资讯，如果是1是收藏商品

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_menu_user_collect_center);

		// Both adapters are created before InitView so that this activity is already their check
		// listener; only the one matching local_type is attached to the list at a time.
		adapter = new TuanGouListAdapter(this);
		adapter.setListener(this);
		adapter2 = new CollectZiXunListAdapter(this);
		adapter2.setListener(this);

		InitView();

		// local_type starts at 0, so the first load shows collected news content.
		LoadData();
	}

	/**
	 * 加载数据
	 */
	private void LoadData() {

		// Stays empty if local_type is neither 0 nor 1.
		String list_url="";//定义具体的连接服务器url

		if(local_type==0)
		{
			// The list is cleared before every request, so after a response it holds only that
			// page's rows, not every page loaded so far.
			content_list.clear();
			// gotopage is zero-based: datapage 2 sends gotopage=1.
			list_url="http://www.app-server.example/findUserContentCollectList?user_id="+AdvDataShare.userId+"&door_id=4690&pagesize=10"+"&gotopage="+(datapage-1);

		}else if(local_type==1){
			good_list.clear();
			list_url="http://www.app-server.example/findUserGoodInfoCollectList?user_id="+AdvDataShare.userId+"&door_id=4690&pagesize=10"+"&gotopage="+(datapage-1);

		}
		Log.e(TAG, "当前的收藏的url="+list_url);

		JsonArrayRequest request = new JsonArrayRequest(list_url,
				new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				list_result=response.toString();
				Log.e(TAG, "*****list_result="+list_result);

				// local_type is read when the response arrives, not when the request was sent; the
				// tab switch cancels pending requests so that an old response is not parsed as the
				// new type.
				if(local_type==0)
				{
					MakeZixunShouCangDataAndView();
				}else if(local_type==1)
				{
					MakeGoodShouCangDataAndView();
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, "*****error="+error.getMessage());
				if(pd!=null&&pd.isShowing())
				{
					pd.dismiss();
				}
				progress_bar_layout.setVisibility(View.GONE);

				// The prompt turns into a retry control: clicking no_data_text reloads with the
				// same datapage.
				no_data_text.setText("收藏数据加载失败,点击重试");
				no_data_text.setClickable(true);
				// On the first load no pull gesture is in progress, so the pull layout is only
				// told to finish once isFirst has been cleared.
				if(!isFirst)
				{
					ptrl.refreshFinish(PullToRefreshLayout.FAIL);
					ptrl.loadmoreFinish(PullToRefreshLayout.FAIL);
				}

				no_data_layout.setVisibility(View.VISIBLE);

			}
		}
				);

		// The tag lets the tab switch and onDestroy cancel this request.
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);

	}

	/**
	 * 生成并显示商品收藏数据
	 */
	protected void MakeGoodShouCangDataAndView() {
		// An empty or "[]" body adds nothing, so good_list stays as LoadData cleared it.
		if(!list_result.equals("")&&!list_result.equals("[]"))
		{
			Gson gson = new Gson();
			//定义一个范型的type对象
			Type listtype = new TypeToken<ArrayList<GoodInfo>>(){}.getType();
			//直接解析
			good_list.addAll((List<GoodInfo>) gson.fromJson(list_result, listtype));

		}
		if(pd!=null)
		{
			if(pd.isShowing())
			{
				pd.dismiss();
			}

		}

		//如果已请求到数据
		if(good_list.size()>0||datapage>1)
		{
			progress_bar_layout.setVisibility(View.GONE);

			no_data_layout.setVisibility(View.GONE);//隐藏暂无数据提示区域
			
			if(!isFirst)
			{
				//结束刷新和加载状态
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}else{
				//之后将isFirst置为false
				isFirst=false;
			}
			

			ptrl.setVisibility(View.VISIBLE);//显示ptrl

			// The current page's list is handed to the adapter and the adapter is re-attached,
			// which replaces adapter2 if the news tab was showing before.
			adapter.SetDataList(good_list);//将数据放入到adapter中
			contact_listview.setAdapter(adapter);

			// Advanced only here, so a failed or empty first load asks for the same page again.
			datapage++;



			// A short page (for example 7 rows with PAGESIZE 10) marks the end; a full page of
			// exactly 10 leaves pull-up enabled, and the next request may come back empty.
			if(good_list.size()<PAGESIZE)
			{
				contact_listview.setCan_shangla(false);
				Toast.makeText(TopMenuUserCollectCenterActivity.this, "收藏商品数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		}else{//比如搜索无结果

			progress_bar_layout.setVisibility(View.GONE);

			if(!isFirst)
			{
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			// No rows on page 1: the prompt is shown but made non-clickable, unlike the error
			// case, so tapping it does not reload.
			no_data_text.setText("暂未收藏任何商品");
			no_data_text.setClickable(false);

			no_data_layout.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * 生成并显示资讯收藏数据
	 */
	protected void MakeZixunShouCangDataAndView() {
		// Same flow as the goods version, but it parses Content rows into content_list and shows
		// them through adapter2.
		if(!list_result.equals("")&&!list_result.equals("[]"))
		{
			Gson gson = new Gson();
			//定义一个范型的type对象
			Type listtype = new TypeToken<ArrayList<Content>>(){}.getType();
			//直接解析
			content_list.addAll((List<Content>) gson.fromJson(list_result, listtype));

		}
		if(pd!=null)
		{
			if(pd.isShowing())
			{
				pd.dismiss();
			}

		}

		//如果已请求到数据
		if(content_list.size()>0||datapage>1)
		{
			progress_bar_layout.setVisibility(View.GONE);

			no_data_layout.setVisibility(View.GONE);//隐藏暂无数据提示区域
			
			if(!isFirst)
			{
				//结束刷新和加载状态
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}else{
				//之后将isFirst置为false
				isFirst=false;
			}
			

			ptrl.setVisibility(View.VISIBLE);//显示ptrl

			adapter2.SetDataList(content_list);//将数据放入到adapter2中
			contact_listview.setAdapter(adapter2);

			datapage++;



			if(content_list.size()<PAGESIZE)
			{
				contact_listview.setCan_shangla(false);
				Toast.makeText(TopMenuUserCollectCenterActivity.this, "收藏资讯数据加载完毕", Toast.LENGTH_SHORT).show();
			}
		}else{//比如搜索无结果

			progress_bar_layout.setVisibility(View.GONE);

			if(!isFirst)
			{
				ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
				ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
			no_data_text.setText("暂未收藏任何资讯");
			no_data_text.setClickable(false);

			no_data_layout.setVisibility(View.VISIBLE);
		}


	}

	/**
	 * 初始化组件信息
	 */
	private void InitView() {

		// One non-cancelable progress dialog is created up front and reused for tab switches,
		// deletes and reloads after a delete; each response path dismisses it if it is showing.
		pd = new ProgressDialog(this);
		pd.setMessage("请稍后...");
		pd.setIndeterminate(false);
		pd.setCancelable(false);

		back_img=(ImageButton) this.findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		delete_button=(Button) this.findViewById(R.id.delete_button);
		delete_button.setOnClickListener(this);

		radiogroup=(RadioGroup) this.findViewById(R.id.radio_group);
		//radiogroup添加checkedId改变的监听事件
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab switch resets paging to page 1, clears the target adapter and shows the
				// spinner before reloading.
				if(checkedId==R.id.collect_zixun_button)
				{
					local_type=0;

					datapage = 1;
					
					adapter2.ClearDataList();

					progress_bar_layout.setVisibility(View.VISIBLE);
					no_data_layout.setVisibility(View.GONE);

				}else if(checkedId==R.id.collect_good_button)
				{
					local_type=1;

					datapage = 1;
					
					adapter.ClearDataList();

					progress_bar_layout.setVisibility(View.VISIBLE);
					no_data_layout.setVisibility(View.GONE);
				}
				// Cancels any in-flight request left from the previous tab before the new load,
				// because the response listener picks its parser from the current local_type.
				VolleyRequestUtil.getInstance(TopMenuUserCollectCenterActivity.this).cancelRequest(TAG);
				// Re-enables pull-up, which a short last page may have turned off.
				contact_listview.setCan_shangla(true);
				pd.show();
				LoadData();
			}
		});



		/** ******************************二级界面相关********************************* */
		no_data_layout=(RelativeLayout) this.findViewById(R.id.no_data_layout);
		no_data_text=(TextView) this.findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);

		progress_bar_layout=(RelativeLayout) this.findViewById(R.id.progress_bar_layout);

		ptrl = ((PullToRefreshLayout) findViewById(R.id.refresh_view));
		ptrl.setOnRefreshListener(this);
		contact_listview = (PullableListView) findViewById(R.id.contact_listview);
		contact_listview.setOnItemClickListener(this);//列表项的点击事件

	}


	/**
	 * 删除收藏接口任务
	 */
	private void DeleteCollectTask() {

		//定义具体访问的URL路径
		String delete_url="http://www.app-server.example/deleteCollectInfo";
		// Posts user_id and a comma-separated id list. The body is built in getParams when Volley
		// sends the request, so it reflects the check state at that moment.
		StringRequest stringRequest = new StringRequest(Request.Method.POST,delete_url,new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				delete_result=response.toString();
				Log.d(TAG, "delete_result="+delete_result);

				DeleteShouCangDataAndView();

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e(TAG, error.getMessage(), error);

				if(pd!=null&pd.isShowing())
				{
					pd.dismiss();
				}

				ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("删除收藏失败,请稍后再试");


			}
		}
				){
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();

				StringBuffer delete_sb=new StringBuffer();
				List<Integer> choose_position_list=new ArrayList<Integer>();

				if(local_type==0)
				{

					// Each index i is used both as the check-flag key and as the row index into
					// GetDataList().
					for(int i=0;i<adapter2.item_is_checked.size();i++)
					{
						if(adapter2.item_is_checked.get(i))
						{
							choose_position_list.add(adapter2.GetDataList().get(i).getContent_id());
						}
					}

				}else if(local_type==1)
				{
					for(int i=0;i<adapter.item_is_checked.size();i++)
					{
						if(adapter.item_is_checked.get(i))
						{
							choose_position_list.add(adapter.GetDataList().get(i).getGoodId());
						}
					}
				}
				Log.e(TAG, "choose_position_list.size()="+choose_position_list.size());
				//拼接成以逗号分隔的id串
				for(int j=0;j<choose_position_list.size();j++)
				{
					if(j==choose_position_list.size()-1)
					{
						delete_sb.append(""+String.valueOf(choose_position_list.get(j)));
					}else{
						delete_sb.append(String.valueOf(choose_position_list.get(j))+",");
					}
				}
				Log.e(TAG, "delete_sb.toString="+delete_sb.toString());

				map.put("user_id",AdvDataShare.userId);
				// Both tabs send the joined ids under the same key, good_id; the map carries no
				// separate field for the tab.
				if(local_type==0)
				{
					map.put("good_id",new StringBuilder().append(delete_sb).toString());
				}else if(local_type==1)
				{
					map.put("good_id",new StringBuilder().append(delete_sb).toString());
				}

				return map;

			}
		};

		// Tagged like the list requests, so a tab switch or onDestroy cancels it too.
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(TopMenuUserCollectCenterActivity.this).addToRequestQueue(stringRequest);

	}

	/**
	 * 根据删除接口返回的消息刷新界面
	 */
	protected void DeleteShouCangDataAndView()
	{
		// The dialog shown before DeleteCollectTask is dismissed first, whatever the outcome.
		if(pd!=null)
		{
			if(pd.isShowing())
			{
				pd.dismiss();
			}

		}

		// An empty or "[]" body counts as a failure.
		if(!delete_result.equals("")&&!delete_result.equals("[]"))
		{
			try {
				JSONObject jsonObject=new JSONObject(delete_result);
				// A ret of "0" is reported as failure and "1" as success; a parse error shows the
				// failure toast, and any other value falls through with no message and leaves the
				// list untouched.
				delete_code=jsonObject.getString("ret");

			} catch (JSONException e) {
				e.printStackTrace();
				delete_code="";
				ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("删除失败");
			}
			
			if(delete_code.equals("0"))
			{

				Log.e(TAG, "删除收藏失败");

				ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("删除失败,请稍后再试");

			}else if(delete_code.equals("1"))
			{
				Log.e(TAG, "删除收藏成功");
				ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("删除成功");
				
				// On success the current tab reloads from page 1 with pull-up re-enabled, and the
				// adapter is cleared before the new page arrives.
				datapage=1;
				contact_listview.setCan_shangla(true);
				if(local_type==0)
				{
					adapter2.ClearDataList();
				}else if(local_type==1)
				{
					adapter.ClearDataList();
				}
				pd.show();
				
				progress_bar_layout.setVisibility(View.VISIBLE);
				no_data_layout.setVisibility(View.GONE);
				
				LoadData();
				
			}

		}else{
			ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("删除失败,请稍后再试");
		}

	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled so that their callbacks do not update the views of a
		// destroyed activity.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		if(pd!=null&&pd.isShowing())
		{
			pd.dismiss();
		}
		//当Activity销毁之前，清除内存中的数据
		content_list.clear();
		good_list.clear();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:

			TopMenuUserCollectCenterActivity.this.finish();

			break;

		case R.id.delete_button:

			//定义一个boolean值，看看是否没有选中任何收藏内容
			boolean delete_is_empty_flag=true;

			if(local_type==0)
			{
				Log.e(TAG, "local_type=0执行");
				// i runs over the adapter's row count and reads the check flags by position.
				for(int i=0;i<adapter2.getCount();i++)
				{
					if(adapter2.item_is_checked.get(i))
					{
						delete_is_empty_flag=false;
						break;
					}
				}

			}else if(local_type==1)
			{
				Log.e(TAG, "local_type=0执行");
				for(int i=0;i<adapter.getCount();i++)
				{
					if(adapter.item_is_checked.get(i))
					{
						delete_is_empty_flag=false;
						break;
					}
				}
			}

			Log.e(TAG, "delete_is_empty_flag="+delete_is_empty_flag);
			if(!delete_is_empty_flag)
			{
				AlertDialog.Builder builder1 = new AlertDialog.Builder(this)

				.setTitle("删除已收藏内容")
				.setMessage("确定要删除当前选中的收藏内容吗?");

				// The "否" label sits in the positive-button slot and "是" in the neutral slot; only
				// the neutral button starts the delete.
				builder1.setPositiveButton("否", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.cancel();

					}
				});

				builder1.setNeutralButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						// The connection is checked before the dialog is shown and the request
						// sent; without a connection only a toast appears.
						if(NetUtils.isConnect(TopMenuUserCollectCenterActivity.this))//加载网络数据
						{
							pd.show();
							DeleteCollectTask();//发送删除收藏接口
							
						}else{
							ToastShow.getInstance(TopMenuUserCollectCenterActivity.this).show("当前检测不到网络");
						}

					}

				}).show();
			}else{
				Toast.makeText(TopMenuUserCollectCenterActivity.this, "您还没有选中任何已收藏内容", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.no_data_text:

			// Retry from the error prompt: the list is hidden and the spinner shown, then the same
			// datapage is requested again.
			ptrl.setVisibility(View.GONE);

			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);

			LoadData();

			break;

		default:
			break;
		}

	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		// Pull-down starts over from page 1 of the current tab, re-enables pull-up and clears the
		// adapter before loading.
		datapage = 1;

		contact_listview.setCan_shangla(true);

		if(local_type==0)
		{
			adapter2.ClearDataList();
		}else if(local_type==1)
		{
			adapter.ClearDataList();
		}

		LoadData();

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

		// Pull-up requests datapage, which the last response that reached the has-data branch has
		// already advanced.
		LoadData();

	}


	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		if(local_type==0)
		{

			// Rows whose program id is one of these two values also pass program_id to the detail
			// screen; all other rows pass only content_id.
			if(adapter2.GetDataList().get(position).getProgram().getProgram_id()==68587||adapter2.GetDataList().get(position).getProgram().getProgram_id()==68158)
			{
				Intent intent = new Intent(TopMenuUserCollectCenterActivity.this, SingleContentDetailActivity.class);

				intent.putExtra("content_id", adapter2.GetDataList().get(position).getContent_id());
				intent.putExtra("program_id", adapter2.GetDataList().get(position).getProgram().getProgram_id());
				intent.putExtra("program_title", "内容详情");

				startActivity(intent);

			}else{

				Intent intent = new Intent(TopMenuUserCollectCenterActivity.this, SingleContentDetailActivity.class);
				intent.putExtra("content_id", adapter2.GetDataList().get(position).getContent_id());
				intent.putExtra("program_title", "内容详情");

				startActivity(intent);
			}


		}else if(local_type==1)
		{
			//跳转到商品详情
			Intent intent =new Intent(TopMenuUserCollectCenterActivity.this,ProductDetail2Activity.class);
			// good_type is always sent as 0 from this screen.
			intent.putExtra("good_id", adapter.GetDataList().get(position).getGoodId());//商品id
			intent.putExtra("good_type", 0);
			startActivity(intent);

		}

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.e(TAG, "主activity的onKeyDown方法被调用");
		
		// A back key-down returns false without calling super, so the base Activity's key-down
		// handling for back is skipped; all other keys go to super.
		if(event.getAction() == 		KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_BACK)
		{
			return false;
		}else{
			return super.onKeyDown(keyCode, event);
		}

	}



	
	@Override
	public void onCheckCartItem(Integer position, boolean isChecked) {
		// Called by the active adapter when a row's checkbox changes. The flag is stored under
		// that row position in the adapter's check state, and the list is redrawn so the checkbox
		// matches.
		if(local_type==0)
		{
			if(isChecked)
			{
				adapter2.item_is_checked.put(position, true);
			}else{
				adapter2.item_is_checked.put(position, false);
			}
			adapter2.notifyDataSetChanged();
		}else if(local_type==1)
		{

			if(isChecked)
			{
				adapter.item_is_checked.put(position, true);
			}else{
				adapter.item_is_checked.put(position, false);
			}
			adapter.notifyDataSetChanged();

		}

	}
}
