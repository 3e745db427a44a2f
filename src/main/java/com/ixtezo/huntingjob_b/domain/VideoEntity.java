package com.ixtezo.huntingjob_b.domain;

/**
 * Plain data holder for one video; the fields are public and have no checks, so callers fill and
 * read them directly.
 */
public class VideoEntity {
	public int ID;// ID
	public String title;// 影片名称
	public int duration;// 影片时间
	public int size;// 影片大小
	public String filePath;// 影片路径
}
