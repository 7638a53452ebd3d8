/*
 * Shows a list of QiyeInfo entries as rows with name, address or a fixed fallback text, and a
 * logo. Tapping the style image or the dingwei layout passes the row position, stored as that
 * view's tag, to the dianhua or dingwei listener; a tap with no listener set does nothing. A third
 * handler on the detail image opens SingleWebViewActivity for the row. SetDataList appends and
 * ClearDataList empties, each notifying the list view.
 */
package lorberel.android.tsou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;
import garrefen.android.tsou.activity.SingleWebViewActivity;

import cn.sylavik.bean.QiyeInfo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import norvilia.android.tsou.listener.OnClickDianHuaListener;
import norvilia.android.tsou.listener.OnClickDingWeiListener;

public class QiYeListAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String TAG = "QiYeListAdapter";
	private Context mContext;
	private List<QiyeInfo> qiye_list = new ArrayList<QiyeInfo>();
	private LayoutInflater mInflater;
	
	private OnClickDianHuaListener dianhua_listener;
	
	private OnClickDingWeiListener dingwei_listener;
	
	public OnClickDianHuaListener getDianhua_listener() {
		return dianhua_listener;
	}

	public void setDianhua_listener(OnClickDianHuaListener dianhua_listener) {
		this.dianhua_listener = dianhua_listener;
	}
	public OnClickDingWeiListener getDingwei_listener() {
		return dingwei_listener;
	}

	public void setDingwei_listener(OnClickDingWeiListener dingwei_listener) {
		this.dingwei_listener = dingwei_listener;
	}

	/**
	 * The context is kept for inflating rows and for starting activities from the detail image
	 * handler.
	 */
	public QiYeListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void SetDataList(List<QiyeInfo> list){
        qiye_list.addAll(list);
        notifyDataSetChanged();
    }
	public List<QiyeInfo> GetDataList(){
		return qiye_list;
	}
	public void ClearDataList(){
		qiye_list.clear();
        notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return qiye_list.size();
	}

	@Override
	public Object getItem(int position) {
		return qiye_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up the row's views once, then reuses them through the view tag on
		// recycled rows.
		HolderView HolderView = null;
		if (convertView == null) {
			HolderView = new HolderView();
			convertView = mInflater.inflate(R.layout.qiye_item, null);
			

			HolderView.qiye_dingwei_layout = (RelativeLayout) convertView
					.findViewById(R.id.qiye_dingwei_layout);
			HolderView.qiye_image = (ImageView) convertView
					.findViewById(R.id.qiye_image);

			HolderView.qiye_name = (TextView) convertView
					.findViewById(R.id.qiye_name);

			HolderView.qiye_desc = (TextView) convertView
					.findViewById(R.id.qiye_desc);
			HolderView.qiye_style_img = (ImageView) convertView
					.findViewById(R.id.style_image);
			HolderView.qiye_detail_image = (ImageView) convertView
					.findViewById(R.id.detail_image);
			
			convertView.setTag(HolderView);
		} else {
			HolderView = (HolderView) convertView.getTag();
		}
		// The detail image is hidden on every bind, though a click handler is still attached to it
		// below.
		HolderView.qiye_detail_image.setVisibility(View.GONE);
		HolderView.qiye_name.setText(qiye_list.get(position).getQiyeName());
		// A null or empty address shows the fixed placeholder text instead.
		if(qiye_list.get(position).getQiyeAddress()!=null&&!qiye_list.get(position).getQiyeAddress().equals("")){
			HolderView.qiye_desc.setText(qiye_list.get(position).getQiyeAddress());
		}else{
			HolderView.qiye_desc.setText("地址未填写");
		}
		
		HolderView.qiye_style_img.setTag(position);
		HolderView.qiye_style_img.setOnClickListener(this);
		
		HolderView.qiye_detail_image.setTag(position);
		// A new listener is made on each bind and captures this call's position; it sends the name
		// as the page title and the QiyeDesc value as the URL extra.
		HolderView.qiye_detail_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, SingleWebViewActivity.class);
				intent.putExtra("web_title", qiye_list.get(position).getQiyeName());
				intent.putExtra("web_url", qiye_list.get(position).getQiyeDesc());
				mContext.startActivity(intent);
			}
		});
		
		HolderView.qiye_dingwei_layout.setTag(position);
		HolderView.qiye_dingwei_layout.setOnClickListener(this);
		
		// A null logo or the fixed default file name shows the bundled default drawable; any other
		// name is loaded from the host's qiye_image folder.
		if(qiye_list.get(position).getQiyeLogo()==null||qiye_list.get(position).getQiyeLogo().equals("morenwtupian_1307584681375.jpg")){
			HolderView.qiye_image.setImageResource(R.drawable.default_image);
		}else{
			String image_url = qiye_list.get(position).getQiyeLogo();
			ImageLoader.getInstance().displayImage("http://www.shop-portal.example/"+"/3gbuilder/qiye_image/"+image_url, HolderView.qiye_image);
		}

		return convertView;
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.style_image:
			if(getDianhua_listener()!=null){
				getDianhua_listener().onClickdianhua((Integer)arg0.getTag());
			}
			break;
		case R.id.qiye_dingwei_layout:
			if(getDingwei_listener()!=null){
				getDingwei_listener().onClickdingwei((Integer)arg0.getTag());
			}
			
			break;
		}
	}

	class HolderView {
		RelativeLayout qiye_dingwei_layout;
		ImageView qiye_image;
		TextView qiye_name;
		TextView qiye_desc;
		ImageView qiye_style_img;
		ImageView qiye_detail_image;
	}

}
