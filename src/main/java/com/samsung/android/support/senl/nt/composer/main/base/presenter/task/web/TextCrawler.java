package com.samsung.android.support.senl.nt.composer.main.base.presenter.task.web;

import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.LinkSourceContentVer3;
import com.samsung.android.support.senl.cm.base.spenwrapper.converter.external.spd.model.web.WebCardDataVer3;
import com.samsung.android.support.senl.nt.composer.main.base.model.web.LinkSourceContent;

/**
 * Reads the preview of a web page (title, description and images of its meta tags). A page that
 * can't be read gives an empty preview of its address.
 */
public class TextCrawler {
    public LinkSourceContentVer3 makePreview(String url) {
        LinkSourceContentVer3 content = WebCardDataVer3.makePreview(url);
        if (content == null) {
            content = new LinkSourceContent();
            content.setUrl(url);
        }
        return content;
    }
}
