/*
 * Hosts child activities inside one frame. Each of five radio buttons, when checked, clears
 * content_frame and adds the decor view of a child activity started through the static
 * LocalActivityManager lam. The user and collect tabs show the login page while
 * AdvDataShare.userId is null or empty, and a USER_PASSWORD_UPDATE_FINISH broadcast redraws the
 * user area the same way. Back opens an exit dialog whose confirm clears the shared AdvDataShare
 * fields; onDestroy unregisters the receiver and tears down the children.
 */
package garrefen.android.tsou.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import cn.sylavik.bean.AdvDataShare;

import com.baidu.locTest.Location;

public class MainFrameActivity extends ActivityGroup implements CompoundButton.OnCheckedChangeListener {
	private RadioButton home_button, more_button, user_button,collect_button, search_button;
	/**
	 * This is static, so any class can reach it, but it stays null until onCreate assigns it. The
	 * getter and setter touch the same static field.
	 */
	public static LocalActivityManager lam;
	private static final String TAG="MainFrameActivity";
	/**
	 * Each tab switch removes all views and then adds one decor view, so after a switch the frame
	 * holds exactly one child view.
	 */
	public static FrameLayout content_frame;
	private static final String ACTION_NAME = "weather_location";
	
	public FrameLayout getContent_frame() {
		return content_frame;
	}

	public void setContent_frame(FrameLayout content_frame) {
		this.content_frame=content_frame;
	}

	public LocalActivityManager getLam(){
		return this.lam;
	}
	public void setLam(LocalActivityManager lam){
		this.lam=lam;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_frame);
		// This must be set before the first lam.startActivity call below.
		lam=getLocalActivityManager();
		content_frame     =(FrameLayout)     findViewById(R.id.content_frame);
		home_button       =(RadioButton)     findViewById(R.id.home_button);
		// The home button is checked before its listener is attached, so no onCheckedChanged fires
		// here; the first home view is added by hand further down.
		home_button.setChecked(true);	
		home_button.setOnCheckedChangeListener(this);
		search_button      =(RadioButton)    findViewById(R.id.search_button);
		search_button.setOnCheckedChangeListener(this);
		user_button        =(RadioButton)    findViewById(R.id.user_button);
		user_button.setOnCheckedChangeListener(this);
		collect_button     =(RadioButton)    findViewById(R.id.collect_button);
		collect_button.setOnCheckedChangeListener(this);
		more_button        =(RadioButton)    findViewById(R.id.more_button);
		more_button.setOnCheckedChangeListener(this);
		//注册USER_PASSWORD_UPDATE_FINISH广播监听器
		IntentFilter filter=new IntentFilter("USER_PASSWORD_UPDATE_FINISH");
        // The receiver stays registered until onDestroy unregisters it.
        registerReceiver(receiver, filter);
		//内容显示区开始显示homeActivity
        content_frame.removeAllViews();
		// The id MainHomeActivity differs from the MainActivity id that the home tab uses, so the
		// manager keeps the two as separate child records.
		View init_view = lam.startActivity("MainHomeActivity",
		          new Intent(MainFrameActivity.this, MainHomeActivity.class)).getDecorView();
	    content_frame.addView(init_view);
	    
		}
	//收到广播后刷新用户中心区域的广播接收器
    private BroadcastReceiver receiver=new BroadcastReceiver() {		
		@Override
		public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("USER_PASSWORD_UPDATE_FINISH")){
			Log.e(TAG, "广播消息收到执行啦");
			//刷新本界面的显示标识
			AdvDataShare.TAG="UserCenterActivity";
			//设置内容显示区域
			content_frame.removeAllViews();
			// A null or empty userId both count as logged out.
			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
		    	//如果用户没有登陆就跳转到 LoadOrRegister页面
		    	View view = lam.startActivity("LoadOrRegister",
		          new Intent(MainFrameActivity.this, LoadOrRegister.class)).getDecorView();
		    	content_frame.addView(view); 
		    }else{
		    	//如果用户已经登陆就跳转到用户中心页面
		    	View view = lam.startActivity("UserCenterActivity",
				    	          new Intent(MainFrameActivity.this, UserCenterActivity.class)).getDecorView();
		    	content_frame.addView(view);
		    }
				}
			}
		};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the menu has nothing in it.
		return true;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	//当只有选择状态发生改变时执行以下方法
    	if (isChecked) {
    		// Unchecking also calls this method with isChecked false; that call is ignored, so
    		// only the newly checked button swaps the content.
    		switch(buttonView.getId()){
    		case R.id.search_button:
	    		content_frame.removeAllViews();
	    		// The search child opens with search_type 0 and an empty search_word.
	    		View view =lam.startActivity("SearchActivity", new Intent(MainFrameActivity.this,
	    				NxgjscSearchGoodListActivity.class).
	    				putExtra("search_type", 0)
	    				.putExtra("search_word", ""))
	    				.getDecorView();   			
	    		content_frame.addView(view);
	    		break;
    		case R.id.home_button:
				content_frame.removeAllViews();
        		Intent intent_1 = new Intent(MainFrameActivity.this, MainHomeActivity.class);
            	View view_1 = lam.startActivity("MainActivity", intent_1).getDecorView();            	
            	content_frame.addView(view_1);				
    			break;
    		case R.id.user_button:
    			// This is set before the login check, so it names the user center even when the
    			// login page is shown instead.
    			AdvDataShare.TAG="UserCenterActivity";
    			content_frame.removeAllViews();
    			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
    		    	//如果用户没有登陆就跳转到 LoadOrRegister页面
    		    	View view_2 = lam.startActivity("LoadOrRegister",
    		          new Intent(MainFrameActivity.this, LoadOrRegister.class)).getDecorView();
    		    	content_frame.addView(view_2); 
    		    }else{
    		    	//如果用户已经登陆就跳转到用户中心页面
    		    	View view_2 = lam.startActivity("UserCenterActivity",
    				    	          new Intent(MainFrameActivity.this, UserCenterActivity.class)).getDecorView();
    		    	content_frame.addView(view_2);
    		    }
    			break;
    		case R.id.collect_button:
    			// As with the user tab, the target is recorded before the login check decides
    			// which page to show.
    			AdvDataShare.TAG="TopMenuUserCollectCenterActivity";
    			content_frame.removeAllViews();
    			if(AdvDataShare.userId==null||AdvDataShare.userId.equals("")){
    		    	//如果用户没有登陆就跳转到 LoadOrRegister页面
    		    	View view_3 = lam.startActivity("LoadOrRegister",
    		          new Intent(MainFrameActivity.this, LoadOrRegister.class)).getDecorView();
    		    	content_frame.addView(view_3); 
    		    }else{
    		    	//如果用户已经登陆就跳转到我的收藏中心页面
    		    	View view_4 = lam.startActivity("TopMenuUserCollectCenterActivity",
    				    	          new Intent(MainFrameActivity.this, TopMenuUserCollectCenterActivity.class)).getDecorView();
    		    	content_frame.addView(view_4);
    		    }    		    
    			break;
    		case R.id.more_button:
        		content_frame.removeAllViews();
            	// The more tab shows MoreSettingActivity with no login check.
            	View view_5 = lam.startActivity("MoreSettingActivity", new Intent(MainFrameActivity.this, MoreSettingActivity.class)).getDecorView();
            	content_frame.addView(view_5);
    			break;
    		}
        }
	}
	//按下返回键时弹出退出确认对话框
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e(TAG, "主activity的onKeyDown方法被调用");
			// Only a Back ACTION_DOWN opens the dialog. Back is always consumed here, so the default
			// Back finish never runs; other keys get the default handling.
			if(event.getAction()==KeyEvent.ACTION_DOWN){
			if(keyCode==KeyEvent.KEYCODE_BACK){
				AlertDialog.Builder builder= new AlertDialog.Builder(this).setTitle("退出程序").setMessage("确定退出程序吗?");
				// The button labelled "No" is the positive one and only closes the dialog. The
				// neutral "Yes" button clears the shared state and exits.
				builder.setPositiveButton("否", new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).setNeutralButton("是", new DialogInterface.OnClickListener() {	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//每次退出都将用户存放在AdvDataShare的信息去除
						AdvDataShare.userId="";
						// The user and publishing fields are reset so the next session starts with
						// no login and no pending post data.
						AdvDataShare.userName="";
						AdvDataShare.passWord="";
						AdvDataShare.detail_value="";
						AdvDataShare.fabu_type="";
						AdvDataShare.program_id=0;
						AdvDataShare.title_value="";
						Log.d(TAG, "退出时AdvDataShare.userId="+AdvDataShare.userId);
						Log.d(TAG, "退出时AdvDataShare.userName="+AdvDataShare.userName);
						Log.d(TAG, "退出时AdvDataShare.password="+AdvDataShare.passWord);
						// This requires the application class to be Location; any other class
						// makes the cast throw.
						Location appState = ((Location)getApplication());
						Log.d(TAG, "退出时保存在手机上的username="+appState.mPreference.userName);
						// Only whether a password is stored gets logged, never its value.
						Log.d(TAG, "退出时保存在手机上的password="+(appState.mPreference.passWord != null ? "***" : null));
						// Finishing the group leads to onDestroy, which tears down the child
						// activities.
						finish();
					}
				}).show();
			}
		}
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		// Nulling the field means a repeated call skips unregistering, which would otherwise throw
		// IllegalArgumentException.
		if(receiver!=null){
			unregisterReceiver(receiver);
			receiver=null;
		}
		// Child activities started through lam are destroyed along with the group.
		lam.removeAllActivities();
		// userId is cleared here too, so even without the exit dialog the shared login ends with
		// the activity.
		AdvDataShare.userId="";
		Log.e(TAG, "onDestroy方法执行完毕");
		// The superclass call comes last, after lam and the receiver have been cleaned up.
		super.onDestroy();
	}

	
}
