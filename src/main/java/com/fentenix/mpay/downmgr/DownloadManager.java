/*
 * Downloads a zip package for one of two screen types (0 uses "h_" keys, 1 uses "v_" keys),
 * verifies it and records it as the current downloaded version. startDownload picks a URL by
 * network type and validates it, then parses platform and version from the file name. It creates a
 * ".tmp" target file, stores the pending version and md5, and starts a cached Downloader.
 * onDownloadFinished is then expected to be called with the same URL; it checks size and md5,
 * swaps the stored metadata and renames the ".tmp" file into place. Both calls share the
 * versionInfo, tmpFilePath and startTime fields, so one download at a time fits this state.
 */
package com.fentenix.mpay.downmgr;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.fentenix.mpay.core.AppContext;
import com.fentenix.mpay.secmgr.FileMd5;
import com.fentenix.mpay.secmgr.FileUtils;
import com.fentenix.mpay.secmgr.SecureFileCleaner;
import com.fentenix.mpay.tools.AppConfig;
import com.fentenix.mpay.tools.Logger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class DownloadManager {
	private String tmpFilePath;
	/**
	 * Filled in step by step by startDownload and createTmpFile, then read by onDownloadFinished
	 * to check the md5 and persist the metadata.
	 */
	private VersionInfo versionInfo = new VersionInfo();
	private static DownloadManager instance;
	public DownloadListener listener = null;
	/**
	 * Maps a selected URL to its Downloader, so a repeat request for the same URL reuses the
	 * earlier instance and its thread settings.
	 */
	private Map downloaders = new HashMap();
	public Downloader downloader;
	private Long startTime;

	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	public static String selectUrl(String url) {
		String[] urls = url.split("&");
		String selected = "";
		if (urls.length == 2) {
			boolean wifi = false;
			ConnectivityManager cm = (ConnectivityManager) AppContext
					.getInstance().context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.getType() == cm.TYPE_WIFI) {
				wifi = true;
			} else {
				wifi = false;
			}
			if (wifi) {
				Logger.log("当前网络为：wifi", "network:wifi");
				selected = urls[1];
			} else {
				Logger.log("当前网络为：GPRS", "network:gprs");
				selected = urls[0];
			}
		}
		return selected;
	}

	// 创建目录和tmp文件,返回tmp文件路径
	private String createTmpFile(String rootDir, String dir1, String dir2,
			String mFileName) {
		// No separator is added between rootDir and dir1, so rootDir must already end with one.
		String downDir = rootDir + dir1;
		File fileDir = new File(downDir);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		String platformdir = downDir + File.separator + dir2;
		File fileDir2 = new File(platformdir);
		if (!fileDir2.exists()) {
			fileDir2.mkdirs();
		}
		String filePath = platformdir + File.separator + mFileName;
		// zipPath records the final name without ".tmp", which is the name rename() produces after
		// a good download.
		versionInfo.zipPath = filePath;
		filePath = filePath + ".tmp";
		File file = new File(filePath);
		// An existing .tmp file is kept as it is rather than truncated.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.log(e.toString(), e.toString());
				// A null return here is passed on unchanged as the Downloader's target path.
				filePath = null;
			}
		}

		return filePath;
	}

	public static void clearTmpVersion(int type) {
		if (type == 0) {
			FileUtils.remove("h_tmp_version");
			FileUtils.remove("h_tmp_md5");
		} else if (type == 1) {
			FileUtils.remove("v_tmp_version");
			FileUtils.remove("v_tmp_md5");
		} else {
			Logger.log("清除临时信息失败,横竖屏类型出错!!",
					"clear tmp version error,h/v type error");
		}
	}

	/**
	 * Missing keys come back as empty strings; a type other than 0 or 1 returns null instead of an
	 * object.
	 */
	public static VersionInfo getDownloadedVersion(int type) {
		VersionInfo versionInfo = new VersionInfo();
		FileUtils fileUtils = new FileUtils(type);
		if (type == 0) {
			versionInfo.version = fileUtils.getString(
					"h_downloaded_version", "");
			versionInfo.md5 = fileUtils.getString(
					"h_downloaded_md5", "");
			versionInfo.zipPath = fileUtils.getString(
					"h_zip_path", "");
			versionInfo.fileName = fileUtils.getString(
					"h_zip_filename", "");
		} else if (type == 1) {
			versionInfo.version = fileUtils.getString(
					"v_downloaded_version", "");
			versionInfo.md5 = fileUtils.getString(
					"v_downloaded_md5", "");
			versionInfo.zipPath = fileUtils.getString(
					"v_zip_path", "");
			versionInfo.fileName = fileUtils.getString(
					"v_zip_filename", "");
		} else {
			Logger.log("获取信息失败,横竖屏类型出错!!",
					"get downloaded version error,h/v type error");
			versionInfo = null;
		}
		return versionInfo;
	}

	private static String getFileName(String url) {
		URL downloadUrl;
		try {
			downloadUrl = new URL(url);
		} catch (MalformedURLException e) {
			Logger.log(e.toString(), e.toString());
			return null;
		}
		// URL.getFile() includes any query string, so the last segment is whatever follows the
		// final "/".
		String[] tempUrl = downloadUrl.getFile().split("/");
		return tempUrl[tempUrl.length - 1];
	}

	// 准备下载：1.创建zipPath 2.初始化downloader 3.启动downloader
	public final int startDownload(Context context, String url, int threadNum,
			String md5, int type) {
		// -1 is returned for every validation failure before the download starts; otherwise the
		// result comes from Downloader.start().
		int startResult_errorCode = -1;
		startTime = System.currentTimeMillis();
		Logger.log("开始下载zip文件", "start download zip");
		// Clears any listener left from an earlier download, so callers must set it again after
		// this call.
		this.listener = null;
		this.versionInfo.platform = AppContext.getInstance().platform;
		this.versionInfo.type = type;

		String selectedUrl = selectUrl(url);
		if (TextUtils.isEmpty(selectedUrl)) {
			Logger.log("URL无效,缺少一种类型URL!!", "url is not valid");
			return startResult_errorCode;
		}
		Logger.log("选择的URL = " + selectedUrl, "URL = " + selectedUrl);
		boolean isValid = false;
		Logger.log("下载 检查URL", "check url");
		isValid = checkUrl(selectedUrl);
		if (!isValid) {
			Logger.log("URL 无效!!", "url is not valid");
			return startResult_errorCode;
		}
		Logger.log("下载 检查URL的版本和平台", "check url version and platform");

		String fileName = getFileName(selectedUrl);
		this.versionInfo.fileName = fileName;
		// checkUrl has already required a ".zip" ending, so removing 4 characters leaves the base
		// name.
		String baseName = fileName.substring(0, fileName.length() - 4);
		boolean flag = false;
		// Example: "p01_3.2.zip" gives baseName "p01_3.2", platform "p01" and version "3.2". Parts
		// after the second are ignored.
		if (baseName.contains("_")) {
			String[] paramsValues = baseName.split("_");
			this.versionInfo.platform = paramsValues[0];
			this.versionInfo.version = paramsValues[1];
			flag = true;
		}

		if (!flag) {
			Logger.log("平台id或版本号获取失败!!!", "platform id is error,or get version error");
			return startResult_errorCode;
		}

		Logger.log("创建文件和文件夹", "create folder and file");
		// The file goes under basePath + ".baidu_proxy" / platform / fileName + ".tmp".
		tmpFilePath = createTmpFile(AppConfig.basePath,
				".baidu_proxy", this.versionInfo.platform,
				fileName);
		// downloader以选择的url为键缓存
		downloader = (Downloader) this.downloaders.get(selectedUrl);
		if (downloader == null) {
			downloader = new Downloader(selectedUrl, tmpFilePath, context);
			this.downloaders.put(selectedUrl, downloader);
		}
		this.versionInfo.md5 = md5;
		// The pending version and md5 are saved before the download starts. They are removed only
		// once the md5 check passes.
		setTmpVersion(this.versionInfo);
		downloader.setThreadCount(threadNum);
		return downloader.start();
	}

	private boolean checkUrl(String givenUrl) {
		boolean validation = false;
		if (!TextUtils.isEmpty(givenUrl)) {
			if (givenUrl.startsWith("http://")) {
				if (givenUrl.endsWith(".zip")) {
					validation = true;
				} else {
					validation = false;
				}
			}
		}
		return validation;
	}

	/**
	 * Returns 0 on success, -2 while sizes differ, 1010 on an md5 mismatch and -1 if the rename
	 * fails. url must equal the selected URL used as the cache key in startDownload.
	 */
	public final int onDownloadFinished(String url, int downloadSize,
			int fileSize) {
		int errorCode;
		if (downloadSize == fileSize) {
			((Downloader) downloaders.get(url)).finish();
			Logger.log("文件下载成功!!", "file downloaded success");
			Logger.log("开始校验文件的md5!!", "check md5");
			// The md5 is computed from the still-named ".tmp" file and compared case-insensitively
			// with the expected value given to startDownload.
			String checkedMd5 = FileMd5.getMd5(new File(this.tmpFilePath));
			if (checkedMd5 == null || checkedMd5.compareToIgnoreCase(this.versionInfo.md5) != 0) {
				Logger.log("文件的md5校验失败!!", "md5 checked error");
				// Cleaning is done per screen type after a bad checksum, and the result code 1010
				// separates this case from other failures.
				SecureFileCleaner.clean(this.versionInfo.type);
				errorCode = 1010;
			} else {
				// 1.清除临时信息
				clearTmpVersion(this.versionInfo.type);
				// 2.清除下载信息并重置版本
				clearDownloadedVersion(this.versionInfo.type);
				// 3.设置下载信息
				setDownloadedVersion(this.versionInfo);
				Logger.log("文件的md5校验成功，更新配置信息", "md5 checked success,update config");
				Long endTime = System.currentTimeMillis();
				Logger.log("下载完成， 总耗时: " + (endTime - startTime) + "毫秒",
						"download success， total time: " + (endTime - startTime)
								+ "milliseconds");
				Logger.log("临时文件改名为正式文件", "tmp file renamed success");
				// The metadata is written before the rename, and a failed rename triggers the same
				// per-type cleaning as a bad checksum.
				if (rename(this.tmpFilePath)) {
					Logger.log("修改成功，pub sdk生效", "modify success,pub sdk success");
					errorCode = 0;
				} else {
					Logger.log("临时的sdk是有效的,但修改文件名失败!!",
							"tmp sdk is valid,but rename error");
					errorCode = -1;
					SecureFileCleaner.clean(this.versionInfo.type);
				}
			}
		} else {
			// 未下载完成，继续下载.
			errorCode = -2;
			Logger.log("未下载完成 继续下载!!", "has not downloaded success,continue");
		}
		return errorCode;
	}

	/**
	 * Drops the last 4 characters, turning "name.zip.tmp" into "name.zip", which matches the
	 * zipPath recorded in createTmpFile.
	 */
	private boolean rename(String path) {
		File file = new File(path);
		File newFile = new File(path.substring(0,
				path.length() - 4));
		return file.renameTo(newFile);
	}

	private void setTmpVersion(VersionInfo versionInfo) {
		FileUtils fileUtils = new FileUtils(versionInfo.type);
		if (versionInfo.type == 0) {
			fileUtils.putString("h_tmp_version",
					versionInfo.version);
			fileUtils.putString("h_tmp_md5",
					versionInfo.md5);
		} else if (versionInfo.type == 1) {
			fileUtils.putString("v_tmp_version",
					versionInfo.version);
			fileUtils.putString("v_tmp_md5",
					versionInfo.md5);
		} else {
			Logger.log("设置临时信息失败,横竖屏类型出错!!",
					"set tmp version error,h/v type error");
		}
	}

	private void setDownloadedVersion(VersionInfo versionInfo) {
		FileUtils fileUtils = new FileUtils(versionInfo.type);
		if (versionInfo.type == 0) {
			fileUtils.putString("h_downloaded_version",
					versionInfo.version);
			fileUtils.putString("h_downloaded_md5", versionInfo.md5);
			fileUtils.putString("h_zip_path",
					versionInfo.zipPath);
			fileUtils.putString("h_zip_filename",
					versionInfo.fileName);
		} else if (versionInfo.type == 1) {
			fileUtils.putString("v_downloaded_version",
					versionInfo.version);
			fileUtils.putString("v_downloaded_md5", versionInfo.md5);
			fileUtils.putString("v_zip_path",
					versionInfo.zipPath);
			fileUtils.putString("v_zip_filename",
					versionInfo.fileName);
		} else {
			Logger.log("设置信息失败,横竖屏类型出错!!",
					"set downloaded version error,h/v type error");
		}
	}

	/**
	 * Also removes the per-type "sdcard_encindex" key and asks AppContext to reset that type's
	 * version, so no stale state survives the replacement.
	 */
	private void clearDownloadedVersion(int type) {
		if (type == 0) {
			FileUtils.remove("h_downloaded_version");
			FileUtils.remove("h_downloaded_md5");
			FileUtils.remove("h_zip_path");
			FileUtils.remove("h_zip_filename");
			FileUtils.remove("h_sdcard_encindex");
			AppContext.getInstance().resetVersion(0);
		} else if (type == 1) {
			FileUtils.remove("v_downloaded_version");
			FileUtils.remove("v_downloaded_md5");
			FileUtils.remove("v_zip_path");
			FileUtils.remove("v_zip_filename");
			FileUtils.remove("v_sdcard_encindex");
			AppContext.getInstance().resetVersion(1);
		} else {
			Logger.log("清除信息失败,横竖屏类型出错!!",
					"clear downloaded version error,h/v type error");
		}
	}
}
