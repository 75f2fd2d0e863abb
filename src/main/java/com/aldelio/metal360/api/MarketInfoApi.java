package com.aldelio.metal360.api;

import com.aldelio.metal360.http.HttpCallback;

/**
 * 资讯数据接口
 */
public interface MarketInfoApi {

    String BASE_URL = "http://203.0.113.10:8080/infoServer/api/";

    /**
     * 获取资讯列表数据
     *
     * @param tag
     * @param httpCallback
     */
    void getInfoList(int tag, HttpCallback httpCallback);
    void getInfoDetail(int tag, HttpCallback httpCallback,String uid);
    void getInfoByType(int tag, HttpCallback httpCallback, String page, String type);

    void getInfoFiltered(int tag, HttpCallback httpCallback, String page, String sortFlag, String type, String maxId, String pageSize);

    void getInfoSearch(int tag, HttpCallback httpCallback, String page, String search, String sortFlag, String type, String maxId, String uid, String pageSize);

    void getInfoByRange(int tag, String stime, String etime, String type, HttpCallback httpCallback);

    void getInfoByCategory(int tag, String category, HttpCallback httpCallback);

    void getInfoRangeSummary(int tag, String stime, String etime, String daily, HttpCallback httpCallback);
    void getInfoSummary(int tag, HttpCallback httpCallback,String category);
    void getInfoComments(int tag, HttpCallback httpCallback,String phone, String msgCode);
    void getInfoCount(int tag, HttpCallback httpCallback,String uid);
    void getInfoFlag(int tag, HttpCallback httpCallback,String phone);

    void getInfoCountByType(int tag, HttpCallback httpCallback, String type,String flag);
}
