package com.king.photo.activity;

import android.app.Activity;

public class MainActivity extends Activity {
}
