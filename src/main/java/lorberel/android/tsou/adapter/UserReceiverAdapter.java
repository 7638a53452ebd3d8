/*
 * Backs a list of saved receivers in which each row shows the name, a region line, the address,
 * the phone and a delete icon. SetDataList appends entries and refreshes the list, but ClearList
 * only empties the list, so the caller must trigger a refresh afterwards. getView tags the delete
 * icon with its row position. onClick sends that position to the registered
 * DeleteUserReceiveListener, which is left to do the actual removal.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.UserReceiverInfo;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.listener.DeleteUserReceiveListener;

public class UserReceiverAdapter extends BaseAdapter implements OnClickListener{
	private static final String TAG = "UserReceiverAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private DeleteUserReceiveListener delete_user_receive_listener;
	/**
	 * Row source; getCount, getItem and getView all index into this list by position.
	 */
	private List<UserReceiverInfo> user_receiver_list = new ArrayList<UserReceiverInfo>();	
	
	
	public DeleteUserReceiveListener getDelete_user_receive_listener() {
		return delete_user_receive_listener;
	}

	public void SetDataList(List<UserReceiverInfo> list)
	{
		// Appends rather than replaces, so call ClearList first to avoid duplicate rows.
		user_receiver_list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	public void ClearList()
	{
		// No notifyDataSetChanged here, so the visible list is stale until the caller refreshes
		// it, for example through SetDataList.
		user_receiver_list.clear();
	}
	
	public List<UserReceiverInfo> GetDataList()
	{
		return user_receiver_list;
	}
	
	public UserReceiverAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return user_receiver_list.size();
	}

	@Override
	public Object getItem(int position) {
		return user_receiver_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    /**
     * Caches a row's child views after the first inflate so recycled rows reuse them.
     */
    class HolderView
    {
    	TextView name;
    	TextView quyu;
		TextView address;
		TextView phone;
    	ImageView main_style_img;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		HolderView holder;
		if(convertView == null)
		{
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.user_receiver_item, null);
			
			holder.name = (TextView) convertView.findViewById(R.id.receive_name);
			holder.quyu = (TextView) convertView.findViewById(R.id.receive_quyu);
			holder.address = (TextView) convertView.findViewById(R.id.receive_address);
			holder.phone = (TextView) convertView.findViewById(R.id.receive_phone);
			holder.main_style_img = (ImageView) convertView.findViewById(R.id.main_style_img);
			convertView.setTag(holder);
		}
		else
			holder = (HolderView) convertView.getTag();
		
		// Each part is added only when non-null and non-empty, and the label sits on the province
		// part only. Province "P" and city "C" with no region give "区域:P--C", while a missing
		// province with city "C" gives just "--C".
		StringBuffer quyu_str = new StringBuffer();
		if (user_receiver_list.get(position).getProvinceName() !=null && !user_receiver_list.get(position).getProvinceName().equals(""))
		{
			quyu_str.append("区域:" + user_receiver_list.get(position).getProvinceName());
		}
		if (user_receiver_list.get(position).getCityName() !=null && !user_receiver_list.get(position).getCityName().equals(""))
		{
			quyu_str.append("--" + user_receiver_list.get(position).getCityName());
		}
		if (user_receiver_list.get(position).getRegionName() !=null && !user_receiver_list.get(position).getRegionName().equals(""))
		{
			quyu_str.append("--" + user_receiver_list.get(position).getRegionName());
		}
		
		holder.quyu.setText(quyu_str.toString());
		
		// The position is re-tagged on every bind because recycled rows move to other positions;
		// onClick reads it back.
		holder.main_style_img.setTag(position);
		
		// String concatenation turns a null value into the text "null", e.g. "姓名:null".
		holder.name.setText("姓名:" + user_receiver_list.get(position).getName());
		holder.address.setText("地址:" + user_receiver_list.get(position).getAddress());
		holder.phone.setText("电话:" + user_receiver_list.get(position).getTelphone());
		holder.main_style_img.setImageResource(R.drawable.delete_image);
		
		holder.main_style_img.setOnClickListener(this);
		return convertView;
	}

	public void setDelete_user_receive_listener(
			DeleteUserReceiveListener delete_user_receive_listener) {
		this.delete_user_receive_listener = delete_user_receive_listener;
	}

	@Override
	public void onClick(View v) {		
		// Only the delete icon's id is handled; clicks from any other view are ignored.
		switch (v.getId())
		{
		case R.id.main_style_img:
			if (delete_user_receive_listener !=null)
			{
				delete_user_receive_listener.onClickDeleteUserReceive((Integer)v.getTag());
			}
		}
	}
}
