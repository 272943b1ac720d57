package com.samsung.android.support.senl.nt.composer.main.base.model.web;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * Web card helpers: a web link in text is what the platform's web URL pattern finds.
 */
public class Utils {
    public static Pattern getWebUrlPattern() {
        return Patterns.WEB_URL;
    }
}
