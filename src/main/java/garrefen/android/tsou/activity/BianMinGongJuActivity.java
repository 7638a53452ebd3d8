/*
 * Shows up to nine tappable category icons belonging to one parent category, loaded from a web
 * service. onCreate reads program_id from the launching intent. InitView sizes the nine image
 * slots from the screen width and wires their clicks. SetData then either queues a background
 * getSonProgramListTask2 or shows a retry prompt when offline. The task fetches JSON into the
 * shared data_list and reports to the handle Handler, whose success branch calls FillBianMinData
 * to show the icons. A tap on image n opens SingleWebViewActivity for list entry n-1, and a tap on
 * the prompt text runs the load again.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodCategoryInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import lorberel.android.tsou.adapter.BianMinItemAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.CustomerHttpClient;
import norvilia.android.tsou.tuils.NetUtils;

/**
 * 便民工具
 */
public class BianMinGongJuActivity extends Activity implements OnClickListener,OnItemClickListener{

	private ImageButton back_img;
	private final static String TAG = "BianMinGongJuActivity";
	
	/**
	 * Parent category id, read from the launching intent in onCreate and sent as parent_id in the
	 * request URL; getInt yields 0 when the extras lack the key.
	 */
	private int program_id;//栏目id
	
	private RelativeLayout progress_bar_layout;//圆形进度条布局
	/**
	 * Shown together with no_data_text for the offline, failed and timeout outcomes, and hidden
	 * again on success or when a retry starts.
	 */
	private RelativeLayout no_data_layout;
	private TextView no_data_text;// 暂无数据显示提示
	
	/**
	 * Nine icon slots: slot n shows the logo of data_list entry n-1 and opens its link on tap.
	 * InitView sizes them, and FillBianMinData is the only place that makes them visible.
	 */
	private ImageView bianmin_image1,bianmin_image2,bianmin_image3,bianmin_image4,
						bianmin_image5,bianmin_image6,bianmin_image7,bianmin_image8,bianmin_image9;
	
	/**
	 * Message codes the task posts to handle, each selecting one branch of handleMessage.
	 */
	private final static int DATA_SUCCESS = 1001;
	private final static int DATA_FAILED = 1002;
	/**
	 * Sent for any non-200 status and for any exception during the request, not only for real
	 * timeouts.
	 */
	private final static int DATA_TIMEOUT = 1003;
	
	private BianMinItemAdapter adapter;
	/**
	 * Categories in server order. doTask fills this list, and FillBianMinData and onClick read it
	 * by index to match slots 1 to 9.
	 */
	private List<GoodCategoryInfo> data_list = new ArrayList<GoodCategoryInfo>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bian_min_gong_ju);
		// getExtras() is null when the intent carries no extras, so whatever starts this activity
		// must put program_id into the intent.
		program_id = getIntent().getExtras().getInt("program_id");
		Log.d(TAG, "program_id="+program_id);
		// InitView must come before SetData, because the offline branch of SetData writes to
		// progress_bar_layout and no_data_text.
		InitView();
		SetData();
	}
	
	/**
	 * 发送获取栏目下子栏目列表的请求
	 */
	private void SetData() {
		// Connectivity is checked first; when offline, no task is queued and the prompt is shown
		// at once.
		if(NetUtils.isConnect(BianMinGongJuActivity.this)){
			// The task is queued on TaskManager and reports back through handle, so this method
			// returns without waiting for the result.
			getSonProgramListTask2 getSon2 = new getSonProgramListTask2(Task.TASK_PRIORITY_HEIGHT);
			TaskManager.getInstance().submit(getSon2);
		}else{
			//手机无网络的状况 
			progress_bar_layout.setVisibility(View.GONE);
	    	// The offline case has its own prompt text, separate from the failed and timeout texts
	    	// set in handle, but all three reuse no_data_layout.
	    	no_data_text.setText("检测不到网络,点击重试");
	    	no_data_text.setClickable(true);
	    	no_data_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 按数据条数显示对应的图标
	 */
	protected void FillBianMinData() {
		// Entry n goes to image n+1, and each branch fills as many slots as the list has entries,
		// up to nine. A list of 0 entries matches no branch, so no image is touched.
		if(data_list.size()==1){
			// A slot is shown only when its entry passes this check. The logo URL is the service
			// base with getCategoryLogo() appended, and ImageLoader loads it into the view. No
			// branch ever hides a slot again, so after a reload with fewer entries, slots shown
			// earlier keep their old images.
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				// The URL is built by plain concatenation, so getCategoryLogo() has to be a path
				// relative to the service base.
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
		}else if(data_list.size()==2){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
		}else if(data_list.size()==3){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
		}else if(data_list.size()==4){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
		}else if(data_list.size()==5){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
			if (data_list.get(4) != null && !data_list.get(4).equals("")) {
				bianmin_image5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(4).getCategoryLogo(),bianmin_image5);
			}
		}else if(data_list.size()==6){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
			if (data_list.get(4) != null && !data_list.get(4).equals("")) {
				bianmin_image5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(4).getCategoryLogo(),bianmin_image5);
			}
			if (data_list.get(5) != null && !data_list.get(5).equals("")) {
				bianmin_image6.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(5).getCategoryLogo(),bianmin_image6);
			}
		}else if(data_list.size()==7){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
			if (data_list.get(4) != null && !data_list.get(4).equals("")) {
				bianmin_image5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(4).getCategoryLogo(),bianmin_image5);
			}
			if (data_list.get(5) != null && !data_list.get(5).equals("")) {
				bianmin_image6.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(5).getCategoryLogo(),bianmin_image6);
			}
			if (data_list.get(6) != null && !data_list.get(5).equals("")) {
				bianmin_image7.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(6).getCategoryLogo(),bianmin_image7);
			}
		}else if(data_list.size()==8){
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
			if (data_list.get(4) != null && !data_list.get(4).equals("")) {
				bianmin_image5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(4).getCategoryLogo(),bianmin_image5);
			}
			if (data_list.get(5) != null && !data_list.get(5).equals("")) {
				bianmin_image6.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(5).getCategoryLogo(),bianmin_image6);
			}
			if (data_list.get(6) != null && !data_list.get(5).equals("")) {
				bianmin_image7.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(6).getCategoryLogo(),bianmin_image7);
			}
			if (data_list.get(7) != null && !data_list.get(7).equals("")) {
				bianmin_image8.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(7).getCategoryLogo(),bianmin_image8);
			}
		}else if(data_list.size()>=9){
			// This branch also takes lists longer than nine. With 12 entries, entries 0 to 8 fill
			// the nine slots and entries 9 to 11 are not shown.
			Log.d(TAG, "******data_list.size()==9执行");
			if (data_list.get(0) != null && !data_list.get(0).equals("")) {
				bianmin_image1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(0).getCategoryLogo(),bianmin_image1);
			}
			if (data_list.get(1) != null && !data_list.get(1).equals("")) {
				bianmin_image2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(1).getCategoryLogo(),bianmin_image2);
			}
			if (data_list.get(2) != null && !data_list.get(2).equals("")) {
				bianmin_image3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(2).getCategoryLogo(),bianmin_image3);
			}
			if (data_list.get(3) != null && !data_list.get(3).equals("")) {
				bianmin_image4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(3).getCategoryLogo(),bianmin_image4);
			}
			if (data_list.get(4) != null && !data_list.get(4).equals("")) {
				bianmin_image5.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(4).getCategoryLogo(),bianmin_image5);
			}
			if (data_list.get(5) != null && !data_list.get(5).equals("")) {
				bianmin_image6.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(5).getCategoryLogo(),bianmin_image6);
			}
			if (data_list.get(6) != null && !data_list.get(5).equals("")) {
				bianmin_image7.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(6).getCategoryLogo(),bianmin_image7);
			}
			if (data_list.get(7) != null && !data_list.get(7).equals("")) {
				bianmin_image8.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(7).getCategoryLogo(),bianmin_image8);
			}
			if (data_list.get(8) != null && !data_list.get(8).equals("")) {
				bianmin_image9.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
					"http://www.service-host.example/"+data_list.get(8).getCategoryLogo(),bianmin_image9);
			}
		}
	}

	/**
	 * 初始化视图控件，动态设定控件大小，给控件绑定事件
	 * */
	private void InitView() {
		
		// Each image's LayoutParams is cast to LinearLayout.LayoutParams, which requires its
		// parent in activity_bian_min_gong_ju to be a LinearLayout.
		bianmin_image1 = (ImageView)findViewById(R.id.bianmin_image1);
		LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) bianmin_image1.getLayoutParams();
		// Width is 213/640 of AdvDataShare.SCREEN_WIDTH, and height keeps a 213:219 ratio to it.
		// With SCREEN_WIDTH 720, width is (int)239.625 = 239 and height is (int)(239*219/213.0) =
		// (int)245.73 = 245.
		lps.width = (int)(AdvDataShare.SCREEN_WIDTH*213/640.0);
		lps.height = (int)(lps.width*219/213.0);
		bianmin_image1.setLayoutParams(lps);
		// All nine images share the activity as click listener, and onClick tells them apart by
		// view id.
		bianmin_image1.setOnClickListener(this);
		
		bianmin_image2 = (ImageView)findViewById(R.id.bianmin_image2);
		LinearLayout.LayoutParams lps2 = (LinearLayout.LayoutParams) bianmin_image2.getLayoutParams();
		// The three width fractions 213, 204 and 223 add up to 640, so one image of each width
		// together spans the screen width, less a pixel or so lost to truncation. Images 1, 4 and
		// 7 use 213, images 2, 5 and 8 use 204, and images 3, 6 and 9 use 223.
		lps2.width = (int)(AdvDataShare.SCREEN_WIDTH*204/640.0);
		lps2.height = (int)(lps2.width*219/204.0);
		bianmin_image2.setLayoutParams(lps2);
		bianmin_image2.setOnClickListener(this);
		
		bianmin_image3 = (ImageView)findViewById(R.id.bianmin_image3);
		LinearLayout.LayoutParams lps3 = (LinearLayout.LayoutParams) bianmin_image3.getLayoutParams();
		lps3.width = (int)(AdvDataShare.SCREEN_WIDTH*223/640.0);
		lps3.height = (int)(lps3.width*219/223.0);
		bianmin_image3.setLayoutParams(lps3);
		bianmin_image3.setOnClickListener(this);
		
		bianmin_image4 = (ImageView)findViewById(R.id.bianmin_image4);
		LinearLayout.LayoutParams lps4 = (LinearLayout.LayoutParams) bianmin_image4.getLayoutParams();
		lps4.width = (int)(AdvDataShare.SCREEN_WIDTH*213/640.0);
		// Images 4 to 6 use 221 as the height term and images 7 to 9 use 220, against 219 for
		// images 1 to 3. Each height comes from that image's own truncated width.
		lps4.height = (int)(lps4.width*221/213.0);
		bianmin_image4.setLayoutParams(lps4);
		bianmin_image4.setOnClickListener(this);
		
		bianmin_image5 = (ImageView)findViewById(R.id.bianmin_image5);
		LinearLayout.LayoutParams lps5 = (LinearLayout.LayoutParams) bianmin_image5.getLayoutParams();
		lps5.width = (int)(AdvDataShare.SCREEN_WIDTH*204/640.0);
		lps5.height = (int)(lps5.width*221/204.0);
		bianmin_image5.setLayoutParams(lps5);
		bianmin_image5.setOnClickListener(this);
		
		bianmin_image6 = (ImageView)findViewById(R.id.bianmin_image6);
		LinearLayout.LayoutParams lps6 = (LinearLayout.LayoutParams) bianmin_image6.getLayoutParams();
		lps6.width = (int)(AdvDataShare.SCREEN_WIDTH*223/640.0);
		lps6.height = (int)(lps6.width*221/223.0);
		bianmin_image6.setLayoutParams(lps6);
		bianmin_image6.setOnClickListener(this);
		
		bianmin_image7 = (ImageView)findViewById(R.id.bianmin_image7);
		LinearLayout.LayoutParams lps7 = (LinearLayout.LayoutParams) bianmin_image7.getLayoutParams();
		lps7.width = (int)(AdvDataShare.SCREEN_WIDTH*213/640.0);
		lps7.height = (int)(lps7.width*220/213.0);
		bianmin_image7.setLayoutParams(lps7);
		bianmin_image7.setOnClickListener(this);
		
		bianmin_image8 = (ImageView)findViewById(R.id.bianmin_image8);
		LinearLayout.LayoutParams lps8 = (LinearLayout.LayoutParams) bianmin_image8.getLayoutParams();
		lps8.width = (int)(AdvDataShare.SCREEN_WIDTH*204/640.0);
		lps8.height = (int)(lps8.width*220/204.0);
		bianmin_image8.setLayoutParams(lps8);
		bianmin_image8.setOnClickListener(this);
		
		bianmin_image9 = (ImageView)findViewById(R.id.bianmin_image9);
		LinearLayout.LayoutParams lps9 = (LinearLayout.LayoutParams) bianmin_image9.getLayoutParams();
		lps9.width = (int)(AdvDataShare.SCREEN_WIDTH*223/640.0);
		lps9.height = (int)(lps9.width*220/223.0);
		bianmin_image9.setLayoutParams(lps9);
		bianmin_image9.setOnClickListener(this);
		
		
		
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout)findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		// no_data_text shares the activity listener, so a tap on the prompt reaches the
		// no_data_text case in onClick and reloads.
		no_data_text.setOnClickListener(this);
		
		back_img = (ImageButton)findViewById(R.id.back_img);
		// The back button has its own anonymous listener and never reaches the shared onClick
		// switch.
		back_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BianMinGongJuActivity.this.finish();
			}
		});
	}

	/**
	 * Built while the activity is being constructed, so it is bound to that thread's Looper. The
	 * task posts only message codes here, and every view change after a load happens in
	 * handleMessage.
	 */
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Success hides both the spinner and the prompt before filling icons, which
				// matters on a retry where the prompt was showing.
				progress_bar_layout.setVisibility(View.GONE);
				no_data_layout.setVisibility(View.GONE);
				FillBianMinData();
				break;
			case DATA_FAILED:
				progress_bar_layout.setVisibility(View.GONE);
				// This message is sent when the server returns an empty body, an empty array, or a
				// body that cannot be parsed as the list.
				no_data_text.setText("加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				break;
			case DATA_TIMEOUT:
				// Reached for a non-200 status as well as for exceptions thrown while running the
				// request or reading the body.
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("网络超时,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
	}
	/**
	 * Background job submitted by SetData. It shares data_list and program_id with the activity
	 * and touches no views, reporting only through handle messages.
	 */
	class getSonProgramListTask2 extends Task{

		public getSonProgramListTask2(int priority) {
			super(priority);
		}
		
		@Override
		protected void doTask() {
			// parent_id is program_id as read in onCreate; with program_id 12, the query ends in
			// &parent_id=12.
			String local_url = "http://www.service-host.example/getGoodCategoryInfo?door_id=4690" +
	    			"&parent_id="+program_id;
			Log.d(TAG, "local_url="+local_url);
			HttpGet httpget = new HttpGet(local_url);
			String result;
			try{	
				
				HttpClient hclient = CustomerHttpClient.getHttpClient();
				HttpResponse httpresponse = hclient.execute(httpget);
				// Only status 200 counts as a response. Any other code is reported as
				// DATA_TIMEOUT, and the method returns before parsing.
				if(httpresponse.getStatusLine().getStatusCode()==200){
					result = EntityUtils.toString(httpresponse.getEntity());
					Log.e(TAG, "result="+result);
				} else {
					Log.e(TAG,"获取子栏目接口返回的错误码是:"+httpresponse.getStatusLine().getStatusCode());
					handle.sendEmptyMessage(DATA_TIMEOUT);
					return;
				}
				
			}catch(Exception e){
				Log.e(TAG,"获取当前栏目下子栏目接口出现异常");
				// Any failure of execute or EntityUtils.toString lands here, such as an
				// IOException, and is reported the same way as a bad status.
				handle.sendEmptyMessage(DATA_TIMEOUT);
				return;
			}finally{
				// The finally block aborts the request on every path, including the early returns
				// above, so the connection is released before parsing begins.
				httpget.abort();
			}
			// 解析在连接释放之后进行
			if(data_list != null && data_list.size() > 0){
				// Clearing here makes a retry replace the previous list instead of appending to
				// it. The earlier returns leave the old contents untouched.
				data_list.clear();
			}
			// result is definitely assigned here, because every path that leaves it unset has
			// already returned.
			if(result.equals("") || result.equals("[]")){
				handle.sendEmptyMessage(DATA_FAILED);
				return;
			}else{
				Gson gson = new Gson();
	    		// The anonymous TypeToken subclass carries the generic element type to Gson; with
	    		// a raw list type, Gson would build maps instead of GoodCategoryInfo objects.
	    		Type listtype = new TypeToken<ArrayList<GoodCategoryInfo>>(){}.getType();
	    		try{
	    			// Parsed entries are appended in server order, which is the order
	    			// FillBianMinData and onClick use for slots 1 to 9.
	    			data_list.addAll((List<GoodCategoryInfo>) gson.fromJson(result, listtype));
	    		}catch(Exception e){
	    			Log.e(TAG, "子栏目列表解析出现异常");
	    			// On a parse error data_list stays empty, having been cleared above, and the
	    			// failure prompt is shown.
	    			handle.sendEmptyMessage(DATA_FAILED);
	    			return;
	    		}
	    		Log.e(TAG, "当前栏目下子栏目列表长度是:"+data_list.size());
	    		handle.sendEmptyMessage(DATA_SUCCESS);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry shows the spinner, hides the prompt and calls SetData again, which re-checks the
		// network and may bring the prompt straight back.
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
			
		case R.id.bianmin_image1:
			// Each image case reads its list entry directly by index, so it relies on data_list
			// holding that index when the image is tapped. The tap opens SingleWebViewActivity
			// with getCategoryName() as web_title and getCategoryDesc() as web_url, and does
			// nothing when the description is null or empty.
			if(data_list.get(0).getCategoryDesc() != null && !data_list.get(0).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(0).getCategoryName());
				intent.putExtra("web_url", data_list.get(0).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image2:
			if(data_list.get(1).getCategoryDesc() != null && !data_list.get(1).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(1).getCategoryName());
				intent.putExtra("web_url", data_list.get(1).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image3:
			if(data_list.get(2).getCategoryDesc() != null && !data_list.get(2).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(2).getCategoryName());
				intent.putExtra("web_url", data_list.get(2).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image4:
			if(data_list.get(3).getCategoryDesc() != null && !data_list.get(3).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(3).getCategoryName());
				intent.putExtra("web_url", data_list.get(3).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image5:
			if(data_list.get(4).getCategoryDesc() != null && !data_list.get(4).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(4).getCategoryName());
				intent.putExtra("web_url", data_list.get(4).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image6:
			if(data_list.get(5).getCategoryDesc() != null && !data_list.get(5).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(5).getCategoryName());
				intent.putExtra("web_url", data_list.get(5).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image7:
			if(data_list.get(6).getCategoryDesc() != null && !data_list.get(6).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(6).getCategoryName());
				intent.putExtra("web_url", data_list.get(6).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image8:
			if(data_list.get(7).getCategoryDesc() != null && !data_list.get(7).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(7).getCategoryName());
				intent.putExtra("web_url", data_list.get(7).getCategoryDesc());
				startActivity(intent);
			}
			break;
			
		case R.id.bianmin_image9:
			// Image 9 maps to index 8, the last entry FillBianMinData can show.
			if(data_list.get(8).getCategoryDesc() != null && !data_list.get(8).getCategoryDesc().equals("")){
				Intent intent = new Intent(this, SingleWebViewActivity.class);
				intent.putExtra("web_title", data_list.get(8).getCategoryName());
				intent.putExtra("web_url", data_list.get(8).getCategoryDesc());
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
