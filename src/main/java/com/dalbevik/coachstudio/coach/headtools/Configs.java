/*
 * Holds fixed values for a head picture: its saved file name and folder name, and three distinct
 * request codes for taking, choosing and cropping a photo.
 */
package com.dalbevik.coachstudio.coach.headtools;

public class Configs {
	public class SystemPicture{
		/**
		 * 头像图片保存名称
		 */
		public static final String SAVE_PIC_NAME = "head.jpeg";
		/**
		 * 启动相机的请求码
		 */
		public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照

		/**
		 * 从相册选取一张照片的请求码
		 */
		public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

		/**
		 * 裁剪照片的请求码
		 */
		public static final int PHOTO_REQUEST_CUT = 3;

		/**
		 * 保存路径文件夹名称
		 */
		public static final String SAVE_DIRECTORY = "/zym";
	}
}
