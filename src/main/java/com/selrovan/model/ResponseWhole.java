package com.selrovan.model;

/** 帐号服务器返回的用户信息 */
public class ResponseWhole {
	public int status;
	public String message;
	public String nick_name, user_name, phone, avatar_url, email, ticket, state, password;
	public int user_id;
	public boolean actived;
}
