/*
 * Pairs content beans from a response, in results or items, and a collection id with the home
 * layout row the list belongs to. The three constructors start empty, with only the row, or with
 * the row plus a ready results list, and setters allow either to change later.
 */
package com.ixnoria.vivamax.bean;

import java.util.List;

/**
 * A list of contents. homeLayoutBean is not in the payload; it ties the list to the home row it
 * was loaded for.
 */
public class ContentListResp {
    /**
     * Both lists may be present, and nothing here chooses between results and items.
     */
    private List<ContentBean> results;
    private List<ContentBean> items;
    private String xcollectionId;
    private HomeLayoutListResp.HomeLayoutBean homeLayoutBean;

    /**
     * Leaves every field null.
     */
    public ContentListResp() {
    }

    public ContentListResp(HomeLayoutListResp.HomeLayoutBean homeLayoutBean) {
        this.homeLayoutBean = homeLayoutBean;
    }

    /**
     * Stores the given list reference without copying it.
     */
    public ContentListResp(HomeLayoutListResp.HomeLayoutBean homeLayoutBean, List<ContentBean> results) {
        this.homeLayoutBean = homeLayoutBean;
        this.results = results;
    }

    public List<ContentBean> getResults() {
        return results;
    }

    public void setResults(List<ContentBean> results) {
        this.results = results;
    }

    public List<ContentBean> getItems() {
        return items;
    }

    public String getXcollectionId() {
        return xcollectionId;
    }

    public HomeLayoutListResp.HomeLayoutBean getHomeLayoutBean() {
        return homeLayoutBean;
    }

    public void setHomeLayoutBean(HomeLayoutListResp.HomeLayoutBean homeLayoutBean) {
        this.homeLayoutBean = homeLayoutBean;
    }
}
