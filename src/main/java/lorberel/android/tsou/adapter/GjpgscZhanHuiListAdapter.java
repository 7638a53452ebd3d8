/*
 * Fills a list view with Content items. The first row uses a large layout and every later row a
 * normal one, both filled with the same fields: image, title, description, a two-state status text
 * and a place string. getViewTypeCount and getItemViewType tell the list view about the two kinds,
 * so a recycled view is only handed back for the matching layout and getView can trust the holder
 * in its tag. Each row first shows default_image and then, when the logo is usable, starts an
 * ImageLoader request against a fixed base address. Data enters through SetDataList, which
 * appends, and ClearList, and each calls notifyDataSetChanged.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.Content;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GjpgscZhanHuiListAdapter extends BaseAdapter{
	private LayoutInflater mInflater ;
	private static final String TAG = "GjpgscZhanHuiListAdapter";
	private Context mContext;
	private List<Content> content_list=new ArrayList<Content>();
	/**
	 * View-type codes must lie in the range 0 to getViewTypeCount() minus 1; 0 and 1 fit a count
	 * of 2.
	 */
	private final int TYPE_1 = 0;  
    private final int TYPE_2 = 1;  
    
	public GjpgscZhanHuiListAdapter(Context paramContext){
		mContext=paramContext;
		mInflater = LayoutInflater.from(mContext);
	}
	public void SetDataList(List<Content> localinfo_list){
		this.content_list.addAll(localinfo_list);
		notifyDataSetChanged();
	}
	public List<Content> getDataList(){
		return content_list;
	}
	public void ClearList(){
		this.content_list.clear();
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
    public int getViewTypeCount() {  
        // Must equal the number of distinct values getItemViewType returns; a smaller count would
        // let the list view hand back a view of the other layout.
        return 2;  
    } 
	// the first row uses the large layout
	@Override  
    public int getItemViewType(int position) {  
		if(position==0){
			return TYPE_1;
		}
		return TYPE_2;
    } 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for this row's type gets filled. The other stays null and is never read,
		// because every later step branches on the same type.
		HolderView holder1=null,holder2=null ; 
		int type = getItemViewType(position);  
        // The list view recycles only within a view type, so a non-null convertView here already
        // has the layout and holder for this type.
        if(convertView==null){ 
        	if(type== TYPE_1){
        		convertView=mInflater.inflate(R.layout.gjpgsc_zhanhui_big_item, null);
    			holder1=new HolderView();
    			holder1.news_image = (ImageView) convertView.findViewById(R.id.news_image);
    			holder1.news_title = (TextView) convertView.findViewById(R.id.news_title);
    			holder1.news_date = (TextView) convertView.findViewById(R.id.news_date);
    			holder1.news_jieshu_text = (TextView) convertView.findViewById(R.id.news_jieshu_text);
    			holder1.news_place = (TextView) convertView.findViewById(R.id.news_place);
    			convertView.setTag(holder1);
        	}else if(type== TYPE_2){
        		convertView=mInflater.inflate(R.layout.gjpgsc_zhanhui_item, null);
        		holder2=new HolderView();
    			holder2.news_image = (ImageView) convertView.findViewById(R.id.news_image);
    			holder2.news_title = (TextView) convertView.findViewById(R.id.news_title);
    			holder2.news_date = (TextView) convertView.findViewById(R.id.news_date);
    			holder2.news_jieshu_text = (TextView) convertView.findViewById(R.id.news_jieshu_text);
    			holder2.news_place = (TextView) convertView.findViewById(R.id.news_place);
    			convertView.setTag(holder2);
        	}
		}else{
			if(type== TYPE_1){
				holder1=(HolderView)convertView.getTag();
			}else if(type== TYPE_2){
				holder2=(HolderView)convertView.getTag();
			}
		}
		if(type== TYPE_1){
			// With the tag just set to this row's logo, the check below passes for both null and
			// non-null logos.
			holder1.news_image.setTag(content_list.get(position).getContent_logo());
			// The default image is shown first, so a recycled row does not keep the previous row's
			// picture while a load is pending or when no load starts.
			holder1.news_image.setImageResource(R.drawable.default_image);
			if(holder1.news_image.getTag() == null || ((String)holder1.news_image.getTag()).equals(content_list.get(position).getContent_logo())){
				// A load starts only for a non-null, non-empty logo that does not contain the
				// given marker string; otherwise default_image stays.
				if(content_list.get(position).getContent_logo()!= null  && 
						!content_list.get(position).getContent_logo().equals("") && 
						!content_list.get(position).getContent_logo().contains("morenwtupian_1307584681375")){
					ImageLoader.getInstance().displayImage("http://www.portal.example/"+content_list.get(position).getContent_logo(), 
							holder1.news_image);
				}
			}else{
				holder1.news_image.setImageResource(R.drawable.default_image);
			}
			holder1.news_title.setText(content_list.get(position).getContent_title());
			// The date view is filled from the description field, not from a creation date.
			holder1.news_date.setText(content_list.get(position).getContent_desc());
			// An iszhiding of 0 shows 未结束 and 1 shows 已结束; any other value leaves the text the
			// recycled view already had.
			if(content_list.get(position).getIszhiding()== 0){
				holder1.news_jieshu_text.setText("未结束"); 
			}else if(content_list.get(position).getIszhiding()== 1){
				holder1.news_jieshu_text.setText("已结束");
			}
			// The place text comes from the reserve1 field.
			holder1.news_place.setText(content_list.get(position).getContent_reserve1());
		}else if(type== TYPE_2){
			// These are the same steps as the first-row branch, applied to the normal layout's
			// holder.
			holder2.news_image.setTag(content_list.get(position).getContent_logo());
			holder2.news_image.setImageResource(R.drawable.default_image);
			if(holder2.news_image.getTag() == null || ((String)holder2.news_image.getTag()).equals(content_list.get(position).getContent_logo())){
				if(content_list.get(position).getContent_logo()!= null  && !content_list.get(position).getContent_logo().equals("")
						&& !content_list.get(position).getContent_logo().contains("morenwtupian_1307584681375")){
					ImageLoader.getInstance().displayImage("http://www.portal.example/"+content_list.get(position).getContent_logo(), 
							holder2.news_image);
				}
			}else{
				holder2.news_image.setImageResource(R.drawable.default_image);
			}
			holder2.news_title.setText(content_list.get(position).getContent_title());
			holder2.news_date.setText(content_list.get(position).getContent_desc());
			if(content_list.get(position).getIszhiding()== 0){
				holder2.news_jieshu_text.setText("未结束"); 
			}else if(content_list.get(position).getIszhiding()== 1){
				holder2.news_jieshu_text.setText("已结束");
			}
			holder2.news_place.setText(content_list.get(position).getContent_reserve1());
		}
		return convertView;
	}

	class HolderView{
		ImageView news_image;
		TextView news_title;
		TextView news_date;
		TextView news_jieshu_text;
		TextView news_place;
	}
}
