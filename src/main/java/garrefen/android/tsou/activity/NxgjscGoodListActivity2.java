/*
 * Shows a paged list of goods for one category, topped by an auto-scrolling banner of category ads
 * when any exist. Every load (first open, retry, pull-to-refresh and load-more) runs the same
 * chain: fetch the ads with Volley, build the banner header if ads came back, then fetch one page
 * of goods. The goods fetch still runs if the ads fetch fails. Paging state lives in datapage,
 * which is sent as a zero-based page index and advanced after each shown page. isFirst keeps the
 * first load from ending a pull gesture that never started, and extras from the launching Intent
 * decide whether the top bar and back button show.
 */
package garrefen.android.tsou.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.CategoryAdvertiseInfo;
import cn.sylavik.bean.GoodInfo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.zszpw_9.widget.BannerGallery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.jingchen.pulltorefresh.pullableview.PullableListView;

import lorberel.android.tsou.adapter.BannerGalleryAdapter5;
import lorberel.android.tsou.adapter.NxgjscGoodListAdapter2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import norvilia.android.tsou.tuils.VolleyRequestUtil;

/**
 * The activity is its own listener for clicks, pull gestures, and the banner's item clicks and
 * selections, all registered in InitView and MakeAdvDataAndView.
 */
public class NxgjscGoodListActivity2 extends Activity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "NxgjscGoodListActivity";
    private ImageButton back_img, good_search_button;
    private RelativeLayout top_layout, no_data_layout, progress_bar_layout,
            top_search_layout;
    private PullToRefreshLayout ptrl;
    private PullableListView contact_listview;
    /**
     * Holds only the most recent page of goods: SetGoodListData clears it before every request,
     * and MakeGoodListDataAndView fills it from the response.
     */
    private List<GoodInfo> good_list = new ArrayList<GoodInfo>();
    private EditText top_search_edit;
    private TextView top_title;
    private TextView no_data_text;
    /**
     * Raw JSON text of the last goods response; an empty string or "[]" means there is nothing to
     * parse.
     */
    private String good_data_str = "";
    private int datapage = 1;// 当前页
    private static final int PAGESIZE = 10;// 每页加载的数据量
    private boolean isfinish = false;
    /**
     * Stays true until a goods response reaches MakeGoodListDataAndView; while true the pull
     * layout is not told to finish, because that load was not started by a pull.
     */
    private boolean isFirst = true;
    // -----------------------------顶部的数据-----------------------------------
    private BannerGallery gallery;
    private FrameLayout gallery_layout, gallery_down_layout;
    private BannerGalleryAdapter5 adapter2;
    private TextView gallery_text;
    private LinearLayout advertise_layout, gallery_point_line;
    private ImageView cover_image;
    /**
     * Banner header, inflated once in InitView and added to the list only when ads arrive.
     */
    private View view;
    /**
     * Ads of the current category; cleared before each ads request, refilled from its response,
     * and read by the dot row and by the selection and click handlers.
     */
    private List<CategoryAdvertiseInfo> top_content_list = new ArrayList<CategoryAdvertiseInfo>();
    private String good_adv_str = "";
    private NxgjscGoodListAdapter2 adapter;
    //------------------------------穿过来的值-----------------------------
    private Integer category_id;
    private String category_name;
    /**
     * need_back_img 1 hides the back button; need_top_flag 1 hides the top bar and turns the back
     * key into a broadcast.
     */
    private int need_back_img;
    private int need_top_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nxgjsc_good_list_2);
        adapter2 = new BannerGalleryAdapter5(this);
        adapter =new NxgjscGoodListAdapter2(this);

        Intent incomeIntent = this.getIntent();
        // Bundle.getInt returns 0 when the extra is absent, so a missing category id requests
        // category 0.
        category_id = incomeIntent.getExtras().getInt("category_id");
        category_name = incomeIntent.getExtras().getString("category_name");
        need_back_img = incomeIntent.getExtras().getInt("need_back_img");
        need_top_flag = incomeIntent.getExtras().getInt("need_top_flag");

        Log.d(TAG, "***category_id=" + category_id);
        Log.d(TAG, "***category_name=" + category_name);
        Log.d(TAG, "***need_back_img=" + need_back_img);
        Log.d(TAG, "***need_top_flag=" + need_top_flag);


        // InitView must run before the first load, because the network callbacks use the views and
        // the header it looks up.
        InitView();
        SetGoodAdvData();
    }

    /**
     * 加载数据
     */
    private void SetGoodAdvData() {
        if (top_content_list != null && top_content_list.size() > 0) {
            top_content_list.clear();
        }
        // Both the success and error paths of this request go on to SetGoodListData, so the goods
        // always load after the ads attempt, with or without a banner.
        String good_adv_url = "http://www.garrefen.example/getCategoryAdvertiseInfo?category_id=" + category_id;
        JsonArrayRequest request = new JsonArrayRequest(good_adv_url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        good_adv_str = response.toString();
                        Log.e(TAG, "*****good_adv_str=" + good_adv_str);
                        MakeAdvDataAndView();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "*****error=" + error.getMessage());
                SetGoodListData();
            }
        });
        // The tag lets onDestroy cancel this request.
        request.setTag(TAG);
        VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
    }

    protected void MakeAdvDataAndView() {
        // An empty body or an empty JSON array leaves top_content_list empty, so no banner header
        // is added and the goods load directly.
        if (!good_adv_str.equals("") && !good_adv_str.equals("[]")) {
            Gson gson = new Gson();
            Type listtype = new TypeToken<ArrayList<CategoryAdvertiseInfo>>() {
            }.getType();
            top_content_list.addAll((List<CategoryAdvertiseInfo>) gson.fromJson(good_adv_str, listtype));
            Log.d(TAG, "当前商品分类下的广告位数量是:" + top_content_list.size());
        }
        if (top_content_list.size() > 0) {
            // This runs on every refresh and load-more; without the check a second banner header
            // would be added to the list.
            if (contact_listview.getHeaderViewsCount() == 0) {
                contact_listview.addHeaderView(view);
            }
            initGalleryPoint();
            adapter2.SetAdvList(top_content_list);
            gallery.setAutoScroll(true);
            gallery.setAdapter(adapter2);
            // Starts the banner in the middle of the adapter's range; the selection and click
            // handlers reduce positions modulo the ad count, so any position maps back to an ad.
            gallery.setSelection(adapter2.getCount() / 2);
            gallery.setOnItemSelectedListener(this);
        }

        SetGoodListData();
    }

    /**
     * 加载商品数据
     */
    private void SetGoodListData() {
        if (good_list != null && good_list.size() > 0) {
            good_list.clear();
        }
        // gotopage is zero-based: datapage 1 asks for page 0 and datapage 3 for page 2. The page
        // size is written as 10 here, matching PAGESIZE, which is used to detect the last page.
        String good_url = "http://www.garrefen.example/findPageGoodInfoList" + "?" + "category_id=" + category_id
                + "&door_id=4690" + "&gotopage=" + (datapage - 1)
                + "&pagesize=10" + "&good_search_type=1";
        JsonArrayRequest request = new JsonArrayRequest(good_url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        good_data_str = response.toString();
                        Log.e(TAG, "*****good_data_str=" + good_data_str);
                        MakeGoodListDataAndView();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "*****error=" + error.getMessage());
                progress_bar_layout.setVisibility(View.GONE);
                // The first load has no pull gesture in progress, so the layout is only told to
                // finish once isFirst has been cleared.
                if (!isFirst) {
                    ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                    ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
                // The failure message is made clickable, so tapping it restarts the whole load
                // through onClick.
                no_data_text.setText("商品数据加载失败,点击重试");
                no_data_text.setClickable(true);
                no_data_layout.setVisibility(View.VISIBLE);
            }
        });
        request.setTag(TAG);
        VolleyRequestUtil.getInstance(this).addToRequestQueue(request);
    }

    protected void MakeGoodListDataAndView() {
        if (!good_data_str.equals("") && !good_data_str.equals("[]")) {
            Gson gson = new Gson();
            Type listtype = new TypeToken<ArrayList<GoodInfo>>() {
            }.getType();
            good_list.addAll((List<GoodInfo>) gson.fromJson(good_data_str, listtype));
            Log.e(TAG, "------good_list.size=" + good_list.size());
        }
        // Only an empty first page shows the no-goods message. An empty later page falls through
        // to the else branch, where its size 0 is below PAGESIZE and load-more is switched off.
        if (good_list.size() == 0 && datapage == 1) {
            progress_bar_layout.setVisibility(View.GONE);
            if (!isFirst) {
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else {
                isFirst = false;
            }
            no_data_text.setText("暂未添加任何商品");
            no_data_text.setClickable(false);
            no_data_layout.setVisibility(View.VISIBLE);
        } else {
            progress_bar_layout.setVisibility(View.GONE);
            no_data_layout.setVisibility(View.GONE);
            if (!isFirst) {
                // 每次数据加载完，必须调用ptrl的loadmoreFinish或者refreshFinish改变ui状况，重新回归初始状态
                ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
                ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            } else {
                isFirst = false;
            }
            // Makes the list visible again after a retry in onClick hid it.
            ptrl.setVisibility(View.VISIBLE);
            adapter.SetDataList(good_list);
            contact_listview.setAdapter(adapter);
            // After a load-more, scrolls to the first row of the page just loaded: two goods a row,
            // below the banner. For example, with datapage 3 and a banner this is row
            // 1+(3-1)*10/2 = 11, before datapage moves on to 4. Page 1 stays at the top.
            if (datapage > 1) contact_listview.setSelection(contact_listview.getHeaderViewsCount() + (datapage - 1) * PAGESIZE / 2);
            // Advanced only after a page is shown, so a failed request asks for the same page
            // again on the next pull.
            datapage++;
            // A short page, for example 7 goods, is taken as the last one and stops pulling up for
            // more until onRefresh turns it back on.
            if (good_list.size() < PAGESIZE) {
                contact_listview.setCan_shangla(false);
            }
        }
    }


    /**
     * 广告圆点显示效果
     */
    public void initGalleryPoint() {
        // Builds one dot per ad with the first one lit; onItemSelected later rebuilds the row for
        // whichever ad is selected.
        for (int i = 0; i < top_content_list.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            if (i == 0) {
                imageView.setImageResource(R.drawable.bt_roll2);
            } else {
                imageView.setImageResource(R.drawable.bt_roll);
            }
            gallery_point_line.addView(imageView);
        }
    }

    /**
     * 初始化控件
     */
    private void InitView() {
        // Inflated without a parent so it can be added to the list as a header view later.
        view = LayoutInflater.from(this).inflate(R.layout.zsklmy_top_gallery_view, null);
        back_img = (ImageButton) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        good_search_button = (ImageButton) findViewById(R.id.good_search_button);
        good_search_button.setOnClickListener(this);
        top_layout = (RelativeLayout) findViewById(R.id.top_layout);
        top_search_layout = (RelativeLayout) findViewById(R.id.top_search_layout);
        // An embedding screen that supplies its own top bar passes need_top_flag 1 to hide this
        // one.
        if (need_top_flag == 1) {
            top_layout.setVisibility(View.GONE);
        }
        if (need_back_img == 1) {
            back_img.setVisibility(View.GONE);
        }

        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText(category_name);
        top_search_edit = (EditText) findViewById(R.id.top_search_edit);
        top_search_edit.setOnClickListener(this);
        no_data_layout = (RelativeLayout) findViewById(R.id.no_data_layout);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        no_data_text.setOnClickListener(this);
        progress_bar_layout = (RelativeLayout) findViewById(R.id.progress_bar_layout);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        ptrl.setOnRefreshListener(this);
        contact_listview = (PullableListView) findViewById(R.id.contact_listview);

        gallery = (BannerGallery) view.findViewById(R.id.gallery);
        gallery.setSoundEffectsEnabled(false);
        gallery.setOnItemClickListener(this);
        gallery_text = (TextView) view.findViewById(R.id.gallery_text);
        gallery_layout = (FrameLayout) view.findViewById(R.id.gallery_layout);
        LinearLayout.LayoutParams galleryLayoutParams2 = (LinearLayout.LayoutParams) gallery_layout
                .getLayoutParams();
        // Sizes the banner to the stored screen width and half that height; for example, 1080 wide
        // gives 540 high.
        galleryLayoutParams2.width = AdvDataShare.SCREEN_WIDTH;
        galleryLayoutParams2.height = (int) (galleryLayoutParams2.width / 2.0f);
        gallery_layout.setLayoutParams(galleryLayoutParams2);

        gallery_point_line = (LinearLayout) view.findViewById(R.id.gallery_point_line);
        gallery_down_layout = (FrameLayout) view.findViewById(R.id.gallery_down_layout);
        gallery_point_line.destroyDrawingCache();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.no_data_text:
                // Retry hides the list, shows the spinner and restarts from the ads request.
                ptrl.setVisibility(View.GONE);
                progress_bar_layout.setVisibility(View.VISIBLE);
                no_data_layout.setVisibility(View.GONE);
                SetGoodAdvData();
                break;
            case R.id.good_search_button:
            case R.id.top_search_edit:
                Intent searchintent = new Intent(this,
                        NxgjscSearchGoodListActivity.class);
                // Opens the search screen with an empty search word, search type 1 and the current
                // category.
                searchintent.putExtra("search_word", "");
                searchintent.putExtra("search_type", 1);
                searchintent.putExtra("category_id", category_id);
                startActivity(searchintent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh restarts at page 1, re-enables load-more and empties the adapter before
        // reloading both ads and goods.
        datapage = 1;
        contact_listview.setCan_shangla(true);
        adapter.ClearList();
        SetGoodAdvData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Load-more also goes through the ads request first; datapage, already advanced after the
        // last shown page, selects the next page.
        SetGoodAdvData();
    }

    @Override
    protected void onDestroy() {
        // Cancels by the tag that both requests carry, so no callback touches the views after the
        // activity is gone.
        VolleyRequestUtil.getInstance(this).cancelRequest(TAG);
        if (good_list != null && good_list.size() > 0) {
            good_list.clear();
        }
        if (top_content_list != null && top_content_list.size() > 0) {
            top_content_list.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Rebuilds the dot row on every selection and lights the dot at position modulo the ad
        // count; for example, with 3 ads, position 7 lights dot 1.
        gallery_point_line.removeAllViews();
        for (int i = 0; i < top_content_list.size(); i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(10, 0, 0, 0);
            imageView.setLayoutParams(layoutParams);
            if (i == position % top_content_list.size()) {
                imageView.setImageResource(R.drawable.bt_roll2);
            } else {
                imageView.setImageResource(R.drawable.bt_roll);
            }
            gallery_point_line.addView(imageView);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.e(TAG, "子控件调用了back事件");
                // 按了返回键
                if (need_top_flag == 1) {
                    Intent intent = new Intent("TOP_MENU_NEWS_LIST_END");
                    sendBroadcast(intent);
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.gallery) {
            // Ad type 0 opens its advertiseUrl in a web view, type 1 treats that same field as a
            // goods id for the product detail screen, and any other type does nothing.
            if (adapter2.getDataList().get(position % adapter2.getDataList().size()).getAdvertiseTypeId() == 0) {
                Intent i = new Intent(this,
                        SingleWebViewActivity.class);
                i.putExtra("web_title", "广告");
                i.putExtra("web_url", adapter2.getDataList().get(position % adapter2.getDataList().size()).getAdvertiseUrl());
                startActivity(i);
            } else if (adapter2.getDataList().get(position % adapter2.getDataList().size()).getAdvertiseTypeId() == 1) {
                Intent intent = new Intent(this, ProductDetail2Activity.class);
                // For type 1 ads the URL field must hold a decimal integer, since Integer.parseInt
                // throws NumberFormatException otherwise.
                intent.putExtra("good_id", Integer.parseInt(adapter2.getDataList().get(position % adapter2.getDataList().size()).getAdvertiseUrl()));
                intent.putExtra("good_type", 0);
                startActivity(intent);
            }

        }

    }
}
