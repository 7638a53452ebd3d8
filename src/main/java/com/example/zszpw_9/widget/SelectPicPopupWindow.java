/*
 * Builds a full-width popup from the bianmin_alert_dialog layout and routes taps on twelve
 * TextViews and the qx_layout row to one listener supplied by the caller. The popup is focusable
 * and has a translucent dark background. A touch listener on the root view dismisses it when a
 * finger lifts above the top of menu_layout.
 */
package com.example.zszpw_9.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import garrefen.android.tsou.activity.R;

public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

	private TextView zw_button,yc_button,wz_button,szs_button,gy_button,pl_button,hn_button,zn_button,hsb_button,
	                 yn_button,lw_button,dwk_button;
	private RelativeLayout qx_layout;

	private View mMenuView;
	
	/**
	 * Every item tap, including qx_layout, goes only to itemsOnClick. Nothing here dismisses the
	 * popup on those taps, so the listener must call dismiss if the popup should close.
	 */
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so the root element's layout params are not
		// applied. Width and height are instead set on the popup itself below.
		mMenuView = inflater.inflate(R.layout.bianmin_alert_dialog, null);
		
		yc_button = (TextView) mMenuView.findViewById(R.id.yc_button);
		yc_button.setOnClickListener(itemsOnClick);
		
		wz_button= (TextView) mMenuView.findViewById(R.id.wz_button);
		wz_button.setOnClickListener(itemsOnClick);
		
		zw_button = (TextView) mMenuView.findViewById(R.id.zw_button);
		zw_button.setOnClickListener(itemsOnClick);
		
		szs_button = (TextView) mMenuView.findViewById(R.id.szs_button);
		szs_button.setOnClickListener(itemsOnClick);
		
		gy_button = (TextView) mMenuView.findViewById(R.id.gy_button);
		gy_button.setOnClickListener(itemsOnClick);
		
		pl_button= (TextView) mMenuView.findViewById(R.id.pl_button);
		pl_button.setOnClickListener(itemsOnClick);
		
		hn_button = (TextView) mMenuView.findViewById(R.id.hn_button);
		hn_button.setOnClickListener(itemsOnClick);
		
		hsb_button = (TextView) mMenuView.findViewById(R.id.hsb_button);
		hsb_button.setOnClickListener(itemsOnClick);
		
		zn_button= (TextView) mMenuView.findViewById(R.id.zn_button);
		zn_button.setOnClickListener(itemsOnClick);
		
		yn_button = (TextView) mMenuView.findViewById(R.id.yn_button);
		yn_button.setOnClickListener(itemsOnClick);
		
		lw_button = (TextView) mMenuView.findViewById(R.id.lw_button);
		lw_button.setOnClickListener(itemsOnClick);
		
		dwk_button= (TextView) mMenuView.findViewById(R.id.dwk_button);
		dwk_button.setOnClickListener(itemsOnClick);
		
		qx_layout = (RelativeLayout) mMenuView.findViewById(R.id.qx_layout);
		qx_layout.setOnClickListener(itemsOnClick);

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// This runs for every touch that reaches the root view, but only ACTION_UP can dismiss
			// the popup.
			public boolean onTouch(View v, MotionEvent event) {

				// Both this top value and event.getY() are in mMenuView's coordinates. For
				// example, with a top of 400, lifting at y 250 dismisses the popup, while lifting
				// at y 500 does not.
				int height = mMenuView.findViewById(R.id.menu_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						Log.d("mMenuView.setOnTouchListener执行","执行");
						dismiss();
					}
				}
				// Returning true marks each event that reaches this listener as consumed.
				return true;
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		
		
	}

}
