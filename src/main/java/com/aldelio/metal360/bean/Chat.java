package com.aldelio.metal360.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One chat message of a live room. The server names the id chartId; createTime is in seconds.
 * isOwn is 1 for a message of the requesting user.
 */
public class Chat {

	@SerializedName("chartId")
	public int id;
	public String streamId;
	public String userName;
	public long createTime;
	public String content;
	public int isOwn;

	public Chat() {
	}

	public Chat(int id, String streamId, String userName, long createTime, String content, int isOwn) {
		this.id = id;
		this.streamId = streamId;
		this.userName = userName;
		this.createTime = createTime;
		this.content = content;
		this.isOwn = isOwn;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getIsOwn() {
		return isOwn;
	}

	public void setIsOwn(int isOwn) {
		this.isOwn = isOwn;
	}
}
