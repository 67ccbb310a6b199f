/*
 * Page of feedback results: results holds this page's entries, total the overall count and
 * total_pages the number of pages. results stays null when the data supplies no list.
 */
package com.elbetia.monitor.bean;

import java.util.List;

public class FeedBacks {

    private List<Results> results;

    private int total;
    private int total_pages;

    public List<Results> getResults() {
        return results;
    }

    public int getTotal() {
        return total;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }
}
