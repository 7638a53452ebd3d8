/*
 * GridView subclass adding no behaviour; only the XML-inflation constructor is provided.
 */
package com.jalvinor.imagescan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
