/*
 * Application subclass that, at process start, stores itself as a static context and caches the
 * screen metrics and a content area for other classes to read. onCreate must finish before any
 * static getter is used, because loadDisplayMetrics reads through that context. It then creates
 * the storage folders and registers the share platform credentials.
 */
package com.android.lzd.puzzle;

import android.app.Application;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

import com.android.core.AppConstants;
import com.android.core.utils.FileUtils;
import com.android.core.utils.PuzzleTemplateUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

public class WApplication extends Application
{
    public static float	density;

    public static ContextWrapper		context;

    /**
     * This field is per instance rather than static, unlike context.
     */
    public  WApplication  instance;

    private static DisplayMetrics   displayMetrics;

    public static float aspectRatio;

	public static float contentWidth;

	public static float contentHeight;

	/**
	 * Reads the metrics only once unless isforce is true, and refreshes density whenever it reads
	 * them.
	 */
	private static DisplayMetrics loadDisplayMetrics(boolean isforce)
	{
		if(displayMetrics==null || isforce)
		{
			displayMetrics = context.getResources().getDisplayMetrics();
            density = displayMetrics.density;
		}
		return displayMetrics;
	}

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        context = this;

      	loadDisplayMetrics(true);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

		// The content area is the screen less 70dp across and 120dp down, and aspectRatio is its
		// width over its height.
		contentWidth = getScreenWidth() - PuzzleTemplateUtils.dpToPx(70);
		contentHeight = getScreenHeight() - PuzzleTemplateUtils.dpToPx(120);
		aspectRatio = contentWidth / contentHeight;

        File dcimDir = new File(AppConstants.DCIM_PATH);
        // Created only when absent; mkdirs also creates any missing parent folders.
        if (!dcimDir.exists())
            dcimDir.mkdirs();
        // The app root with its history and download folders.
        FileUtils.makeDirs(FileUtils.historyDir);
        FileUtils.makeDirs(FileUtils.downloadDir);

        initPlaceholder();
        initPlatforms();
    }

    public static float getDensity()
    {
        return density;
    }

    public static ContextWrapper getContext()
    {
        return context;
    }

    public static int getScreenWidth()
    {
      	return loadDisplayMetrics(false).widthPixels;
    }

    public static int getScreenHeight()
    {
    	return loadDisplayMetrics(false).heightPixels;
    }


    private void initPlatforms() {
        // Registers the Sina Weibo and QQ Zone credentials with Umeng's PlatformConfig for
        // sharing.
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    private void initPlaceholder() {

    }

}
