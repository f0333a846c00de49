package com.ixmerex.yijiashuopro;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Constants {

	/**
	 * 新版本安装包的下载目录
	 */
	public static final String PRO_DOWNLOAD_DIR = Environment.getExternalStorageDirectory()
			+ File.separator + "yijiashuopro" + File.separator + "download";

}
