/*
 * Shows goods two per row, so getCount reports half the goods rounded up, and row p shows goods 2p
 * and 2p+1. getView sizes both cells from the screen metrics in AdvDataShare. It fills each cell
 * with a name, a discounted price, an original price when the good is on sale, and the first
 * image. Each cell is tagged with its absolute index into the flat list. The adapter is its own
 * click listener: onClick reads that tag back and opens ProductDetail2Activity for the chosen
 * good. SetDataList appends, ClearList empties, and each then notifies the list.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.ProductDetail2Activity;
import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.MyPreference;

public class NxgjscGoodListAdapter2 extends BaseAdapter implements View.OnClickListener{
	private static final String TAG="NxgjscGoodListAdapter2";
	/**
	 * One formatter is shared by every cell and always gives two decimals.
	 */
	DecimalFormat decimalFormat=new DecimalFormat("0.00");
	private Context mContext;
	private LayoutInflater mInflater;
	private MyPreference mPreference;
	/**
	 * A flat list of goods in which each two consecutive entries make one row.
	 */
	private List<GoodInfo> data_list=new ArrayList<GoodInfo>();
	public NxgjscGoodListAdapter2(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends, so a replacement set needs ClearList first.
	 */
	public void SetDataList(List<GoodInfo> list){
		data_list.addAll(list);
		notifyDataSetChanged();
	}
	public List<GoodInfo> getDataList(){
		return data_list;
	}
	public void ClearList(){
		data_list.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		
		// Rounds the number of goods up to whole rows: 4 goods give 2 rows, 5 give 3 and 0 give 0.
		return data_list.size()%2==0?data_list.size()/2:data_list.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		return data_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		// Inflated rows cache their child views in a holder stored as the view tag.
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.nxgjsc_list_good_item, null);
			holder.good_one_layout = (RelativeLayout)convertView.findViewById(R.id.good_one_layout);
			holder.good_two_layout = (RelativeLayout)convertView.findViewById(R.id.good_two_layout);
			
			holder.good_one_image=(ImageView)convertView.findViewById(R.id.good_one_image);
			holder.good_two_image=(ImageView)convertView.findViewById(R.id.good_two_image);
			
			holder.good_one_name=(TextView)convertView.findViewById(R.id.good_one_name);
			holder.good_two_name=(TextView)convertView.findViewById(R.id.good_two_name);
			holder.good_one_price=(TextView)convertView.findViewById(R.id.good_one_price);
			holder.good_two_price=(TextView)convertView.findViewById(R.id.good_two_price);
			holder.good_one_local_price=(TextView)convertView.findViewById(R.id.good_one_local_price);
			holder.good_two_local_price=(TextView)convertView.findViewById(R.id.good_two_local_price);
			
			convertView.setTag(holder);
			
		}
		else {
			holder = (HolderView) convertView.getTag();
			// A reused row may still show the original-price label of the good it held before.
			// Both labels are hidden here and shown again below only when the new good is on sale.
			holder.good_one_local_price.setVisibility(View.GONE);
			holder.good_two_local_price.setVisibility(View.GONE);
		}
		
		// Each cell is half the screen width, less 30dp in pixels, plus 5px, with a 292:434
		// aspect; at width 720 and 320 dpi that is (720-60)/2+5=335 wide by
		// (int)(335*434/292.0)=497 high.
		LinearLayout.LayoutParams lps2=(LinearLayout.LayoutParams) holder.good_one_layout.getLayoutParams();
		lps2.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2+5);
		lps2.height=(int) (lps2.width*434/292.0);
		
		// The images are squares of the same half width without the 5px, which is 330x330 in that
		// example.
		RelativeLayout.LayoutParams lps=(RelativeLayout.LayoutParams) holder.good_one_image.getLayoutParams();
		
		lps.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2);
		lps.height=lps.width;
		
		LinearLayout.LayoutParams lps3=(LinearLayout.LayoutParams) holder.good_two_layout.getLayoutParams();
		lps3.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2+5);
		lps3.height=(int) (lps3.width*434/292.0);

		RelativeLayout.LayoutParams lps4=(RelativeLayout.LayoutParams) holder.good_two_image.getLayoutParams();
		lps4.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2);
		lps4.height=lps4.width;
		
		// With an even count every row holds two goods; with an odd count only the last row holds
		// a single good.
		if(data_list.size()%2==0){
			// The tag stores the absolute index into data_list that onClick uses, so row 3 tags
			// its cells 6 and 7.
			holder.good_one_layout.setTag(position*2);
			holder.good_one_layout.setOnClickListener(this);
			holder.good_one_layout.setVisibility(View.VISIBLE);
			holder.good_one_name.setText(data_list.get(position*2).getGoodName());
			// The sale price is the list price times the sale rate, so 200*0.5 shows "￥100.00".
			float price_one=data_list.get(position*2).getGoodPrice()*data_list.get(position*2).getGoodSaleRate();
			String p1=decimalFormat.format(price_one);
			holder.good_one_price.setText("￥"+p1);
			// When the good is on sale, the undiscounted list price is shown as a second label
			// with a 元 suffix.
			if(data_list.get(position*2).getGoodSale()){
				float	local_price=data_list.get(position*2).getGoodPrice();
				String p3=decimalFormat.format(local_price);
				holder.good_one_local_price.setText(p3+"元");
				holder.good_one_local_price.setVisibility(View.VISIBLE);
			}
			
			String image_one_url=null;
			if(data_list.get(position*2).getGoodImageInfo_list()!=null &&data_list.get(position*2).getGoodImageInfo_list().size()>0)
				image_one_url=data_list.get(position*2).getGoodImageInfo_list().get(0).getImageUrl();
			// Falls back to a fixed default image when the good has no images or its first image
			// is the placeholder name. Otherwise only the file name after the last slash is
			// appended to the shop image path, and a name with no slash is kept whole.
			if(image_one_url!=null && !image_one_url.contains("morenwtupian_1307584681375.jpg")){
				image_one_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_one_url.substring(image_one_url.lastIndexOf("/")+1, image_one_url.length());
			}else{
				image_one_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
			}
			Log.e(TAG, "image_one_url="+image_one_url);
			ImageLoader.getInstance().displayImage(image_one_url, holder.good_one_image);	

			
			// Index 2p+1 exists here because an even count fills every row.
			holder.good_two_layout.setTag(position*2+1);
			holder.good_two_layout.setOnClickListener(this);
			// Set visible again because this view may be a recycled last row of an odd list whose
			// second cell was hidden.
			holder.good_two_layout.setVisibility(View.VISIBLE);
			holder.good_two_name.setText(data_list.get(position*2+1).getGoodName());
			float price_two=data_list.get(position*2+1).getGoodPrice()*data_list.get(position*2+1).getGoodSaleRate();
			String p2=decimalFormat.format(price_two);
			holder.good_two_price.setText("￥"+p2);
			if(data_list.get(position*2+1).getGoodSale()){
				float	local_price=data_list.get(position*2+1).getGoodPrice();
				String p4=decimalFormat.format(local_price);
				holder.good_two_local_price.setText(p4+"元");
				holder.good_two_local_price.setVisibility(View.VISIBLE);
			}	
			
			String image_two_url=null;
			if(data_list.get(position*2+1).getGoodImageInfo_list()!=null &&data_list.get(position*2+1).getGoodImageInfo_list().size()>0)
				image_two_url=data_list.get(position*2+1).getGoodImageInfo_list().get(0).getImageUrl();
			if(image_two_url!=null && !image_two_url.contains("morenwtupian_1307584681375.jpg")){
				image_two_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_two_url.substring(image_two_url.lastIndexOf("/")+1,image_two_url.length());
			}else{
				image_two_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
			}			
			Log.e(TAG, "image_two_url="+image_two_url);
			ImageLoader.getInstance().displayImage(image_two_url, holder.good_two_image);	
		}else{
			// This is the last row of an odd list: with 5 goods there are 3 rows, and row 2 shows
			// only index 4.
			if(position+1==getCount()){
				// INVISIBLE keeps the empty cell's space in the row, unlike GONE.
				holder.good_two_layout.setVisibility(View.INVISIBLE);
				holder.good_one_layout.setTag(position*2);
				holder.good_one_layout.setOnClickListener(this);
				holder.good_one_layout.setVisibility(View.VISIBLE);
				holder.good_one_name.setText(data_list.get(position*2).getGoodName());
				float price_one=data_list.get(position*2).getGoodPrice()*data_list.get(position*2).getGoodSaleRate();
				String p1=decimalFormat.format(price_one);
				holder.good_one_price.setText("￥"+p1);
				if(data_list.get(position*2).getGoodSale()){
					float	local_price=data_list.get(position*2).getGoodPrice();
					String p5=decimalFormat.format(local_price);
					holder.good_one_local_price.setText(p5+"元");
					holder.good_one_local_price.setVisibility(View.VISIBLE);
				}
				
				String image_one_url=null;
				if(data_list.get(position*2).getGoodImageInfo_list()!=null &&data_list.get(position*2).getGoodImageInfo_list().size()>0)
					image_one_url=data_list.get(position*2).getGoodImageInfo_list().get(0).getImageUrl();
				if(image_one_url!=null && !image_one_url.contains("morenwtupian_1307584681375.jpg")){
					image_one_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_one_url.substring(image_one_url.lastIndexOf("/")+1, image_one_url.length());
				}else{
					image_one_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
				}
				Log.e(TAG, "image_one_url="+image_one_url);
				ImageLoader.getInstance().displayImage(image_one_url, holder.good_one_image);	
			}
			else{
				// Any other row of an odd list is full, and its index 2p+1 is at most n-2, so both
				// cells are filled as in the even case.
				holder.good_one_layout.setTag(position*2);
				holder.good_one_layout.setOnClickListener(this);
				holder.good_one_layout.setVisibility(View.VISIBLE);
				holder.good_one_name.setText(data_list.get(position*2).getGoodName());
				float price_one=data_list.get(position*2).getGoodPrice()*data_list.get(position*2).getGoodSaleRate();
				String p1=decimalFormat.format(price_one);				
				holder.good_one_price.setText("￥"+p1);
				if(data_list.get(position*2).getGoodSale()){
					float	local_price=data_list.get(position*2).getGoodPrice();
					String p6=decimalFormat.format(local_price);
					holder.good_one_local_price.setText(p6+"元");
					holder.good_one_local_price.setVisibility(View.VISIBLE);
				}
				
				String image_one_url=null;
				if(data_list.get(position*2).getGoodImageInfo_list()!=null &&data_list.get(position*2).getGoodImageInfo_list().size()>0)
					image_one_url=data_list.get(position*2).getGoodImageInfo_list().get(0).getImageUrl();
				if(image_one_url!=null && !image_one_url.contains("morenwtupian_1307584681375.jpg")){
					image_one_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_one_url.substring(image_one_url.lastIndexOf("/")+1, image_one_url.length());
				}else{
					image_one_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
				}
				Log.e(TAG, "image_one_url="+image_one_url);
				ImageLoader.getInstance().displayImage(image_one_url, holder.good_one_image);	
				
				holder.good_two_layout.setTag(position*2+1);
				holder.good_two_layout.setOnClickListener(this);
				// The visibility is restored in case this view was recycled from a last row whose
				// second cell was hidden.
				holder.good_two_layout.setVisibility(View.VISIBLE);
				holder.good_two_name.setText(data_list.get(position*2+1).getGoodName());	
				float price_two=data_list.get(position*2+1).getGoodPrice()*data_list.get(position*2+1).getGoodSaleRate();
				String p2=decimalFormat.format(price_two);		
				holder.good_two_price.setText("￥"+p2);
				if(data_list.get(position*2+1).getGoodSale()){
					float	local_price=data_list.get(position*2+1).getGoodPrice();
					String p7=decimalFormat.format(local_price);
					holder.good_two_local_price.setText(p7+"元");
					holder.good_two_local_price.setVisibility(View.VISIBLE);
				}
				
				String image_two_url=null;
				if(data_list.get(position*2+1).getGoodImageInfo_list()!=null &&data_list.get(position*2+1).getGoodImageInfo_list().size()>0)
					image_two_url=data_list.get(position*2+1).getGoodImageInfo_list().get(0).getImageUrl();
				if(image_two_url!=null && !image_two_url.contains("morenwtupian_1307584681375.jpg")){
					image_two_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_two_url.substring(image_two_url.lastIndexOf("/")+1,image_two_url.length());
				}else{
					image_two_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";
				}			
				Log.e(TAG, "image_two_url="+image_two_url);
				ImageLoader.getInstance().displayImage(image_two_url, holder.good_two_image);	
			}
		}
		
		return convertView;
	}

 

	@Override
	public void onClick(View arg0) {
		// Both cells open the same detail screen and differ only in the index carried by their
		// tag.
		switch (arg0.getId()) {
		case R.id.good_one_layout:
			// The tag holds the absolute index set in getView, so no row arithmetic is needed
			// here.
			int local_position=(Integer) arg0.getTag();
			Log.d(TAG, "local_position="+local_position);
			Intent intent=new Intent(mContext,ProductDetail2Activity.class);
			intent.putExtra("good_id", data_list.get(local_position).getGoodId());
			// This adapter always passes 0 as good_type.
			intent.putExtra("good_type", 0);
			mContext.startActivity(intent);
			break;
		case R.id.good_two_layout:
			int local_position2=(Integer) arg0.getTag();
			Log.d(TAG, "local_position2="+local_position2);
			Intent intent2=new Intent(mContext,ProductDetail2Activity.class);
			intent2.putExtra("good_id", data_list.get(local_position2).getGoodId());
			intent2.putExtra("good_type", 0);
			mContext.startActivity(intent2);			
			break;
		default:
			break;
		}
	}

	/**
	 * One holder per row, with views for both cells.
	 */
	class HolderView{
		RelativeLayout good_one_layout;
		RelativeLayout good_two_layout;
		ImageView good_one_image;
		ImageView good_two_image;
		TextView good_one_name;
		TextView good_two_name;
		TextView good_one_price;
		TextView good_two_price;
		TextView good_one_local_price;
		TextView good_two_local_price;
	}

}
