/*
 * Builds the news list URL for one page and performs the request through NewsAdapter, sending an
 * empty parameter map. It parses the reply with Gson into a NewsResp.
 */
package com.quarilia.mit_atrade.jetpack.source.remote;

import com.quarilia.mit_atrade.ATradeApp;
import com.quarilia.mit_atrade.jetpack.AppExecutors;
import com.quarilia.mit_atrade.jetpack.model.NewsResp;
import com.quarilia.mit_atrade.notice.adapter.NewsAdapter;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class NewsRemoteDataSource {

    private AppExecutors appExecutors;

    public NewsRemoteDataSource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
    }

    /**
     * Blocks the calling thread for the whole request. Any exception, including malformed JSON, is
     * printed and turned into null, which the repository treats as a failed load.
     */
    public NewsResp getAllNews(int index, int size) {
        try {
            NewsAdapter adapter = new NewsAdapter();
            Map<String, String> map = new HashMap<String, String>();

            // IDX and SIZE carry the page index and page size unchanged, and the remaining query
            // is fixed.
            String url = ATradeApp.FILE_SERVER + "/getInfo.do?TABLE=TB_FB_INFO&IDX="+index+"&SIZE="+size+"&SEARCH=STATE@Y,MODULE@INFO";

            String res = adapter.getNoticeResult(url, map);
            return new Gson().fromJson(res, NewsResp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
