package com.aldelio.metal360.api.account;

import com.aldelio.metal360.http.HttpCallback;

/**
 * 通过http与服务端进行交互
 */
public interface ChartRoomApi {

    String BASE_URL =  "http://203.0.113.10:8080/infoServer/api/";
    String CHART_ADD_URL = BASE_URL + "chart_add";
    String CHART_LIST_URL = BASE_URL + "chart_list";
    String ROOM_USER_LOGIN_URL = BASE_URL + "room_user_login";
    String ROOM_USER_LOGOUT_URL = BASE_URL + "room_user_logout";

    /**
     * 获取聊天列表
     * @param httpCallback
     * @param chartId
     * @param streamId
     * @param size
     * @param type
     * @param uid
     */
    void getChartList(int tag,HttpCallback httpCallback,String chartId,String streamId,int size,String type,String uid);

    void roomUserLogin(int tag,HttpCallback httpCallback,String streamId);

    /**
     * 新增聊天
     * @param httpCallback
     * @param streamId
     * @param username
     * @param content
     * @param uid
     */
    void addChart(int tag,HttpCallback httpCallback, String streamId, String username, String content, String uid);

    void roomUserLogout(int tag,HttpCallback httpCallback,String streamId);
}
