/*
 * Loads the ads of one fixed program and shows them in an auto-scrolling banner with a row of
 * position dots. onCreate binds the views, then SetData checks the network, shows a wait dialog
 * and sends the ad request. The response either parses the ads and lets FillAdvertise build the
 * banner, or closes the dialog with a message. Every path that ends the request closes the dialog,
 * and onItemSelected keeps the highlighted dot in step with the banner.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sylavik.bean.ProgramAdvertiseInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import lorberel.android.tsou.adapter.BannerGalleryAdapter4;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.Utils;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

public class TestVolleyActivity extends Activity implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{
	private static final String TAG = "TestVolleyActivity";
	private LinearLayout advertise_layout;
	private FrameLayout gallery_down_layout;
	private BannerGallery gallery;
	private TextView gallery_text;
	private LinearLayout gallery_point_line;
	private ImageView cover_image;
	private FrameLayout gallery_layout;
	
	private BannerGalleryAdapter4 adapter2;
	/**
	 * Fixed address of one program's ads; it is the only value ever passed to GetAdverTiseData.
	 */
	private static final String adv_url = "http://www.portal.example/getProgramAdvertise?program_id=66861";
	
	/**
	 * Ads from the response; filled only by the success callback and emptied only by clearData.
	 */
	private List<ProgramAdvertiseInfo> top_content_list = new ArrayList<ProgramAdvertiseInfo>();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_volley);
        adapter2 = new BannerGalleryAdapter4(this);
        InitView();
        SetData();
    }

    private void SetData() {
    	// Without a connection no request is sent and no dialog is shown; only a toast appears.
    	if (NetUtils.isConnect(this)) {
			Utils.onCreateDialog(this, "请稍后...");
			// Clearing before the request keeps the parsed response from being added to earlier
			// ads.
			clearData();
			GetAdverTiseData(adv_url);
		}
		else {
			ToastShow.getInstance(this).show("当前检测不到网络");
		}
	}

	private void InitView() {
    	gallery = (BannerGallery)findViewById(R.id.gallery);
        gallery.setOnItemClickListener(this);
        gallery_text = (TextView)findViewById(R.id.gallery_text);
        gallery_point_line = (LinearLayout)findViewById(R.id.gallery_point_line);
        gallery_down_layout = (FrameLayout)findViewById(R.id.gallery_down_layout);
        gallery_layout = (FrameLayout)findViewById(R.id.gallery_layout);

    }

    
    private void FillAdvertise() {
    	// Closes the dialog opened in SetData before the banner is built.
    	Utils.onfinishDialog();
    	
		initGalleryPoint();
		adapter2.SetAdvList(top_content_list);
    	gallery.setAutoScroll(true);
    	gallery.setAdapter(adapter2);
    	// Selection starts at the middle of the adapter's count; onItemSelected maps any position
    	// back to a dot with position modulo the ad count.
    	gallery.setSelection(adapter2.getCount()/2);
    	// The listener is set only after a non-empty response has been parsed, so top_content_list
    	// has items when onItemSelected divides by its size.
    	gallery.setOnItemSelectedListener(this);
    	
    }
    
    public void clearData() {
    	if (top_content_list != null && top_content_list.size() > 0) {
    		top_content_list.clear();
    	}
    }
    
    
	/**************************获取广告位数据****************************/
    public void GetAdverTiseData(String web_url) {
    	JsonArrayRequest request = new JsonArrayRequest(web_url, new Response.Listener<JSONArray>(){
			@Override
            public void onResponse(JSONArray response) {
				String result = response.toString();
				
				// Parsing runs only on a non-empty array. FillAdvertise closes the dialog; the other
				// paths close it themselves.
				if (!result.equals("") && !result.equals("[]")) {
			        Gson gson = new Gson();
			        Type listtype = new TypeToken<ArrayList<ProgramAdvertiseInfo>>(){}.getType();  
			        top_content_list.addAll((List<ProgramAdvertiseInfo>)gson.fromJson(result,listtype));
			        
					FillAdvertise();
			        
				}
				else {
					Utils.onfinishDialog();
					Toast.makeText(TestVolleyActivity.this, "广告位数据为空", Toast.LENGTH_SHORT).show();
				}
			}
    	}, new Response.ErrorListener(){

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.d(TAG, "error="+error.toString());
				Utils.onfinishDialog();
				Toast.makeText(TestVolleyActivity.this, "广告位数据加载失败", Toast.LENGTH_SHORT).show();
			}
    		
    	});
    	
    	// The tag is what onDestroy passes to cancelRequest.
    	request.setTag(TAG);
    	VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
    }
    
    /**
     * One dot per ad, with the first highlighted until a selection rebuilds the row.
     */
    public void initGalleryPoint(){	      
        //小点背景
		for (int i = 0; i < top_content_list.size(); i++){
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point.setLayoutParams(lp);
			if(i ==0){
				point.setImageResource(R.drawable.bt_roll2);
			}else{
			    point.setImageResource(R.drawable.bt_roll);
			}
			
			gallery_point_line.addView(point);
		}
	}

	@Override
	protected void onDestroy() {
		// Passes TAG, the tag set on the ad request, to cancelRequest before the activity goes
		// away.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		super.onDestroy();
	}

	
    /**************************广告位数据的点击监听*******************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int positon, long id) {
		
		//小点背景
		gallery_point_line.removeAllViews();
		// The row is rebuilt on every selection: with 3 ads and position 5, dot 2 is highlighted.
		for (int j = 0; j < top_content_list.size(); j++){
			ImageView point2 = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 0, 0, 0);
			point2.setLayoutParams(lp);
			if (j == positon%top_content_list.size()) {
				point2.setImageResource(R.drawable.bt_roll2);
			}
			else {
				point2.setImageResource(R.drawable.bt_roll);
			}
			
			gallery_point_line.addView(point2);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
