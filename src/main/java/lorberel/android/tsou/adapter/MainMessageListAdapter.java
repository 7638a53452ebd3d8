/*
 * Lists Comment messages. Each row shows the comment text, a user name, the creation date and,
 * when present, a reply block with its date and text. Data arrives three ways: refresh swaps in
 * the caller's list object, setList appends into the current list, and removeMyList clears it;
 * each ends with notifyDataSetChanged. After refresh the adapter and the caller share one list, so
 * setList and removeMyList also change the caller's list.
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

import cn.sylavik.bean.AdvDataShare;
import cn.sylavik.bean.Comment;

import java.util.ArrayList;
import java.util.List;

public class MainMessageListAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;

    private List<Comment> datalist = new ArrayList<Comment>();
    int count = 0;
    private Context context;

    public MainMessageListAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    public void refresh(List<Comment> list) {
        // A null argument makes the next getCount call throw.
        datalist = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held, which after refresh is the caller's own list.
     */
    public List<Comment> setList(List<Comment> list) {
        datalist.addAll(list);
        this.notifyDataSetChanged();
        // Returns the argument, not the combined list.
        return list;
    }


    public void removeMyList() {
        this.datalist.clear();
        this.notifyDataSetChanged();
    }

    public List<Comment> getList() {
        return datalist;
    }

    @Override
    public Object getItem(int position) {
        // The item handed out is the position boxed as an Integer; getList gives the Comment
        // records.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            holder = new HolderView();
            convertView = mInflater.inflate(
                    R.layout.mainmessage_list_style, null);
            // A new holder's fields start null, so each lookup runs once per inflated row.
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

            holder.ll_reply = (LinearLayout) convertView.findViewById(R.id.ll_reply);
            holder.tv_replydate = (TextView) convertView.findViewById(R.id.tv_replydate);
            holder.tv_replydetail = (TextView) convertView.findViewById(R.id.tv_replydetail);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        if (datalist.size() == 0) {
            holder.title.setText("");
            holder.date.setText("");
        }

        // Both strings are read once per bind, so the reply check and the reply text use the same
        // value.
        final String tilteStr = datalist.get(position).getComment_detail();
        final String replydetail = datalist.get(position).getReplyDetail();
        holder.title.setText(tilteStr);
        // A comment with a non-null, non-empty user id shows that user's name; otherwise the name
        // falls back to the shared AdvDataShare.userName.
        if (datalist.get(position).getUser() != null && datalist.get(position).getUser().getUser_id() != null
                && !datalist.get(position).getUser().getUser_id().equals("")) {
            holder.date.setText(datalist.get(position).getUser().getUsername());
        } else {
            holder.date.setText(AdvDataShare.userName);
        }
        holder.nickname.setText(datalist.get(position).getCreateDate());
        // The reply block is hidden for null or empty reply text and shown otherwise. Setting
        // visibility in both branches stops a recycled row from carrying over the previous row's
        // state.
        if (replydetail == null || "".equalsIgnoreCase(replydetail)) {
            holder.ll_reply.setVisibility(View.GONE);
        } else {
            holder.ll_reply.setVisibility(View.VISIBLE);

            holder.tv_replydate.setText(datalist.get(position).getReplyDate());
            holder.tv_replydetail.setText(replydetail);
        }
        return convertView;
    }

    class HolderView {
        public TextView title;// 消息标题
        public TextView date;// 用户名
        public TextView nickname;// 发表时间
        public LinearLayout ll_reply;
        public TextView tv_replydate;
        public TextView tv_replydetail;
    }

}
