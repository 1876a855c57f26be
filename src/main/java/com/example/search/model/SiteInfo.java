/*
 * Immutable top site: the name shown in the list and the address opened on tap.
 */
package com.example.search.model;

public class SiteInfo {
    public final String name;
    public final String url;

    public SiteInfo(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
