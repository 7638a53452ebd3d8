/*
 * Lists ReplyMsgListBean messages, each row showing the message text, the stored user name, the
 * creation date and, when present, a reply block with its own date. refresh replaces the list
 * reference, setList appends, and removeMyList clears, and each one notifies the view. getView
 * reads the user name from the application object cast to Location, so the app's Application must
 * be that type.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

import cn.sylavik.bean.ReplyMsgListBean;

import com.baidu.locTest.Location;

import java.util.ArrayList;
import java.util.List;

public class ReplyMsgListAdapter extends BaseAdapter {
	// 此类是回复信息列表的适配器

	int count = 0;
	private LayoutInflater mInflater = null;
	private List<ReplyMsgListBean> datalist = new ArrayList<ReplyMsgListBean>();// 回复消息集合
	private Context context;

	public ReplyMsgListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context = context;

	}

	@Override
	public int getCount() {
		return datalist.size();
	}

	/**
	 * Adopts the caller's list object itself, so later setList or removeMyList calls change that
	 * same list.
	 */
	public void refresh(List<ReplyMsgListBean> list) {
		datalist = list;
		// 通知外部ListView刷新
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the argument, not the adapter's combined list.
	 */
	public List<ReplyMsgListBean> setList(List<ReplyMsgListBean> list) {
		datalist.addAll(list);
		// 通知外部ListView刷新
		this.notifyDataSetChanged();
		return list;
	}

	/*
	 * 清除数据源
	 */
	public void removeMyList() {
		datalist.clear();
		this.notifyDataSetChanged();
	}

	public List<ReplyMsgListBean> getList() {

		return datalist;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the bean; the bean is reached through
		// getList().get(position).
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holder;
		String tilteStr, replydetail;
		if (convertView == null) {
			// A new holder is built with its views looked up only when a row is first inflated;
			// recycled rows reuse it from the tag.
			holder = new HolderView();
			convertView = mInflater.inflate(R.layout.mainmessage_list_style,
					null);

			if (holder.date == null) {
				holder.date = (TextView) convertView
						.findViewById(R.id.mainmessage_list_style_date);
			}
			if (holder.title == null) {
				holder.title = (TextView) convertView
						.findViewById(R.id.mainmessage_list_style_title);
			}
			if (holder.nickname == null) {
				holder.nickname = (TextView) convertView
						.findViewById(R.id.mainmessage_list_style_userName);
			}
			holder.ll_reply = (LinearLayout) convertView
					.findViewById(R.id.ll_reply);
			holder.tv_replydate = (TextView) convertView
					.findViewById(R.id.tv_replydate);
			holder.tv_replydetail = (TextView) convertView
					.findViewById(R.id.tv_replydetail);
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (HolderView) convertView.getTag();
		}
		if (datalist.size() == 0) {
			holder.title.setText("");
			holder.date.setText("");
		}
		tilteStr = datalist.get(position).getMessage_detail();
		replydetail = datalist.get(position).getReplyDetail();
		holder.title.setText(tilteStr);
		// The date view gets the stored "userName" preference (null if absent), and the nickname
		// view gets the message creation date.
		holder.date.setText(((Location) context.getApplicationContext()).mPreference.sPreferences
				.getString("userName", null));
		holder.nickname.setText(datalist.get(position).getMessage_createDate());
		// A null or empty reply hides the reply block; otherwise it is set visible again, since a
		// recycled row may have hidden it.
		if (replydetail == null || "".equalsIgnoreCase(replydetail)) {
			holder.ll_reply.setVisibility(View.GONE);
		} else {
			holder.ll_reply.setVisibility(View.VISIBLE);
			holder.tv_replydate.setText(datalist.get(position).getReplyCreateDate());
			holder.tv_replydetail.setText(replydetail);
		}
		return convertView;
	}

	class HolderView {
		public TextView title, date;
		public TextView nickname;
		public LinearLayout ll_reply;
		public TextView tv_replydate;
		public TextView tv_replydetail;
	}

}
