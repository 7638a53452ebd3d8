/*
 * Backs a list of goods in which each row shows a checkbox, the first image, the name and a price
 * computed from the good's price and sale rate. SetDataList appends goods and marks every position
 * unchecked in item_is_checked, and getView reads that map together with good_list to bind each
 * recycled row. The checkbox and the image each carry their row position as a view tag. Clicks on
 * either come back to this adapter's onClick, which passes the position on to the matching
 * external listener.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.GoodInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norvilia.android.tsou.listener.GotoGoodDetailButtonlistener;
import norvilia.android.tsou.listener.OnCheckCartItemListener;
import norvilia.android.tsou.tuils.MyPreference;

public class TuanGouListAdapter extends BaseAdapter implements OnClickListener{
	private static final String TAG = "TuanGouListAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Rows are only appended or cleared here, so positions stay stable until ClearDataList runs.
	 */
	private List<GoodInfo> good_list = new ArrayList<GoodInfo>();	
    /**
     * Always gives two decimals, e.g. 12.5 becomes "12.50".
     */
    DecimalFormat decimalFormat=new DecimalFormat("0.00");
    
    private MyPreference mPreference;
    private GotoGoodDetailButtonlistener goto_detail_listener;
	
	public GotoGoodDetailButtonlistener getGoto_detail_listener() {
		return goto_detail_listener;
	}

	public void setGoto_detail_listener(
			GotoGoodDetailButtonlistener goto_detail_listener) {
		this.goto_detail_listener = goto_detail_listener;
	}

	public OnCheckCartItemListener getListener() {
		return listener;
	}

	public void setListener(OnCheckCartItemListener listener) {
		this.listener = listener;
	}

	/**
	 * 商品选中状态变化监听器
	 */
	private OnCheckCartItemListener listener;
	
	/**
	 *  是否被选中
	 *  的状态
	 */
	public Map<Integer, Boolean> item_is_checked = new HashMap<Integer, Boolean>();

	/**
	 * 作用：装载列表
	 * @param list
	 */
	public void SetDataList(List<GoodInfo> list)
	{
		// New goods go after the existing ones, and the loop then sets every position to false,
		// older ones included. With 10 loaded and 5 added, positions 0 to 14 all end up unchecked.
		good_list.addAll(list);
		for (int i = 0; i < good_list.size(); i++)
		{
			item_is_checked.put(i, false); 
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * 作用：返回列表
	 */
	public List<GoodInfo> GetDataList()
	{
		return good_list;
	}
	
	/**
	 * 作用：清空列表
	 */
	public void ClearDataList()
	{
		good_list.clear();
		// Clearing the map along with the list keeps positions from a previous load from being
		// reused.
		item_is_checked.clear();
		this.notifyDataSetChanged();
	}
	
	public TuanGouListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return good_list.size();
	}

	@Override
	public Object getItem(int position) {
		return good_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just its position, matching the keys used in item_is_checked and in the
		// view tags.
		return position;
	}
	
    /**
     * Keeps the looked-up child views of an inflated row, so a recycled row skips findViewById.
     */
    class HolderView
    {
    	CheckBox good_select;
    	ImageView tuangou_image;
		TextView tuangou_name;

		TextView true_price;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holder;
		if(convertView == null)
		{
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.tuangou_item, null);
			holder.good_select = (CheckBox) convertView.findViewById(R.id.good_select);
			
			holder.tuangou_image = (ImageView) convertView.findViewById(R.id.tuangou_image);
			holder.tuangou_name = (TextView) convertView.findViewById(R.id.tuangou_name);
			
			holder.true_price = (TextView) convertView.findViewById(R.id.true_price);
			// Storing the holder on the row is what lets the else branch recover it when the list
			// view hands back a recycled row.
			convertView.setTag(holder);
		}
		else
			holder = (HolderView) convertView.getTag();
		

		
		// A recycled row may now show a different position, so the tag and check state are reset
		// on every bind.
		holder.good_select.setTag(position);
		holder.good_select.setOnClickListener(this);
		holder.good_select.setChecked(item_is_checked.get(position));
		
		holder.tuangou_name.setText(good_list.get(position).getGoodName());
		Log.e(TAG, "good_list.getposition.getgoodprice="+good_list.get(position).getGoodPrice());
		Log.e(TAG, "good_list.get(position).getGoodSaleRate()="+good_list.get(position).getGoodSaleRate());
        // The displayed price is price times sale rate, e.g. 100 * 0.85 gives 85.0, shown as
        // "￥85.00".
        float price_one = good_list.get(position).getGoodPrice() * good_list.get(position).getGoodSaleRate();
        String p1 = decimalFormat.format(price_one);
		holder.true_price.setText("￥"+p1);
		
		holder.tuangou_image.setTag(position);
		holder.tuangou_image.setOnClickListener(this);
		
		String image_url = null;
		// Only the first image of the good is used; a missing or empty image list leaves image_url
		// null.
		if (good_list.get(position).getGoodImageInfo_list() !=null && good_list.get(position).getGoodImageInfo_list().size() > 0)
				image_url = good_list.get(position).getGoodImageInfo_list().get(0).getImageUrl();
		// A null URL or that one specific file name falls back to a fixed image, and any other
		// name is treated as a path relative to the shop host.
		if (image_url == null || image_url.equals("morenwtupian_1307584681375.jpg"))
		{
			image_url = "http://www.shop.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
		}
		else
			image_url = "http://www.shop.example/" + image_url;
		// The shared ImageLoader loads asynchronously and sets the bitmap on the view when it is
		// ready.
		ImageLoader.getInstance().displayImage(image_url, holder.tuangou_image);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The checkbox and the image share this listener, so the view id decides which callback
		// runs.
		switch (v.getId())
		{
		case R.id.good_select:
			if (getListener() != null)
			{
				// The tag holds the row position set in getView, and isChecked already reflects
				// the state after the click.
				getListener().onCheckCartItem((Integer)v.getTag(), ((CheckBox)v).isChecked());
			}
			break;
		case R.id.tuangou_image:
			if (getGoto_detail_listener() != null)
			{
				getGoto_detail_listener().onClickGotoGoodDetail((Integer)v.getTag());
			}
		}
	}
	
	class ImageInfo
	{
		Bitmap bitmap;
	}

}
