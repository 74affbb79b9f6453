package com.fentetix.mapapi;

/**
 * 检索结果回调，由G2MSearch在发起检索的线程上调用
 *
 */
public interface G2MSearchListener {

    /** 关键词/周边检索结果 */
    void onGetSearchResultPOI(G2MSearchResult result);

    /** 地理编码/逆地理编码结果 */
    void onGetSearchResultGeocode(G2MGeocoderResult result);

    /** 公交线路或公交站点检索结果 */
    void onGetSearchResultBusLineOrBusStop(G2MBusLineStopResult result);

    /** 公交线路详情结果 */
    void onGetSearchResultBusLineDetail(G2MBusLineDetailResult result);
}
