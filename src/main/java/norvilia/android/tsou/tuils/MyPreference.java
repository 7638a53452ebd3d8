/*
 * Wraps the "UserInfo" SharedPreferences file, covering login, weather, city and on/off settings.
 * The constructor opens the file, creates one editor and copies every stored value into public
 * fields. The fields are a snapshot, and changing one persists nothing. Writes go through the
 * public editor and are saved by saveToPref. sPreferences is static, so each new instance
 * reassigns it for all instances.
 */
package norvilia.android.tsou.tuils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 用来保存用户登录信息
 */
public class MyPreference
{
	private static final String TAG = "MyPreference";

	/**
	 * 主要的存储参数
	 */
	public static SharedPreferences sPreferences;
	
	/**
	 * 上次更新最新版本
	 */
	public String updateId = "";
	
	/**
	 * Read from the "dateTime" key; 0 when nothing is stored.
	 */
	public long dateTime;
	
	/**
	 * 编辑参数的辅助类
	 */
	public SharedPreferences.Editor editor;

	public MyPreference(Context ctx)
	{
		sPreferences = ctx.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		editor = sPreferences.edit();
		// Runs after sPreferences is set, since loading reads from it.
		loadFromPref(); // 加载数据
	}

	/**
	 * 从本地存储中加载数据
	 */
	public void loadFromPref()
	{
		userName = sPreferences.getString("userName", null);
		passWord = sPreferences.getString("passWord", null);
		userId = sPreferences.getString("userId", null);

		// Read from the "isupdate" key; when it is absent the null default replaces the ""
		// initializer.
		updateId = sPreferences.getString("isupdate", null);

		dateTime = sPreferences.getLong("dateTime", 0);

		weather = sPreferences.getString("weather", null);
		strweather = sPreferences.getString("strweather", null);
		cityname = sPreferences.getString("cityname", null);
		
		// These flags are stored as strings and default to "true" when missing.
		loadImage = sPreferences.getString("loadImage", "true");
		loadTuisong = sPreferences.getString("loadTuisong", "true");
		need_yindao = sPreferences.getString("need_yindao", "true");
		
		LoadTixing = sPreferences.getString("LoadTixing", "true");
	}

	/**
	 * 保存到缓存
	 */
	public Boolean saveToPref()
	{
		Boolean res = true;
		try
		{
			// commit's own boolean result is not used, so res turns false only if an exception is
			// thrown.
			editor.commit();
			Log.e(TAG, "saveToPref执行成功");
		}
		catch (Exception e)
		{
			res = false;
		}
		return res;
	}
	
	public String weather;
	public String strweather;
	public String cityname;

	public String userName;
	public String passWord;
	public String userId;
	
	public String loadImage;//是否自动加载图片
	public String loadTuisong;// 是否接受推送消息
	public String need_yindao;//是否需要引导
	
	
	public String LoadTixing;//是否需要提醒
	
}
