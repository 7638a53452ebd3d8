/*
 * Fills a list view with Content items, each row showing a title, a creation date and an image.
 * SetDataList appends items and ClearList empties them, and both call notifyDataSetChanged so the
 * attached list redraws; getDataList returns the same live list the adapter reads from. getView
 * reuses rows through a HolderView kept in each row's tag. It first picks a placeholder drawable
 * from the item's program id. It then keeps that placeholder for an empty logo, or asks the shared
 * ImageLoader to fetch the logo path appended to a fixed base address.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.text.TextUtils;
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

public class GjpgscGongQiuListAdapter extends BaseAdapter{
	private LayoutInflater mInflater ;
	private static final String TAG = "GjpgscGongQiuListAdapter";
	private Context mContext;
	/**
	 * Items are only added or cleared, never replaced, so the references passed to SetDataList are
	 * copied into this list and later changes to the caller's list do not show here.
	 */
	private List<Content> content_list=new ArrayList<Content>();
	public GjpgscGongQiuListAdapter(Context paramContext){
		mContext=paramContext;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends rather than replaces, so repeated calls add more rows; call ClearList first to start
	 * over. A null argument makes addAll throw.
	 */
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
		// Ids are just positions, so they shift whenever rows are added or cleared.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		// A row is inflated only when the list has no recycled view to hand over; a recycled view
		// already carries its holder in the tag, which saves repeated findViewById lookups.
		if(convertView==null){
			holder=new HolderView();
			// Inflating with a null parent means the item layout's root layout parameters are not
			// resolved against the list.
			convertView=mInflater.inflate(R.layout.gjpgsc_gongqiu_item, null);
			holder.news_title=(TextView)convertView.findViewById(R.id.news_title);
			holder.news_date=(TextView)convertView.findViewById(R.id.news_date);
			holder.news_image = (ImageView)convertView.findViewById(R.id.news_image);
			convertView.setTag(holder);
		}else{
			holder=(HolderView)convertView.getTag();
		}
		// The logo path is stored as the image view's tag before any drawable is set, so the
		// comparison below is made against this item's own logo.
		holder.news_image.setTag(content_list.get(position).getContent_logo());
		// placeholder image chosen by program id
		if(content_list.get(position).getProgram().getProgram_id()==68587){
			  holder.news_image.setImageResource(R.drawable.classify27);
		}else if(content_list.get(position).getProgram().getProgram_id()==68158){
			holder.news_image.setImageResource(R.drawable.caigou);
		}else if(content_list.get(position).getProgram().getProgram_id()==68167 || content_list.get(position).getProgram().getProgram_id()==68168){
			holder.news_image.setImageResource(R.drawable.zhaoshang);
		}else if(content_list.get(position).getProgram().getProgram_id()==68164){
			holder.news_image.setImageResource(R.drawable.hudong);
		}else{
			holder.news_image.setImageResource(R.drawable.default_image);
		}
		// TextUtils.equals counts two nulls as equal, so a row whose logo is null still enters
		// this branch and gets its program placeholder.
		if(TextUtils.equals((String)holder.news_image.getTag(), content_list.get(position).getContent_logo())){
			// A null or empty logo sets the same program placeholder again; only a non-empty logo
			// starts a network load.
			if(content_list.get(position).getContent_logo()== null || content_list.get(position).getContent_logo().equals("")){
				if(content_list.get(position).getProgram().getProgram_id()==68587){
					  holder.news_image.setImageResource(R.drawable.classify27);
				}else if(content_list.get(position).getProgram().getProgram_id()==68158){
					holder.news_image.setImageResource(R.drawable.caigou);
				}else if(content_list.get(position).getProgram().getProgram_id()==68167 || content_list.get(position).getProgram().getProgram_id()==68168){
					holder.news_image.setImageResource(R.drawable.zhaoshang);
				}else if(content_list.get(position).getProgram().getProgram_id()==68164){
					holder.news_image.setImageResource(R.drawable.hudong);
				}else{
					holder.news_image.setImageResource(R.drawable.default_image);
				}
			}else{
				// The logo is a relative path joined to a fixed base address; ImageLoader loads it
				// asynchronously and replaces the placeholder when it arrives.
				ImageLoader.getInstance().displayImage("http://www.portal.example/"+content_list.get(position).getContent_logo(), 
						holder.news_image);
			}
		}else{
			holder.news_image.setImageResource(R.drawable.default_image);
		}
		holder.news_title.setText(content_list.get(position).getContent_title());
		holder.news_date.setText(content_list.get(position).getCreateDate());
		return convertView;
	}

	class HolderView{
		TextView news_title;
		TextView news_date;
		ImageView news_image;
	}
}
