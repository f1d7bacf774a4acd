package com.zenbetia.bean;

/** One download: what is fetched, where it is written, and when its record was last stored. */
public class DownloadBean {
	public String packageName;
	public String downloadUrl;
	public String fileName;
	public String filePath;
	public String timeStamp;
}
