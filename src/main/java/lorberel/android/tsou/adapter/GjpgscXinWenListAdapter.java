/*
 * Fills a list view with Content items as plain text rows that hold a title and a creation date.
 * SetDataList appends to the held list and ClearList empties it, and both call
 * notifyDataSetChanged so the list redraws. getView reuses recycled rows through the HolderView
 * kept in each row's tag.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.Content;

import java.util.ArrayList;
import java.util.List;

public class GjpgscXinWenListAdapter extends BaseAdapter{
	private LayoutInflater mInflater ;
	private static final String TAG = "GjpgscXinWenListAdapter";
	private Context mContext;
	private List<Content> content_list=new ArrayList<Content>();
	public GjpgscXinWenListAdapter(Context paramContext){
		mContext=paramContext;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends, so repeated calls add up page after page; use ClearList to reset.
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
		// Ids are positions and change when the list is cleared or grows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		// Views are looked up once per inflated row; recycled rows read their holder back from the
		// tag.
		if(convertView==null){
			holder=new HolderView();
			convertView=mInflater.inflate(R.layout.gjpgsc_xinwen_item, null);
			holder.news_title=(TextView)convertView.findViewById(R.id.news_title);
			holder.news_date=(TextView)convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		}else{
			holder=(HolderView)convertView.getTag();
		}
		holder.news_title.setText(content_list.get(position).getContent_title());
		holder.news_date.setText(content_list.get(position).getCreateDate());
		return convertView;
	}

	class HolderView{
		TextView news_title;
		TextView news_date;
	}
}
