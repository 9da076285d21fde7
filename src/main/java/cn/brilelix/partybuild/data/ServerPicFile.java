/*
 * Holds a server's reply to a file upload (its id, original name and access URI) and lets it pass
 * between Android components as a Parcelable.
 */
package cn.brilelix.partybuild.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 后台上传文件返回结果
 * 
 */
public class ServerPicFile implements Parcelable{

	private long fileId;// 上传文件返回的ID
	private String fileName;// 原文件名
	private String uri;// 访问地址

	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to make typed arrays.
	 */
	public static final Creator<ServerPicFile> CREATOR = new Creator<ServerPicFile>() {
		@Override
		public ServerPicFile createFromParcel(Parcel source) {
			return new ServerPicFile(source);
		}

		@Override
		public ServerPicFile[] newArray(int size) {
			return new ServerPicFile[size];
		}
	};

	/**
	 * Reads fields in the exact order writeToParcel writes them (long id, then name, then uri).
	 * Changing one order without the other mixes up the fields.
	 */
	protected ServerPicFile(Parcel in) {
		this.fileId = in.readLong();
		this.fileName = in.readString();
		this.uri = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.fileId);
		dest.writeString(this.fileName);
		dest.writeString(this.uri);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

}
