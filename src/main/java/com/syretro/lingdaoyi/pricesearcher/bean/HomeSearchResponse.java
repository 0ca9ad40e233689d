/*
 * Declares a reply type whose nested DataBean and EventListBean have no fields, so nothing can be
 * read from it.
 */
package com.syretro.lingdaoyi.pricesearcher.bean;

import org.base.net.response.BaseResponse;

/**
 * The default class of a search request before the search type picks the goods, article or shop
 * reply.
 */
public class HomeSearchResponse implements BaseResponse {

    public class DataBean {
        public class EventListBean {

        }
    }
}
