/*
 * Product detail screen. onCreate reads good_id, binds views and queues a Volley GET for the
 * product. LoadGoodDetailView parses it into local_good and fills the name, sale price, original
 * price, description and image strip. The add-to-cart button needs a logged-in user and a network
 * connection. It posts the product with a computed price, and LoadAddProductCartAndView checks the
 * JSON reply before opening the cart. local_good is the shared state between the two flows, and
 * both requests carry TAG so onDestroy cancels them.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodImageInfo;
import cn.sylavik.bean.GoodInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import norvilia.android.tsou.tuils.NetUtils;
import norvilia.android.tsou.tuils.ToastShow;
import norvilia.android.tsou.tuils.VolleyRequestUtil;

//商品详情Activity
public class ProductDetail2Activity extends Activity implements View.OnClickListener {
	/**
	 * Used as the log tag and as the Volley tag that onDestroy cancels by.
	 */
	private static final String TAG = "ProductDetail2Activity";

	private ImageButton back_img;
	private RelativeLayout progress_bar_layout, no_data_layout;
	private TextView no_data_text;
	private ScrollView scrollview01;
	private LinearLayout good_image_layout;
	private TextView good_name, good_price, good_local_price, good_desc;
	private Button add_cart_button, comment_button;

	//接收传递过来的商品id
	private int good_id;
	/**
	 * Null until the detail response is parsed; the add-to-cart parameters read it for name and
	 * price.
	 */
	private GoodInfo local_good;
	private String good_result = "";
	private String add_cart_result = "";
	/**
	 * Always shows two decimals, so 12.5 becomes "12.50" and 85 becomes "85.00".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_detail2);
		// A missing good_id extra yields 0, which is then requested as is.
		good_id = getIntent().getExtras().getInt("good_id");
		Log.e(TAG, "good_id=" + good_id);
		InitView();
		SetGoodData();
	}

	private void InitView() {
		back_img = (ImageButton) findViewById(R.id.back_img);
		back_img.setOnClickListener(this);
		progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
		no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
		no_data_text = (TextView) findViewById(R.id.no_data_text);
		no_data_text.setOnClickListener(this);
		scrollview01 = (ScrollView) findViewById(R.id.scrollview01);
		good_image_layout = (LinearLayout) findViewById(R.id.good_image_layout);
		good_name = (TextView) findViewById(R.id.good_name);
		good_price = (TextView) findViewById(R.id.good_price);
		good_local_price = (TextView) findViewById(R.id.good_local_price);
		good_desc = (TextView) findViewById(R.id.good_desc);
		add_cart_button = (Button) findViewById(R.id.add_cart_button);
		add_cart_button.setOnClickListener(this);
		comment_button = (Button) findViewById(R.id.comment_button);
		comment_button.setOnClickListener(this);
	}

	//获取商品详情
	private void SetGoodData() {
		String good_url = "http://www.shop.example/getGoodInfoById?good_id=" + good_id;
		StringRequest stringRequest = new StringRequest(Request.Method.GET, good_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Volley runs this on the main thread, so LoadGoodDetailView can update
						// views directly.
						good_result = response.toString();
						Log.e(TAG, "good_result=" + good_result);
						LoadGoodDetailView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						progress_bar_layout.setVisibility(View.GONE);
						no_data_text.setText("商品详情加载失败,点击重试");
						// Clickable so the same text acts as the retry button in onClick.
						no_data_text.setClickable(true);
						no_data_layout.setVisibility(View.VISIBLE);
					}
				});
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	}

	protected void LoadGoodDetailView() {
		progress_bar_layout.setVisibility(View.GONE);
		// Empty body or empty array means no product; no retry is offered because the text is made
		// non-clickable.
		if (good_result.equals("") || good_result.equals("[]")) {
			no_data_text.setText("该商品不存在或已下架");
			no_data_text.setClickable(false);
			no_data_layout.setVisibility(View.VISIBLE);
			return;
		}
		// The body is parsed directly as a single product object.
		local_good = new Gson().fromJson(good_result, GoodInfo.class);
		no_data_layout.setVisibility(View.GONE);
		scrollview01.setVisibility(View.VISIBLE);
		good_name.setText(local_good.getGoodName());
		//售价为原价乘以折扣率
		good_price.setText("￥" + decimalFormat.format(local_good.getGoodPrice() * local_good.getGoodSaleRate()));
		// When the product is on sale, the undiscounted price is also shown. For example, price
		// 100 and rate 0.85 display "￥85.00" and "100.00元".
		if (local_good.getGoodSale()) {
			good_local_price.setText(decimalFormat.format(local_good.getGoodPrice()) + "元");
			good_local_price.setVisibility(View.VISIBLE);
		}
		good_desc.setText(local_good.getGoodDesc());
		// A product without an image list simply shows no images.
		if (local_good.getGoodImageInfo_list() != null) {
			for (GoodImageInfo image : local_good.getGoodImageInfo_list()) {
				ImageView image_view = new ImageView(this);
				// Each image is full width and half the screen width tall, using the width stored
				// in AdvDataShare.
				image_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AdvDataShare.SCREEN_WIDTH / 2));
				image_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				good_image_layout.addView(image_view);
				ImageLoader.getInstance().displayImage("http://www.shop.example/" + image.getImageUrl(), image_view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img:
			finish();
			break;
		case R.id.no_data_text:
			// Restores the loading state before fetching again.
			no_data_layout.setVisibility(View.GONE);
			progress_bar_layout.setVisibility(View.VISIBLE);
			SetGoodData();
			break;
		case R.id.add_cart_button:
			// A user counts as logged out when userId is null or empty. TAG is set to "finish"
			// before the login screen opens.
			if (AdvDataShare.userId == null || AdvDataShare.userId.equals("")) {
				//未登录时点击跳转到登录界面
				AdvDataShare.TAG = "finish";
				startActivity(new Intent(this, LoadOrRegister.class));
			} else if (NetUtils.isConnect(this)) {
				AddProductCartTask();
			} else {
				ToastShow.getInstance(this).show("当前检测不到网络");
			}
			break;
		case R.id.comment_button:
			Intent comment_intent = new Intent(this, GoodCommentListActivity.class);
			// The comment list is opened for the same good_id this screen loaded.
			comment_intent.putExtra("good_id", good_id);
			startActivity(comment_intent);
			break;
		default:
			break;
		}
	}

	//加入购物车接口,采用post请求
	private void AddProductCartTask() {
		String add_cart_url = "http://www.catalog-service.example/addCartInfo";
		// POST request whose form body comes from the overridden getParams below.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, add_cart_url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						add_cart_result = response.toString();
						Log.e(TAG, "add_cart_result=" + add_cart_result);
						LoadAddProductCartAndView();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(TAG, "*****error=" + error.getMessage());
						ToastShow.getInstance(ProductDetail2Activity.this).show("加入购物车失败,请稍后再试");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("good_id", "" + good_id);
				map.put("user_id", AdvDataShare.userId);
				map.put("good_count", "1");
				// Sends the same discounted price shown on screen, formatted to two decimals; one
				// unit is added per tap.
				map.put("good_price", decimalFormat.format(local_good.getGoodPrice() * local_good.getGoodSaleRate()));
				map.put("good_name", local_good.getGoodName());
				map.put("cart_type", "0");
				return map;
			}
		};
		stringRequest.setTag(TAG);
		VolleyRequestUtil.getInstance(this).addToRequestQueue(stringRequest);
	}

	protected void LoadAddProductCartAndView() {
		try {
			// Success requires a JSON object whose ret field is the string "1". Any other value, a
			// missing key or unparsable text all end at the failure toast.
			if (new JSONObject(add_cart_result).getString("ret").equals("1")) {
				ToastShow.getInstance(this).show("添加到购物车成功");
				Intent intent01 = new Intent(this, ProductCartActivity.class);
				// Extras tell the cart screen which cart type to show and to display its back
				// button.
				intent01.putExtra("cart_type", 0);
				intent01.putExtra("need_back_img", 1);
				startActivity(intent01);
				// Returning here skips the failure toast below, which every other path reaches.
				return;
			}
		} catch (Exception e) {
			Log.e(TAG, "添加商品进购物车出现异常");
		}
		ToastShow.getInstance(this).show("添加到购物车失败");
	}

	@Override
	protected void onDestroy() {
		// Drops pending detail or cart requests so their callbacks do not touch a destroyed
		// activity.
		VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
		super.onDestroy();
	}
}
