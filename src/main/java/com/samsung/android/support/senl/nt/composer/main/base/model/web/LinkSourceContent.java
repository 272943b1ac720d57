/*
 * Holds what was gathered for a web link preview: image URLs, a two-slot URL array, meta tag
 * pairs, raw text and a canonical URL, on top of the inherited link content model.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.web;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.LinkSourceContentVer3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LinkSourceContent extends LinkSourceContentVer3 {

    /**
     * Fields start empty rather than null, so getters return usable objects until a setter stores
     * something else; urlData's two slots start null.
     */
    private List<String> images = new ArrayList<>();
    private String[] urlData = new String[2];
    private HashMap<String, String> metaTags = new HashMap<>();

    private String raw = "";
    private String cannonicalUrl = "";

    public String[] getUrlData() {
        return this.urlData;
    }

    public void setUrlData(String[] urlData) {
        this.urlData = urlData;
    }

    public void setMetaTags(HashMap<String, String> tags) {
        this.metaTags = tags;
    }

    public HashMap<String, String> getMetaTags() {
        return this.metaTags;
    }

    /**
     * Images live in this class's own list, and like every setter here it keeps the passed
     * reference rather than a copy.
     */
    @Override
    public void setImages(List<String> images) {
        this.images = images;
    }

    @Override
    public List<String> getImages() {
        return this.images;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }

    public String getRaw() {
        return this.raw;
    }

    public void setCannonicalUrl(String cannonicalUrl) {
        this.cannonicalUrl = cannonicalUrl;
    }

    public String getCannonicalUrl() {
        return this.cannonicalUrl;
    }

}
