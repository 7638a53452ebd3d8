/*
 * Renders QiyeContentInfo items as news rows with a title, a description (or the creation date
 * when the description is empty) and a center-cropped image. SetDataList appends and ClearDataList
 * empties, each refreshing the list; rows handle no clicks. The image URL is rebuilt from the last
 * path segment of the item's logo, or falls back to a fixed image.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.QiyeContentInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class QiyeContentListAdapter extends BaseAdapter {
	private static final String TAG = "QiyeContentListAdapter";
	private Context mContext;
	private List<QiyeContentInfo> content_list = new ArrayList<QiyeContentInfo>();
	private LayoutInflater mInflater;

	public QiyeContentListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void SetDataList(List<QiyeContentInfo> list){
        content_list.addAll(list);
        notifyDataSetChanged();
    }
	
	public List<QiyeContentInfo> getDataList(){
		return this.content_list;
	}
	
	public void ClearDataList(){
		content_list.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return content_list.size();
	}

	@Override
	public Object getItem(int position) {
		return content_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and reused through the tag on recycled rows.
		HolderView HolderView = null;
		if (convertView == null) {
			HolderView = new HolderView();
			convertView = mInflater.inflate(R.layout.zsklmy_news_item, null);
			HolderView.news_title = (TextView) convertView
					.findViewById(R.id.news_title);
			HolderView.news_image = (ImageView) convertView
					.findViewById(R.id.news_image);
			HolderView.news_desc = (TextView) convertView
					.findViewById(R.id.news_desc);
			convertView.setTag(HolderView);
			
		 }else {
				HolderView = (HolderView) convertView.getTag();
			}
		HolderView.news_title.setText(content_list.get(position).getContentTitle());
		// A null or empty description falls back to the content's creation date.
		if(content_list.get(position).getContentDesc()==null||content_list.get(position).getContentDesc().equals("")){
			HolderView.news_desc.setText(content_list.get(position).getContentCreateDate());
		}else{
			HolderView.news_desc.setText(content_list.get(position).getContentDesc());
		}
		
		String image_url = content_list.get(position).getContentLogo();
		// Set on every bind, so each row crops its image to fill the view.
		HolderView.news_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Only the last path segment is kept and rejoined under the news image folder, so
		// "a/b/c.jpg" becomes "c.jpg"; a null logo or one containing the fixed file name takes the
		// else branch.
		if(image_url!=null&&!image_url.contains("morenwtupian_1307584681375.jpg")){
			Log.e(TAG, "第一种执行");
			image_url =  image_url.substring(image_url.lastIndexOf("/")+1,image_url.length());
			ImageLoader.getInstance().displayImage("http://www.shop-portal.example//3gbuilder/3gbuilder_qiye_news_image/"+image_url,HolderView.news_image);
		}else{
			// Fallback image taken from the general image folder rather than the news folder.
			image_url = "5e59b8a26348121f.png";
			ImageLoader.getInstance().displayImage("http://www.shop-portal.example//3gbuilder/3gbuilder_image/"+image_url,HolderView.news_image);
		}
		return convertView;
	}

	class HolderView {
		TextView news_title;
		ImageView news_image;
		TextView news_desc;
	}

}
