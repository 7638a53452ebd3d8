/*
 * Binds a list of goods to one-per-row list items, each showing a name, a discounted price and the
 * first product image. Callers append goods with SetDataList and empty the list with
 * ClearDataList, and both notify the list so rows are rebuilt. getView inflates or reuses a row,
 * sizes its background and image from the screen metrics in AdvDataShare, formats the price and
 * hands the image URL to the shared ImageLoader instance.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.GoodInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.tuils.MyPreference;

//商品一行显示一个
public class NxgjscGoodListAdapter extends BaseAdapter {
	private static final String TAG="NxgjscGoodListAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private MyPreference mPreference;
	/**
	 * Backing list for every row: it grows only through SetDataList and shrinks only through
	 * ClearDataList.
	 */
	private List<GoodInfo> good_list=new ArrayList<GoodInfo>();

	public NxgjscGoodListAdapter(Context context, MyPreference mPreference) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mPreference = new MyPreference(mContext);
	}
	/**
	 * Appends rather than replaces, so showing a fresh set needs ClearDataList first.
	 */
	public void SetDataList(List<GoodInfo> list){
		good_list.addAll(list);
		notifyDataSetChanged();
		
	}
	/**
	 * Returns the live backing list, so edits made through it show only after the next notify.
	 */
	public List<GoodInfo> GetDataList(){
		return good_list;		
	}
	public void ClearDataList(){
		good_list.clear();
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
		HolderView holder;
		// Child lookups run once per inflated row and are cached in the view's tag for reuse.
		if (convertView == null) {
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.nxgjsc_good_item, null);
			
			holder.good_list_bg = (RelativeLayout)convertView.findViewById(R.id.good_list_bg);
			holder.good_image=(ImageView)convertView.findViewById(R.id.good_image);
			holder.good_name=(TextView)convertView.findViewById(R.id.good_name);
			holder.good_price=(TextView)convertView.findViewById(R.id.good_price);
			convertView.setTag(holder);
			
		}
		else {
			holder = (HolderView) convertView.getTag();
		}
		
		
		LinearLayout.LayoutParams lps2=(LinearLayout.LayoutParams) holder.good_list_bg.getLayoutParams();
		// The width is half the screen width, less 30dp converted to pixels, plus 5px, and the
		// height keeps a 292:434 aspect; at width 720 and 320 dpi this gives (720-60)/2+5=335 wide
		// and (int)(335*434/292.0)=497 high.
		lps2.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2+5);
		lps2.height=(int) (lps2.width*434/292.0);
		
		RelativeLayout.LayoutParams lps=(RelativeLayout.LayoutParams) holder.good_image.getLayoutParams();
		// The image is a square of the same half width without the 5px, which is 330x330 in the
		// example above.
		lps.width=(int) ((AdvDataShare.SCREEN_WIDTH-(AdvDataShare.SCREEN_DENSITY_DPI*30/160.0))/2);
		lps.height=lps.width;
		
		holder.good_name.setText(good_list.get(position).getGoodName());
		// The shown price is the list price times the sale rate with two decimals, so 100*0.85
		// gives "85.00".
		float price=good_list.get(position).getGoodPrice()*good_list.get(position).getGoodSaleRate();
		DecimalFormat df = new DecimalFormat("0.00");
		String price_str=df.format(price);
		holder.good_price.setText("￥"+price_str);
		
		String image_url=null;
		if(good_list.get(position).getGoodImageInfo_list()!=null &&good_list.get(position).getGoodImageInfo_list().size()>0)
			image_url=good_list.get(position).getGoodImageInfo_list().get(0).getImageUrl();
		// With no image list, an empty list or the placeholder file name, a fixed default image is
		// used. Otherwise only the part after the last slash is appended to the shop image path,
		// so "x/y/a.jpg" keeps "a.jpg", and a name with no slash is kept whole.
		if(image_url==null||image_url.contains("morenwtupian_1307584681375.jpg")){
			image_url = "http://www.goodsmall.example//3gbuilder/3gbuilder_image/5e59b8a26348121f.png";			
		}else
			image_url="http://www.goodsmall.example//3gbuilder/shop_image/"+image_url.substring(image_url.lastIndexOf("/")+1, image_url.length());
		Log.e(TAG, "image_url="+image_url);
		ImageLoader.getInstance().displayImage(image_url, holder.good_image);	
		
		
		return convertView;
	}
	class HolderView{
		RelativeLayout good_list_bg;
		ImageView good_image;
		TextView good_name;
		TextView good_price;
	}
}
