/*
 * Shows GoodInfo products in rows with a name, sale price, struck-through list price, units sold,
 * comment count and a picture. SetDataList appends products and ClearDataList empties them, and
 * both call notifyDataSetChanged; GetDataList returns the live list. getView computes the sale
 * price from the list price and the sale rate and formats it to two decimals. It builds the image
 * address from the first image's file name under a fixed shop image folder, and falls back to a
 * fixed default picture.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.GoodInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.MyPreference;

public class GoodListAdapter2 extends BaseAdapter{
	private static final String TAG = "GoodListAdapter";
	private LayoutInflater mInflater ;
	private Context mContext;
	private List<GoodInfo>  good_list=new ArrayList<GoodInfo>();
	private MyPreference mPreference;
	public GoodListAdapter2(Context paramContext, MyPreference mPreference){
		mContext=paramContext;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends, so repeated calls add rows; ClearDataList resets the list.
	 */
	public void SetDataList(List<GoodInfo> localinfo_list){
		this.good_list.addAll(localinfo_list);
		notifyDataSetChanged();
	}
	public List<GoodInfo> GetDataList(){
		return good_list;
	}
	public void ClearDataList(){
		this.good_list.clear();	
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		// Views are looked up once per inflated row and kept in the tag for recycled rows.
		if(convertView==null){
			holder=new HolderView();
			convertView=mInflater.inflate(R.layout.good_item, null);
			holder.good_image=(ImageView)convertView.findViewById(R.id.good_image);
			holder.good_name=(TextView)convertView.findViewById(R.id.good_title);
			// The holder field good_createDate is bound to the good_price view and receives the
			// sale price.
			holder.good_createDate=(TextView)convertView.findViewById(R.id.good_price);
			holder.good_before_price=(TextView)convertView.findViewById(R.id.good_before_price);
			holder.good_xiaoliang = (TextView) convertView.findViewById(R.id.good_xiaoliang);
			holder.good_comment_count = (TextView) convertView.findViewById(R.id.good_comment_count);
			convertView.setTag(holder);
		}else{
			holder=(HolderView)convertView.getTag();
		}
		holder.good_name.setText(good_list.get(position).getGoodName());
		// sale price = list price * sale rate
		float price = good_list.get(position).getGoodPrice()*good_list.get(position).getGoodSaleRate();
		// For example, a price of 100 with a rate of 0.85 gives 85.0, shown as 85.00;
		// DecimalFormat rounds half-even by default.
		DecimalFormat df = new DecimalFormat("0.00");
		String p = df.format(price);
		holder.good_createDate.setText("￥"+ p);
		holder.good_before_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);   
		// The list price is printed as the float's default string, for example 100.0, unlike the
		// two-decimal sale price.
		holder.good_before_price.setText("￥"+ good_list.get(position).getGoodPrice());  
		holder.good_xiaoliang.setText("已售出" + good_list.get(position).getGoodCount() + "件");
		holder.good_comment_count.setText(good_list.get(position).getComment_num() + "评论");
		String image_url = null;
		// Only the product's first image is used. A null or empty image list leaves image_url
		// null, which leads to the default picture.
		if(good_list.get(position).getGoodImageInfo_list() != null && good_list.get(position).getGoodImageInfo_list().size() >0){
			image_url =good_list.get(position).getGoodImageInfo_list().get(0).getImageUrl();
		}
		if(image_url != null && ! image_url.contains("morenwtupian_1307584681375.jpg")){
			// Only the part after the last slash is kept, so a stored path a/b/x.jpg becomes x.jpg
			// under the shop image folder; a path with no slash is kept whole because lastIndexOf
			// returns -1.
			image_url="http://www.portal.example//3gbuilder/shop_image/"+image_url.substring(image_url.lastIndexOf("/") + 1, image_url.length());
		}else{
			// Used when there is no image or when the image name contains the marker file name.
			image_url="http://www.portal.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
		}
	Log.e(TAG, "image_url=" + image_url);
		// Runs on every bind, including for the default picture, so each row's image comes through
		// ImageLoader asynchronously.
		ImageLoader.getInstance().displayImage(image_url
				, holder.good_image);
		return convertView;
	}

	class HolderView{
		ImageView good_image;
		TextView good_name;
		TextView good_createDate;
		ImageView good_style_img;
		TextView good_before_price;
		TextView good_xiaoliang;
		TextView good_comment_count;
	}
}
