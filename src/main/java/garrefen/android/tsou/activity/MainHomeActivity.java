/*
 * Drives the home screen. onCreate builds the dialogs and looks up the views, starts a background
 * version check when the network is up, and queues two Volley requests: one for weather and one
 * for the home index. The index response is a JSON array. Its first element holds banner adverts
 * and its second holds program sections. Gson turns these into adv_list and program_list, which
 * feed the banner gallery and one inflated row per section. The version check and the APK download
 * run as TaskManager tasks off the main thread. They report back through two Handlers that make
 * the dialog and progress-bar changes, and every Volley request is tagged with TAG so onDestroy
 * can cancel what is still pending.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Advertise;
import cn.sylavik.bean.Program;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.g2.thread.MyThread;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;

import lorberel.android.tsou.adapter.BannerGalleryAdapter2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import norvilia.android.tsou.task.Task;
import norvilia.android.tsou.task.TaskManager;
import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.Utils;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * Besides the lifecycle, the activity is itself the banner gallery's item-click listener (opens
 * the advert URL) and selection listener (redraws the page dots). It is also the click listener
 * for the retry text, which reloads the index.
 */
public class MainHomeActivity extends Activity implements OnItemClickListener, OnItemSelectedListener, OnClickListener {
	/**
	 * Used both as the log tag and as the Volley request tag that onDestroy cancels by.
	 */
	private final static String TAG = "MainHomeActivity";
	/**
	 * Sent as the form field str in the weather POST.
	 */
	private static final String CITY = "宝鸡";
	private String weather_value = "";// 当前的天气值
	private String wendu_value = "";// 当前的气温值
	/**
	 * Raw weather response body, stored by the request listener and parsed afterwards by
	 * LoadWeatherDataAndView.
	 */
	private String weather_data_str="";
	private TextView wendu;
	private TextView city_name;
	private ImageView weather_image;
	private RelativeLayout no_data_layout;
	private TextView no_data_text;
	private RelativeLayout progress_bar_layout;
	/**
	 * Banner adverts parsed from element 0 of the index response. SetData clears the list first,
	 * so a retry does not append the same adverts twice.
	 */
	private List<Advertise> adv_list = new ArrayList<Advertise>();

	private BannerGallery gallery;// 头部的滚动图片
	/**
	 * Banner adapter; FillAdvertise hands it adv_list and attaches it to the gallery.
	 */
	private BannerGalleryAdapter2 adapter2;
	private TextView gallery_text;
	private LinearLayout gallery_point_line;
	private FrameLayout gallery_down_layout;
	private FrameLayout gallery_layout;
	private RelativeLayout weather_layout;
	private ProgressDialog pd; // 多用于加载进度的条
	private ProgressDialog download_pd; // 下载APK过程中进度条
	/**
	 * Created in onCreate; FillIndexView uses it to inflate each section row without a parent.
	 */
	private LayoutInflater mInflate;
	/**
	 * Program sections parsed from element 1 of the index response. Each entry becomes one row,
	 * and its child list supplies the tiles, of which at most four are shown. SetData clears it
	 * together with adv_list.
	 */
	private List<Program> program_list = new ArrayList<Program>();
	/**
	 * Element 0 of the index array as JSON text; an empty array leaves it unchanged.
	 */
	private String adv_str = "";
	/**
	 * Element 1 of the index array as JSON text, parsed into program_list by MakeIndexDataAndView.
	 */
	private String index_data_str = "";
	private LinearLayout index_content_layout;
	private static final int GOOD_NO_NETWORK = 500002;
	/**
	 * Latest download percentage, recomputed after every chunk in the download loop.
	 */
	private int local_progress;
	/**
	 * Bytes written so far by the download loop; it is the numerator of the percentage.
	 */
	private int count;
	/**
	 * Server version code parsed from appVersion. It stays null if parsing never succeeded, and a
	 * null value makes the check report no update.
	 */
	private Integer Serve_verCode;
	/**
	 * The what codes the background tasks send to handle; each one selects a branch of its switch.
	 */
	private static final int APK_NEED_UPDATE = 5001;
	private static final int DOWNLOAD_APK_SUCCESS = 5002;
	private static final int APK_NOT_NEED_UPDATE = 5003;
	/**
	 * Built during field initialisation on the main thread, so its handleMessage runs there.
	 * Background tasks post to it instead of touching dialogs directly. Codes not listed fall
	 * through to the superclass only.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case APK_NEED_UPDATE:
				// pd is not cancelable, so this dismissal (and the one for APK_NOT_NEED_UPDATE) is
				// what releases the screen once the check ends.
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				// showUpdateDialog declares NameNotFoundException, so the call has to be wrapped;
				// a failure is only printed.
				try {
					showUpdateDialog();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case APK_NOT_NEED_UPDATE:
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				break;
			case DOWNLOAD_APK_SUCCESS:
				// Sent only after the downloaded file passed the package-name and signature
				// comparison. Confirming opens that file with the package-archive MIME type so the
				// system installer handles it.
				Dialog dialog = new AlertDialog.Builder(MainHomeActivity.this).setTitle(getString(R.string.install_tip)).setMessage(getString(R.string.no_is_installation))
						.setPositiveButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent();
								// NEW_TASK lets the installer screen start in its own task.
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setAction("android.intent.action.VIEW");
								// Same location the download task writes to: a fixed file name at
								// the root of external storage.
								intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "GarreFen.apk")), "application/vnd.android.package-archive");
								startActivity(intent);
							}
						}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								// Cancel only closes the prompt; the downloaded file stays on
								// storage.
								dialog.cancel();
							}
						}).create();
				dialog.show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Receives one message per chunk read, carrying the percentage in the download_progress extra,
	 * and moves the horizontal bar. Since download_pd has max 100, a message carrying 100 also
	 * closes the dialog.
	 */
	Handler downloadApkhandle =new Handler(){
		public void handleMessage(Message msg) {
			int local_progress2=msg.getData().getInt("download_progress");
			Log.e(TAG, "主线程中下载进度2="+local_progress2);
			download_pd.setProgress(local_progress2); //更新进度条
			if (download_pd.getProgress() == download_pd.getMax()) //判断是否已经下载完毕
				{
				download_pd.dismiss();
				}
			super.handleMessage(msg);
		};
	};

	/**
	 * Order matters here. The no-title feature must be requested before setContentView. InitView
	 * must run before the task and requests start, because their callbacks use pd, download_pd and
	 * the views it looks up.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_home);
		init();
		adapter2 = new BannerGalleryAdapter2(this);
		mInflate = LayoutInflater.from(this);
		InitView();
		// The version check, and with it pd, only starts when NetUtils reports a connection.
		// Weather and index requests are queued regardless, and their error listeners cover the
		// offline case.
		if (NetUtils.isConnect(MainHomeActivity.this)) {
			pd.show();
			// Normal priority; the task's outcome reaches the UI only through messages to handle.
			TaskManager.getInstance().submit(new updateApkTask(Task.TASK_PRIORITY_NORMAL));
		}
		//======================================天气
		SetWeatherData();
		
		
		// Weather and index requests sit in the same Volley queue and run concurrently, so their
		// callbacks can arrive in either order.
		SetData();
		Log.e(TAG, "******执行了onCreat");
	}

	public static void init() {
		int sdkVersion = Build.VERSION.SDK_INT;
	}

	@Override
	protected void onDestroy() {

		// Cancels every pending request tagged TAG, which covers both the weather and the index
		// request. This keeps their listeners from touching views after the activity is gone.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		super.onDestroy();
	}

	/**
	 * Called through handle on the main thread once the check found a higher server version. The
	 * message text is the description updateApkTask stored in the shared MyThread object.
	 */
	public void showUpdateDialog() throws NameNotFoundException {
		Dialog dialog = new AlertDialog.Builder(MainHomeActivity.this).setTitle("软件升级").setMessage(MyThread.getMyThread().apk_update_desc)
				.setPositiveButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The prompt closes and the download bar is shown before the task is
						// queued, so progress messages find the bar already on screen.
						dialog.dismiss();
						download_pd.show();
						if (NetUtils.isConnect(MainHomeActivity.this)) {
							// Queued at low priority in the same TaskManager that ran the version
							// check.
							TaskManager.getInstance().submit(new downLoadApp(Task.TASK_PRIORITY_LOW));
						}
					}
				}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		dialog.show();
	}

	/**
	 * Background task that streams the APK to external storage and posts a percentage to
	 * downloadApkhandle after each chunk. Only if the finished file carries this app's package
	 * name and signing certificates does it post DOWNLOAD_APK_SUCCESS to handle.
	 */
	class downLoadApp extends Task {
		public downLoadApp(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			Log.e(TAG, "-----下载最新APK任务开始执行");
			HttpClient client = new DefaultHttpClient();
			Log.e(TAG, "当前版本号:" + MyThread.getMyThread().g2UpdateName);
			// The file name at the end of this URL matches the one written below and opened by the
			// install intent.
			HttpGet get = new HttpGet("http://www.cityportal.example//3gbuilder/apk/GarreFen.apk");
			try {
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				// Length from the response entity, used as the denominator of the percentage.
				long length = entity.getContentLength();
				Log.e(TAG, "length=" + length);
				Log.isLoggable("DownTag", (int) length);
				InputStream is = entity.getContent();
				// A missing body stream ends the task with an unchecked exception, which the
				// IOException handlers below do not catch.
				if (is == null)
					throw new RuntimeException("isStream is null");
				// FileOutputStream truncates an existing file of the same name, so an earlier
				// download is overwritten.
				File file = new File(Environment.getExternalStorageDirectory(), "GarreFen.apk");
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				// Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
				// loop.
				byte[] buf = new byte[1024];
				int ch = -1;
				while ((ch = is.read(buf)) > 0) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					Log.e(TAG, "count=" + count);
					Log.e(TAG, "length=" + length);
					// The float cast avoids integer division, which would stay 0 until the final
					// chunk. Example: length 204800 and count 51200 give 0.25, so the bar is set
					// to 25.
					local_progress = (int) (((float) count / length) * 100);
					Log.e(TAG, "子线程中下载进度=" + local_progress);
					// The Message only carries the Bundle. sendMessage on downloadApkhandle makes
					// that handler its target, so handle never receives these progress messages.
					Message download_msg = handle.obtainMessage();
					Bundle bundle = new Bundle();
					bundle.putInt("download_progress", local_progress);
					download_msg.setData(bundle);
					downloadApkhandle. sendMessage(download_msg);					
				}
				// Both streams are closed before the check so the package manager parses a
				// complete file.
				is.close();
				fileOutputStream.close();
				// A file that fails the comparison is deleted and no install prompt appears.
				if (isSameSignedPackage(file)) {
					handle.sendEmptyMessage(DOWNLOAD_APK_SUCCESS);
				} else {
					Log.e(TAG, "下载的APK与当前应用的包名或签名不一致");
					file.delete();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				download_pd.dismiss();
			} catch (IOException e) {
				e.printStackTrace();
				download_pd.dismiss();
			}
		}
	}

	/**
	 * Reads the archive's package info with signatures and compares it with the installed copy of
	 * this app. It returns false when the archive cannot be parsed, has no signatures or names
	 * another package. It also returns false when its signature array differs in content or order
	 * from the installed one, since Arrays.equals compares element by element.
	 */
	private boolean isSameSignedPackage(File apkFile) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			// A lookup failure for the installed package is also treated as a mismatch.
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Background version check. It fetches the app info JSON and stores appVersion in
	 * Serve_verCode, and the download path and description in the shared MyThread object. It then
	 * compares against the installed version code and sends either APK_NEED_UPDATE or
	 * APK_NOT_NEED_UPDATE to handle.
	 */
	class updateApkTask extends Task {
		public updateApkTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			Log.e(TAG, "自动检测版本任务开始执行");
			String update_apk_result = NetUtils.getJsonByUrl("http://www.cityportal.example/getAppInfo?app_id=4690", TAG);
			Log.e(TAG, "----update_apk_result=" + update_apk_result);
			// A null or empty body skips parsing and reports no update, which still dismisses pd.
			if (update_apk_result != null && !update_apk_result.equals(null) && !update_apk_result.equals("")) {
				try {
					JSONObject version_obj=new JSONObject(update_apk_result);
					// appVersion arrives as a string and is parsed to an int. A non-numeric value
					// is caught below and leaves Serve_verCode as it was.
					Serve_verCode=Integer.parseInt(version_obj.getString("appVersion"));
					// getMyThread returns a shared object; showUpdateDialog later reads
					// apk_update_desc from it on the main thread.
					MyThread myt = MyThread.getMyThread();
					myt.g2UpdateName = version_obj.getString("appDownloadPath");
					myt.apk_update_desc = version_obj.getString("appDes");
					Log.e(TAG, "软件当前最新的版本=" + Serve_verCode);
					Log.e(TAG, "当前软件的APP文件名:" + myt.g2UpdateName);
					Log.e(TAG, "当前版本的APP升级说明:" + myt.apk_update_desc);
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
		
				int local_verCode = NetUtils.getlocalApkSerNum(MainHomeActivity.this);
				Log.e(TAG, "软件当前的版本号是:" + local_verCode);
				Log.e(TAG, "软件当前的最新版本号是:" + Serve_verCode);
				// Example: installed 12 and server 13 gives APK_NEED_UPDATE; a server value of 12
				// or lower gives APK_NOT_NEED_UPDATE.
				if (Serve_verCode != null && local_verCode < Serve_verCode) {
					handle.sendEmptyMessage(APK_NEED_UPDATE);
				} else {
					handle.sendEmptyMessage(APK_NOT_NEED_UPDATE);
				}
			} else {
				handle.sendEmptyMessage(APK_NOT_NEED_UPDATE);
			}
		}
	}
	//==========================天气START==================================================
	
	public void SetWeatherData()
	{							
		// The response string is stored in weather_data_str and parsed by LoadWeatherDataAndView
		// inside the listener, which Volley calls on the main thread. A failed request only shows
		// a toast, and weather_layout keeps whatever visibility it had.
		String add_shoucang_url="http://appserver.weatherfeed.example/Weather/";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, add_shoucang_url, new Response.Listener<String>() {
	           @Override
	           public void onResponse(String response) {
	        	   weather_data_str = response.toString();	       
	        	   Log.d(TAG, "weather_data_str="+weather_data_str);	
     				LoadWeatherDataAndView();
	           }	        	   	
		  }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {	
				ToastShow.getInstance(MainHomeActivity.this).show("天气加载失败,请稍后再试");
			}
		  }){
			    @Override
	            protected Map<String, String> getParams() {
	                                Map<String, String> map = new HashMap<String, String>();	              	                			
	                                map.put("str", CITY);
	                                return map;                                
			   }
			  };
			  // Tagged so onDestroy can drop it while it is still pending.
			  stringRequest.setTag(TAG);
			  VolleyRequestUtil.getInstance(MainHomeActivity.this).addToRequestQueue(stringRequest);	
	}
	/**
	 * Expects an object whose weatherinfo member holds weather1 and temp1. Bad JSON or a missing
	 * key lands in the catch and shows a toast. weather_layout becomes visible only after the icon
	 * and temperature are both set.
	 */
	protected void LoadWeatherDataAndView() {	
		// The literal texts null, empty and [] count as no data, and parsing is not attempted for
		// them.
		if(weather_data_str.equals("null")||weather_data_str.equals("")||weather_data_str.equals("[]"))
		{	
			ToastShow.getInstance(MainHomeActivity.this).show("天气获取失败,请稍后再试");				
		}
		else 
		{					
			
			try {
				JSONObject jb=new JSONObject(weather_data_str);
				jb=jb.getJSONObject("weatherinfo");
				weather_value = jb.getString("weather1");
				wendu_value =jb.getString("temp1");
				
			Log.e(TAG, "weather_value="+weather_value);
			Log.e(TAG, "wendu_value="+wendu_value);			
			// The icon is chosen from the weather text alone; getDrawableByWeather may return
			// null, which clears the image.
			weather_image.setImageDrawable(getDrawableByWeather(weather_value));
			wendu.setText(wendu_value);	
			weather_layout.setVisibility(View.VISIBLE);	
				
				
			} catch (Exception e) {
				Log.e(TAG, "天气数据转化出错啦");
				ToastShow.getInstance(MainHomeActivity.this).show("天气获取失败,请稍后再试");
			}			
		}

	}
	/**
	 * 根据天气字符串获取对应的天气图标
	 * */	  
	public Drawable getDrawableByWeather (String weather_str){
		// Returns null for a null or empty text. Branches are tried in order: exact matches, then
		// the ones that also accept prefixes, so the first branch that matches decides the icon.
		Drawable d = null;;
		if(weather_str!= null && !weather_str.equals("")){
		
			if(weather_str.equals("晴")){
				d = getResources().getDrawable(R.drawable.qing);
				System.out.println("==========="+0+weather_str);
			}else if (weather_str.equals("阴")){
				d = getResources().getDrawable(R.drawable.yin);
				System.out.println("==========="+1+weather_str);
			}else if (weather_str.startsWith("多云") || weather_str.endsWith("多云") || weather_str.equals("多云")){
				d = getResources().getDrawable(R.drawable.duoyun);
				System.out.println("==========="+2+weather_str);
			}else if (weather_str.equals("阵雨") || weather_str.startsWith("阵雨")){
				d = getResources().getDrawable(R.drawable.zhenyu);
				System.out.println("==========="+3+weather_str);		
			}else if (weather_str.equals("雷阵雨") || weather_str.startsWith("雷阵雨")){
				d = getResources().getDrawable(R.drawable.leizhenyu);
				System.out.println("==========="+4+weather_str);		
			}else if (weather_str.equals("小雨") || weather_str.startsWith("小雨")){
				d = getResources().getDrawable(R.drawable.xiaoyu);
				System.out.println("==========="+5+weather_str);		
			}else if (weather_str.equals("中雨") || weather_str.startsWith("中雨")){
				d = getResources().getDrawable(R.drawable.zhongyu);
				System.out.println("==========="+6+weather_str);		
			}else if (weather_str.equals("大雨") || weather_str.startsWith("大雨")){
				d = getResources().getDrawable(R.drawable.dayu);
				System.out.println("==========="+7+weather_str);		
			}else{
				// Fallback for texts no branch above matched: xue when the text contains that
				// character, otherwise duoyun.
				if(weather_str.contains("雪"))
				{
				   d = getResources().getDrawable(R.drawable.xue);
				}
				else {
				   d = getResources().getDrawable(R.drawable.duoyun);
				}
					
				
			}
		}
		return d;
	}
	//==========================天气END==================================================
	//============================================================
	private void SetData() {
		
		// Both lists are emptied first because the two Make methods append with addAll; otherwise
		// a retry from no_data_text would add the same items again.
		if (program_list != null && program_list.size() > 0) {
			program_list.clear();
		}
		if (adv_list != null && adv_list.size() > 0) {
			adv_list.clear();
		}
		
		String index_load_url ="http://www.cityportal.example/getBjtIndex?door_id=4690";
		// A GET whose body must be a JSON array; Volley delivers the parsed array on the main
		// thread.
		JsonArrayRequest request = new JsonArrayRequest(index_load_url, new Response.Listener<JSONArray>() {
			@Override
			public void onResponse(JSONArray response) {
				Utils.onfinishDialog();
				// The array is turned back into text and reparsed so its elements can be read as
				// JSON strings.
				String result = response.toString();	
				try {
					JSONArray array = new JSONArray(result);
					// Element 0 holds the adverts and element 1 the programs. A one-element array
					// sets adv_str, then throws on index 1 and lands in the catch, so nothing is
					// built from it.
					if (array != null && array.length() > 0) {
						adv_str = array.getString(0); // 广告
						index_data_str = array.getString(1); // 首页内容数据
					}
					Log.e(TAG, "****adv_str=" + adv_str);
					Log.e(TAG, "****index_data_str=" + index_data_str);
					// Adverts are built before program rows. Each step hides the spinner only when
					// it produced items.
					MakeAdvDataAndView();
					MakeIndexDataAndView();
					} catch (JSONException e) {
					Log.e(TAG, "宝鸡通首页接口返回值出现问题");
					e.printStackTrace();
					progress_bar_layout.setVisibility(View.GONE);
					no_data_text.setText("首页数据加载失败,点击重试");
					no_data_text.setClickable(true);
					no_data_layout.setVisibility(View.VISIBLE);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {	
				progress_bar_layout.setVisibility(View.GONE);
				no_data_text.setText("首页数据加载失败,点击重试");
				no_data_text.setClickable(true);
				no_data_layout.setVisibility(View.VISIBLE);
			}
		});
		request.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
	}

	/**
	 * Parses index_data_str into Program objects appended to program_list. Rows are built only
	 * when the list ends up non-empty; otherwise the spinner and no-data layouts are left
	 * untouched.
	 */
	protected void MakeIndexDataAndView() {
		if (!index_data_str.equals("null") && !index_data_str.equals("") && !index_data_str.equals("[]")) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps List<Program> at runtime, so Gson builds
			// Program elements rather than maps.
			Type listtype1 = new TypeToken<List<Program>>() {
			}.getType();
			program_list.addAll((List<Program>) gson.fromJson(index_data_str, listtype1));
			Log.e(TAG, "*****program_list.size=" + program_list.size());
		}		
		if (program_list.size() > 0) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			FillIndexView();
		}
	}

	/**
	 * Inflates one row per program: a title image from the program's logo, a more button that
	 * opens the program itself, and four tile views for its children. Every clickable view stores
	 * its row index as its tag, and the listeners read the tag back instead of capturing the loop
	 * variable.
	 */
	private void FillIndexView() {
		for (int i = 0; i < program_list.size(); i++) {
			View view = mInflate.inflate(R.layout.garrefen_index_bar_item, null);
			ImageView title = (ImageView) view.findViewById(R.id.title);
			// The logo value is appended to a fixed image base URL, and ImageLoader fills the view
			// asynchronously.
			ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getProgram_logo(), title);
			ImageView more_image = (ImageView) view.findViewById(R.id.more_image);
			more_image.setTag(i);
			more_image.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Integer position = (Integer) v.getTag();
					Intent intent = new Intent();

					// The short title picks the target screen. A null or unknown short title
					// leaves the intent without a component, and the check at the end then skips
					// startActivity.
					if (program_list.get(position).getProgram_short_title() != null) {
						if (program_list.get(position).getProgram_short_title().equals("zixun")) { /*-------------资讯 ------------- */
							intent.setClass(MainHomeActivity.this, TopMenuZiXunViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position.intValue()).getProgram_id());
							intent.putExtra("program_title", program_list.get(position.intValue()).getProgram_title());
						}

						else if (program_list.get(position).getProgram_short_title().equals("shop")) {/*-------------商品------------- */
							intent.setClass(MainHomeActivity.this,CategoryFormActivity.class);
							// For shop, program_desc must be a decimal integer string, since it is
							// passed through Integer.parseInt as the category id.
							intent.putExtra("category_id", Integer.parseInt(program_list.get(position.intValue()).getProgram_desc()));
							intent.putExtra("category_name", program_list.get(position.intValue()).getProgram_title());
						}
						else if (program_list.get(position).getProgram_short_title().equals("bianmin")) {/*-------------便民------------- */
                            // For bianmin, a desc of menu opens the sub-program list; any other
                            // desc is treated as the URL for the web view.
                            if(program_list.get(position).getProgram_desc().equals("menu"))
                            {
								intent.setClass(MainHomeActivity.this, AllBianMinProgamListActivity.class);
								intent.putExtra("program_id", program_list.get(position.intValue()).getProgram_id());
								intent.putExtra("program_title", program_list.get(position.intValue()).getProgram_title());
                            }
                            else 
                            {	
								intent.setClass(MainHomeActivity.this,SingleWebViewActivity.class);
								intent.putExtra("web_title", program_list.get(position.intValue()).getProgram_title());
								intent.putExtra("web_url", program_list.get(position.intValue()).getProgram_desc());
                            }
						}
						
						else if (program_list.get(position).getProgram_short_title().equals("shequ")) {/*---------社区--------------- */
							intent.setClass(MainHomeActivity.this,AllProgramListActivity.class);
							intent.putExtra("program_id", program_list.get(position.intValue()).getProgram_id());
							intent.putExtra("program_title", program_list.get(position.intValue()).getProgram_title());
						}

						else if (program_list.get(position).getProgram_short_title().equals("qiye")) {/*-------------企业名片------------- */
							intent.setClass(MainHomeActivity.this, TopMenuQiYeViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position.intValue()).getProgram_id());
							intent.putExtra("program_title", program_list.get(position.intValue()).getProgram_title());
						}
					}
					// Starts only when a branch above set a target class.
					if (intent.getComponent() != null) {
						startActivity(intent);
					}
				}
			});
			
			final ImageView program1 = (ImageView) view.findViewById(R.id.program_image1);
			program1.setTag(i);
			// lps is one layout-params object taken from the first tile. It is resized once and
			// then given to all four tiles, so they share the same size.
			LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) program1.getLayoutParams();
			// Quarter of the screen width, truncated, with height scaled by 179/154. Example:
			// SCREEN_WIDTH 720 gives width 180 and height (int)(180 * 179 / 154.0) = 209.
			lps.width=(int) (AdvDataShare.SCREEN_WIDTH / 4.0);
			lps.height=(int) (lps.width * 179 / 154.0);
			program1.setLayoutParams(lps);
			
			program1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					Intent intent =new Intent();				
			    // Tile 1 reads child 0 of the row's program. zixun and shequ open a list screen
			    // for menu and SingleZiXunListActivity for content. Their extras differ only in
			    // need_fabu: 0 for zixun, 1 for shequ.
			    if(program_list.get(position).getSonprogramlist().get(0).getProgram_short_title().equals("zixun")){//--------------------------资讯
			    	   if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("menu"))
			    	   {
							intent.setClass(MainHomeActivity.this, TopMenuZiXunViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position).getSonprogramlist().get(0).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 0);
			    	   }
			      }
			    else if(program_list.get(position).getSonprogramlist().get(0).getProgram_short_title().equals("shequ")){//--------------------------社区
			    	   if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllProgramListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position).getSonprogramlist().get(0).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 1);
			    	   }
			      }
			    else if(program_list.get(position).getSonprogramlist().get(0).getProgram_short_title().equals("bianmin")){//--------------------------便民
			    	   if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllBianMinProgamListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this,SingleWebViewActivity.class);
							intent.putExtra("web_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title());
							intent.putExtra("web_url", program_list.get(position).getSonprogramlist().get(0).getProgram_desc());                   	   
			    	   }
			      }
			    else if(program_list.get(position).getSonprogramlist().get(0).getProgram_short_title().equals("shop")){//--------------------------商品
						// shop replaces the intent outright, with program_desc parsed as the
						// integer category id.
						intent = new Intent(MainHomeActivity.this, CategoryListByGridViewActivity.class);
						intent.putExtra("category_id",Integer.parseInt(program_list.get(position).getSonprogramlist().get(0).getProgram_desc())); 
						intent.putExtra("category_name", program_list.get(position).getSonprogramlist().get(0).getProgram_title());
			      }
			    else if(program_list.get(position).getSonprogramlist().get(0).getProgram_short_title().equals("qiye")){//--------------------------企业
			    	   // qiye opens the menu list for menu and, for any other desc, the company
			    	   // list with need_top set to 1.
			    	   if(program_list.get(position).getSonprogramlist().get(0).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, TopMenuQiYeViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this, BjtQiYeListActivity.class);
							intent.putExtra("program_id", program_list.get(position).getSonprogramlist().get(0).getProgram_id());
							intent.putExtra("program_title", program_list.get(position).getSonprogramlist().get(0).getProgram_title()); 
							intent.putExtra("need_top", 1);  
					
			    	   }
			      }		
			    				    				    			    	                	         	                                                                           
					startActivity(intent);
				}
			});
			// Tile 2 reuses lps and applies the same branches to child 1.
			final ImageView program2 = (ImageView) view.findViewById(R.id.program_image2);
			program2.setTag(i);
			program2.setLayoutParams(lps);
			program2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int position2 = (Integer) v.getTag();
					Intent intent =new Intent();				
			    // Same decision table as tile 1, indexing child 1 of the tagged row.
			    if(program_list.get(position2).getSonprogramlist().get(1).getProgram_short_title().equals("zixun")){//--------------------------资讯
			    	   if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("menu"))
			    	   {
							intent.setClass(MainHomeActivity.this, TopMenuZiXunViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position2).getSonprogramlist().get(1).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 0);
			    	   }
			      }
			    else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_short_title().equals("shequ")){//--------------------------社区
			    	   if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllProgramListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position2).getSonprogramlist().get(1).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 1);
			    	   }
			      }
			    else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_short_title().equals("bianmin")){//--------------------------便民
			    	   if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllBianMinProgamListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this,SingleWebViewActivity.class);
							intent.putExtra("web_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());
							intent.putExtra("web_url", program_list.get(position2).getSonprogramlist().get(1).getProgram_desc());                   	   
			    	   }
			      }
			    else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_short_title().equals("shop")){//--------------------------商品
			    	intent = new Intent(MainHomeActivity.this, CategoryListByGridViewActivity.class);
			    	intent.putExtra("category_id",Integer.parseInt(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc())); 
			    	intent.putExtra("category_name", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());
			      }
			    else if(program_list.get(position2).getSonprogramlist().get(1).getProgram_short_title().equals("qiye")){//--------------------------企业
			    	   if(program_list.get(position2).getSonprogramlist().get(1).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, TopMenuQiYeViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this, BjtQiYeListActivity.class);
							intent.putExtra("program_id", program_list.get(position2).getSonprogramlist().get(1).getProgram_id());
							intent.putExtra("program_title", program_list.get(position2).getSonprogramlist().get(1).getProgram_title()); 
							intent.putExtra("need_top", 1);  
					
			    	   }
			      }
				    				    				    			    	                	         	                                                                           
					startActivity(intent);
			    	   
				}
			});
			// Tile 3 repeats the same rules against child 2.
			final ImageView program3 = (ImageView) view.findViewById(R.id.program_image3);
			program3.setTag(i);
			program3.setLayoutParams(lps);
			program3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int position3 = (Integer) v.getTag();	
					Intent intent =new Intent();				
			    if(program_list.get(position3).getSonprogramlist().get(2).getProgram_short_title().equals("zixun")){//--------------------------资讯
			    	   if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("menu"))
			    	   {
							intent.setClass(MainHomeActivity.this, TopMenuZiXunViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position3).getSonprogramlist().get(2).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 0);
			    	   }
			      }
			    else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_short_title().equals("shequ")){//--------------------------社区
			    	   if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllProgramListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position3).getSonprogramlist().get(2).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 1);
			    	   }
			      }
			    else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_short_title().equals("bianmin")){//--------------------------便民
			    	   if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllBianMinProgamListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this,SingleWebViewActivity.class);
							intent.putExtra("web_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());
							intent.putExtra("web_url", program_list.get(position3).getSonprogramlist().get(2).getProgram_desc());                   	   
			    	   }
			      }
			    else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_short_title().equals("shop")){//--------------------------商品
					intent = new Intent(MainHomeActivity.this, CategoryListByGridViewActivity.class);
					intent.putExtra("category_id",Integer.parseInt(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc())); 
					intent.putExtra("category_name", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());
			      }
			    else if(program_list.get(position3).getSonprogramlist().get(2).getProgram_short_title().equals("qiye")){//--------------------------企业
			    	   if(program_list.get(position3).getSonprogramlist().get(2).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, TopMenuQiYeViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this, BjtQiYeListActivity.class);
							intent.putExtra("program_id", program_list.get(position3).getSonprogramlist().get(2).getProgram_id());
							intent.putExtra("program_title", program_list.get(position3).getSonprogramlist().get(2).getProgram_title()); 
							intent.putExtra("need_top", 1);  
					
			    	   }
			      }
				    				    				    			    	                	         	                                                                           
					startActivity(intent);
			    	
				}
			});
			// Tile 4 repeats the same rules against child 3.
			final ImageView program4 = (ImageView) view.findViewById(R.id.program_image4);
			program4.setTag(i);
			program4.setLayoutParams(lps);
			program4.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					int position4 = (Integer) v.getTag();	
					Intent intent =new Intent();				
			    if(program_list.get(position4).getSonprogramlist().get(3).getProgram_short_title().equals("zixun")){//--------------------------资讯
			    	   if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("menu"))
			    	   {
							intent.setClass(MainHomeActivity.this, TopMenuZiXunViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position4).getSonprogramlist().get(3).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 0);
			    	   }
			      }
			    else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_short_title().equals("shequ")){//--------------------------社区
			    	   if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllProgramListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());  
			    	   }
			    	   else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("content"))
			    	   {
							intent.setClass(MainHomeActivity.this, SingleZiXunListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title()); 
							intent.putExtra("content_display_type", program_list.get(position4).getSonprogramlist().get(3).getContent_display_type()); 
							intent.putExtra("need_search", 0); 
							intent.putExtra("need_top", 1);
							intent.putExtra("need_fabu", 1);
			    	   }
			      }
			    
			    else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_short_title().equals("bianmin")){//--------------------------便民
			    	   if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, AllBianMinProgamListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this,SingleWebViewActivity.class);
							intent.putExtra("web_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());
							intent.putExtra("web_url", program_list.get(position4).getSonprogramlist().get(3).getProgram_desc());                   	   
			    	   }
			      }
			    else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_short_title().equals("shop")){//--------------------------商品
					intent = new Intent(MainHomeActivity.this, CategoryListByGridViewActivity.class);
					intent.putExtra("category_id",Integer.parseInt(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc())); 
					intent.putExtra("category_name", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());
			      }
			    else if(program_list.get(position4).getSonprogramlist().get(3).getProgram_short_title().equals("qiye")){//--------------------------企业
			    	   if(program_list.get(position4).getSonprogramlist().get(3).getProgram_desc().equals("menu"))
			    	   {
			    		    intent.setClass(MainHomeActivity.this, TopMenuQiYeViewListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title());  						 
							
							
			    	   }
			    	   
			    	   else
			    	   {
							intent.setClass(MainHomeActivity.this, BjtQiYeListActivity.class);
							intent.putExtra("program_id", program_list.get(position4).getSonprogramlist().get(3).getProgram_id());
							intent.putExtra("program_title", program_list.get(position4).getSonprogramlist().get(3).getProgram_title()); 
							intent.putExtra("need_top", 1);  
					
			    	   }
			      }
				    				    				    			    	                	         	                                                                           
					startActivity(intent);			    	
				}
			});
			// Only the first n tiles are made visible and given images, for a child count n from 1
			// to 4; any other count leaves all four tiles as inflated.
			if (program_list.get(i).getSonprogramlist().size() == 1) {
				program1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(0).getProgram_logo(), program1);
			} else if (program_list.get(i).getSonprogramlist().size() == 2) {
				program1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(0).getProgram_logo(), program1);
				program2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(1).getProgram_logo(), program2);

			} else if (program_list.get(i).getSonprogramlist().size() == 3) {
				program1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(0).getProgram_logo(), program1);
				program2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(1).getProgram_logo(), program2);
				program3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(2).getProgram_logo(), program3);
			} else if (program_list.get(i).getSonprogramlist().size() == 4) {
				program1.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(0).getProgram_logo(), program1);
				program2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(1).getProgram_logo(), program2);
				program3.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(2).getProgram_logo(), program3);
				program4.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage("http://www.cityportal.example//3gbuilder/3gbuilder_image/" + program_list.get(i).getSonprogramlist().get(3).getProgram_logo(), program4);
			}
			// Rows are appended in program_list order after any rows already in the layout.
			index_content_layout.addView(view);
		}
	}

	/**
	 * Starts the gallery at the adapter list size times 1000 so it can scroll both ways.
	 * onItemClick and onItemSelected map positions back with a modulo. Example: 3 adverts start at
	 * 3000, and 3000 % 3 = 0 selects the first advert.
	 */
	private void FillAdvertise() {
		adapter2.SetAdvList(adv_list);
		gallery.setAutoScroll(true);
		gallery.setAdapter(adapter2);
		gallery.setSelection(adapter2.getDataList().size() * 1000);
		gallery.setOnItemSelectedListener(this);
		gallery_layout.setVisibility(View.VISIBLE);
		initGalleryPoint();
	}

	/**
	 * Adds one dot per advert with a 10-pixel left margin. The first dot uses bt_roll2 and the
	 * rest bt_roll, matching the advert at the start position.
	 */
	public void initGalleryPoint() {
		for (int i = 0; i < adv_list.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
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

	/**
	 * Same pattern as MakeIndexDataAndView: parse a non-empty adv_str into adv_list, and show the
	 * banner only if something was parsed. With no adverts, gallery_layout keeps its initial
	 * visibility.
	 */
	protected void MakeAdvDataAndView() {
		if (!adv_str.equals("") && !adv_str.equals("[]") && !adv_str.equals("null")) {
			Gson gson = new Gson();
			Type listtype1 = new TypeToken<List<Advertise>>() {
			}.getType();
			adv_list.addAll((List<Advertise>) gson.fromJson(adv_str, listtype1));
			Log.e(TAG, "adv_list.size=" + adv_list.size());
		}

		if (adv_list.size() > 0) {
			progress_bar_layout.setVisibility(View.GONE);
			no_data_layout.setVisibility(View.GONE);
			FillAdvertise();
		}
	}

	/**
	 * Creates both progress dialogs and looks up every view the callbacks use, so it must run
	 * before any task or request is started.
	 */
	private void InitView() {
		pd = new ProgressDialog(this);
		pd.setMessage("加载中...");
		pd.setIndeterminate(false);
		// Not cancelable, so only the APK_NEED_UPDATE or APK_NOT_NEED_UPDATE message closes it.
		pd.setCancelable(false);

		download_pd = new ProgressDialog(this);
		download_pd.setTitle("新版本下载");
		download_pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// Max 100 matches the percentage computed in the download loop; downloadApkhandle relies
		// on this to detect completion.
		download_pd.setMax(100);
		download_pd.setCancelable(false);

		weather_layout = (RelativeLayout) findViewById(R.id.weather_layout);
		// 打开天气的窗口代码
		weather_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent weather_intent = new Intent(MainHomeActivity.this, SingleWebViewActivity.class);
				weather_intent.putExtra("web_title", "天气");
				weather_intent.putExtra("web_url", "http://m.weather.com.cn/mweather/101110901.shtml");
				startActivity(weather_intent);
			}
		});

		wendu = (TextView) findViewById(R.id.wendu);
		city_name = (TextView) findViewById(R.id.city_name);
		weather_image = (ImageView) findViewById(R.id.weather_image);

		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		// Handled by the activity's own onClick, which reloads the index.
		no_data_text.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);

		// 头部的滚动图片
		gallery = (BannerGallery) findViewById(R.id.gallery);
		// Banner taps go to onItemClick.
		gallery.setOnItemClickListener(this);
		gallery.setSoundEffectsEnabled(false);
		gallery_text = (TextView) findViewById(R.id.gallery_text);
		gallery_point_line = (LinearLayout) findViewById(R.id.gallery_point_line);
		gallery_down_layout = (FrameLayout) findViewById(R.id.gallery_down_layout);
		gallery_layout = (FrameLayout) findViewById(R.id.gallery_layout);

		// 首页的内容部分
		index_content_layout = (LinearLayout) findViewById(R.id.index_content_layout);

	
	}

	/**
	 * Rebuilds every dot on each selection, highlighting the one at position % adv_list.size().
	 * Example: 3 adverts at position 3004 highlight dot 1. With an empty list the loop does not
	 * run, so no modulo by zero happens.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		gallery_point_line.removeAllViews();
		for (int j = 0; j < adv_list.size(); j++) {
			ImageView point2 = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point2.setLayoutParams(lp);
			if (j == position % adv_list.size()) {
				point2.setImageResource(R.drawable.bt_roll2);
			} else {
				point2.setImageResource(R.drawable.bt_roll);
			}
			gallery_point_line.addView(point2);
		}
	}

	/**
	 * Required by OnItemSelectedListener; the dots stay as they are.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Opens the clicked advert's URL in the web view with an empty title. The modulo against the
	 * adapter's list size turns the large gallery position into a list index.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(MainHomeActivity.this, SingleWebViewActivity.class);
		intent.putExtra("web_title", "");
		intent.putExtra("web_url", adapter2.getDataList().get(position % adapter2.getDataList().size()).getAdvertise_url());
		startActivity(intent);
	}

	/**
	 * Only the retry text is handled. It brings back the spinner, hides the error layout and
	 * reissues the index request, which first clears both lists.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.no_data_text:
			progress_bar_layout.setVisibility(View.VISIBLE);
			no_data_layout.setVisibility(View.GONE);
			SetData();
			break;
		}
	}
}
