/*
 * Full-screen image picker dialog built entirely in code. The constructor reads every image path
 * from MediaStore, newest first, and lays out a three-column grid above Cancel and OK buttons.
 * Grid cells load thumbnails through NativeImageLoader. Results are handed back through public
 * static fields, and finishCheck relaunches the host activity so it can read them. State is shared
 * through statics: checkOne is set by the caller and read on every show and every cell draw, while
 * mSelectMap always points at the newest dialog's selection map.
 */
package com.jalvinor.imagecheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvinor.imagescan.NativeImageLoader;
import com.jalvinor.imagescan.NativeImageLoader.NativeImageCallBack;

/**
 * 选择手机中的图片:以网格显示相册中的图片。
 * 单选(checkOne为true)时点击图片即选中,结果放在checkedBitmap;
 * 多选时勾选后点"确定",所选图片的路径放在checkedBitmapList。
 * 调用界面在onResume中读取结果,所以选完后以SINGLE_TOP方式重新启动该界面:
 * 系统会先onPause,再onNewIntent,然后onResume。
 */
public class ImageCheck extends Dialog {

	/**
	 * Static, so it applies to every ImageCheck instance and must be set before show() and before
	 * cells are drawn.
	 */
	public static boolean checkOne;
	public static Bitmap checkedBitmap;
	public static List<String> checkedBitmapList;
	/** 多选时各位置的勾选状态 */
	public static HashMap<Integer, Boolean> mSelectMap;

	/**
	 * Column count used for the grid and for sizing cells as square thirds of the screen width.
	 */
	private static final int COLUMNS = 3;

	private final Activity activity;
	private final List<String> paths = new ArrayList<String>();
	private final HashMap<Integer, Boolean> selectMap = new HashMap<Integer, Boolean>();
	private final int cellSize;
	private final BaseAdapter adapter;
	private final Button okButton;

	public ImageCheck(Activity activity) {
		super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.activity = activity;
		// Each new dialog replaces the static reference with its own map, so outside code sees the
		// live selection of the most recently built picker.
		mSelectMap = selectMap;
		// Cells are square with side equal to a third of the screen width; for example, 1080 px
		// wide gives 360 px cells.
		cellSize = activity.getResources().getDisplayMetrics().widthPixels / COLUMNS;

		// Only the file path column is requested, newest modified first, so grid position 0 is the
		// most recent image.
		Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		// A null cursor leaves paths empty, and the grid then shows nothing.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Column 0 is DATA, because it is the only column in the projection.
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}

		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);

		GridView grid = new GridView(activity);
		grid.setNumColumns(COLUMNS);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (checkOne) {
					pickOne(paths.get(position));
				} else {
					// Flips the stored state; a position never touched reads as false through
					// isSelected, so its first tap selects it.
					selectMap.put(position, !isSelected(position));
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Zero height with weight 1 lets the grid take all the space the button row leaves.
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout buttons = new LinearLayout(activity);
		Button cancelButton = new Button(activity);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		okButton = new Button(activity);
		okButton.setText("确定");
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Walking paths in order keeps the result in grid order, newest first, rather than
				// in tap order.
				List<String> list = new ArrayList<String>();
				for (int i = 0; i < paths.size(); i++) {
					if (isSelected(i)) {
						list.add(paths.get(i));
					}
				}
				// An empty selection is reported as null, not as an empty list, and finishCheck
				// still relaunches the host.
				checkedBitmapList = list.isEmpty() ? null : list;
				finishCheck();
			}
		});
		buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void show() {
		// 调用方在构造之后才设置checkOne
		okButton.setVisibility(checkOne ? View.GONE : View.VISIBLE);
		// OK is hidden in single-pick mode because a tap on an image completes the pick there.
		super.show();
	}

	/**
	 * Map values are boxed, so a missing key and an explicit false both count as not selected.
	 */
	private boolean isSelected(int position) {
		Boolean selected = selectMap.get(position);
		return selected != null && selected;
	}

	/**
	 * Requests the image at screen width in both dimensions. A cache hit returns the bitmap at
	 * once and finishes here; a miss returns null and the loader's callback finishes later. Only
	 * one of the two paths fires per call, because the loader queues a decode only on a miss. If
	 * decoding fails, no callback comes and the dialog stays open.
	 */
	private void pickOne(String path) {
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, new Point(width, width),
				new NativeImageCallBack() {
					@Override
					public void onImageLoader(Bitmap bitmap, String path) {
						checkedBitmap = bitmap;
						finishCheck();
					}
				});
		if (bitmap != null) {
			checkedBitmap = bitmap;
			finishCheck();
		}
	}

	/**
	 * Dismisses first, then starts the host's own class with SINGLE_TOP, so this works for
	 * whichever activity built the dialog.
	 */
	private void finishCheck() {
		dismiss();
		Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paths.size();
		}

		@Override
		public Object getItem(int position) {
			return paths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells were all built by this method, so the child order set here, image at
			// 0 and checkbox at 1, is what the getChildAt calls below rely on.
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(activity);
				cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT));
				CheckBox check = new CheckBox(activity);
				// The checkbox only displays state; making it non-clickable and non-focusable lets
				// taps reach the grid's item listener.
				check.setClickable(false);
				check.setFocusable(false);
				cell.addView(check, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			final ImageView image = (ImageView) cell.getChildAt(0);
			CheckBox check = (CheckBox) cell.getChildAt(1);
			check.setVisibility(checkOne ? View.GONE : View.VISIBLE);
			check.setChecked(isSelected(position));

			String path = paths.get(position);
			// A recycled cell may receive a late callback for the path it showed before; the tag
			// check in the callback drops such stale images.
			image.setTag(path);
			Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(path, new Point(cellSize, cellSize),
					new NativeImageCallBack() {
						@Override
						public void onImageLoader(Bitmap bitmap, String path) {
							if (path.equals(image.getTag())) {
								image.setImageBitmap(bitmap);
							}
						}
					});
			// Sets the cached bitmap, or null on a miss, which clears a recycled cell's old
			// picture until the callback arrives.
			image.setImageBitmap(bitmap);
			return cell;
		}
	}
}
