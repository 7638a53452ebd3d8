/*
 * Shows a list of GoodCommentInfo records. Each row gives the commenting user's id, an attribute
 * string, the comment time, the comment text and a rating label. SetList appends records and
 * ClearList empties them, and each calls notifyDataSetChanged. getView reuses rows through a
 * HolderView kept in the view tag and rewrites the text fields on each bind.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.GoodCommentInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodCommentListAdapter2 extends BaseAdapter{
	private static final String TAG="GoodCommentListAdapter2";
	private LayoutInflater mInflater=null ;
	private List<GoodCommentInfo> datalist = new ArrayList<GoodCommentInfo>();
	private Context mContext;
	
	public GoodCommentListAdapter2(Context context){
		 mContext=context;
		 mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Appends to the held list, so successive pages accumulate until ClearList is called.
	 */
	public void SetList(List<GoodCommentInfo> newdata_list){
    	datalist.addAll(newdata_list);
		notifyDataSetChanged();
	}
	
	public void ClearList(){
		datalist.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder=null;
		// Views are looked up once per inflated row; recycled rows reuse the holder from the tag.
		if( convertView==null ){
			holder=new HolderView();
			convertView=mInflater.inflate(R.layout.good_comment_item, null);
			holder.comment_username=(TextView)convertView.findViewById(R.id.comment_username);
			holder.comment_shuxing=(TextView)convertView.findViewById(R.id.comment_shuxing);
			holder.comment_createDate=(TextView)convertView.findViewById(R.id.comment_createDate);
			holder.comment_detail=(TextView)convertView.findViewById(R.id.comment_detail);
			holder.comment_pingjia=(TextView)convertView.findViewById(R.id.comment_pingjia);
			convertView.setTag(holder);
		}else{
			 holder=(HolderView)convertView.getTag();
		}
		// attribute keys and values are comma-separated, shown as key:value pairs joined by "--"
		if(datalist.get(position).getShuxingKey() != null && !datalist.get(position).getShuxingKey().equals("")){
			// Example: key "color,size" with value "red,L" gives "color:red--size:L". A key without
			// a value (split drops trailing empty entries, so "red," yields only one) shows empty.
			String[] key = datalist.get(position).getShuxingKey().split(",");
			// The value string must be non-null whenever the key string is non-empty, or split
			// throws.
			String[] value = datalist.get(position).getShuxingValue().split(",");
			StringBuffer shuxing_sb = new StringBuffer();
			// A separator follows every pair except the last, so three keys produce two "--"
			// joins.
			for (int i=0;i<key.length;i++) {
				if (i == (key.length - 1)) {
					shuxing_sb.append(key[i] + ":" + (i < value.length ? value[i] : ""));
				} else {
					shuxing_sb.append(key[i] + ":" + (i < value.length ? value[i] : "") + "--");
				}
			}
			// Logs the built string at error level on each bind of a row that has attributes.
			Log.e(TAG, "shuxing_sb.toString=" + shuxing_sb.toString());
			holder.comment_shuxing.setText(shuxing_sb.toString());
		}else{
			// Clearing the text keeps a recycled row from showing the previous comment's
			// attributes.
			holder.comment_shuxing.setText("");
		}
		// Scores -1, 0 and 1 map to three rating labels. Any other score leaves the label's
		// earlier text, which on a recycled row belongs to another comment.
		if(datalist.get(position).getCommentScore()==-1){
			holder.comment_pingjia.setText("【差评】");
		}else if(datalist.get(position).getCommentScore()==0){
			holder.comment_pingjia.setText("【中评】");
		}else if(datalist.get(position).getCommentScore()==1){
			holder.comment_pingjia.setText("【好评】");
		}
		// Only the raw user id is shown after a fixed prefix; no name is looked up.
		holder.comment_username.setText("会员id:" + datalist.get(position).getUserId());
		holder.comment_createDate.setText("评论时间:" + datalist.get(position).getCreateDate());
		// A null or empty detail is replaced by a fixed text, so the detail line is never blank.
		if(datalist.get(position).getCommentDetail() != null && !datalist.get(position).getCommentDetail().equals("")){
			holder.comment_detail.setText(datalist.get(position).getCommentDetail());
		}else{
			holder.comment_detail.setText("无任何评论内容");
		}
		return convertView;
	}
	
	class HolderView{
		public TextView comment_username;
		public TextView comment_shuxing;
		public TextView comment_createDate; 
		public TextView comment_detail;
		public TextView comment_pingjia;
	}
}
