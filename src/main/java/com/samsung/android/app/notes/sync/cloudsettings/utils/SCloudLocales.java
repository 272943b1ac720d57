/*
 * Maps country names to Java Locale objects that hold a language code and a country code. Each
 * CountryCode constant holds one fixed locale, built from a Locale constant where Java provides
 * one and from makeLocale otherwise. getLocale returns that locale. Several countries share a
 * language; for example, LUXEMBOURG, BELGIUM, AUSTRIA and LIECHTENSTEIN all use "de".
 */
package com.samsung.android.app.notes.sync.cloudsettings.utils;

import androidx.annotation.NonNull;

import java.util.Locale;

public class SCloudLocales {
    public enum CountryCode {
        KOREA(Locale.KOREA),
        JAPAN(Locale.JAPAN),
        USA(Locale.US),
        GREECE(makeLocale("el", "GR")),
        NETHERLANDS(makeLocale("nl", "NL")),
        DENMARK(makeLocale("da", "DK")),
        GERMANY(Locale.GERMANY),
        LATVIA(makeLocale("lv", "LV")),
        ROMANIA(makeLocale("ro", "RO")),
        LUXEMBOURG(makeLocale("de", "LU")),
        LITHUANIA(makeLocale("lt", "LT")),
        MALTA(makeLocale("mt", "MT")),
        BELGIUM(makeLocale("de", "BE")),
        BULGARIA(makeLocale("bg", "BG")),
        SWEDEN(makeLocale("sv", "SE")),
        SPAIN(makeLocale("es", "ES")),
        SLOVAKIA(makeLocale("sk", "SK")),
        SLOVENIA(makeLocale("sl", "SI")),
        IRELAND(makeLocale("en", "IE")),
        ESTONIA(makeLocale("et", "EE")),
        ENGLAND(Locale.UK),
        AUSTRIA(makeLocale("de", "AT")),
        ITALY(Locale.ITALY),
        CZECH(makeLocale("cs", "CZ")),
        CROATIA(makeLocale("hr", "HR")),
        CYPRUS(makeLocale("tr", "CY")),
        PORTUGAL(makeLocale("pt", "PT")),
        POLAND(makeLocale("pl", "PL")),
        FRANCE(Locale.FRANCE),
        FINLAND(makeLocale("sv", "FI")),
        HUNGARY(makeLocale("hu", "HU")),
        ICELAND(makeLocale("is", "IS")),
        LIECHTENSTEIN(makeLocale("de", "LI")),
        NORWAY(makeLocale("nb", "NO")),
        SWITZERLAND(makeLocale("fr", "CH"));

        /**
         * Final and set once in the constructor, so each constant's locale never changes after
         * class initialisation.
         */
        private final Locale locale;

        CountryCode(Locale locale) {
            this.locale = locale;
        }

        /**
         * Must be static: an enum constant's constructor arguments are evaluated while the class
         * is initialising, and only static methods can be called there. For example, ("de", "LU")
         * yields de_LU.
         */
        private static Locale makeLocale(@NonNull String language, @NonNull String country) {
            return new Locale(language, country);
        }

        public Locale getLocale() {
            return this.locale;
        }
    }
}
