// Stand-in for the on-device AI service SDK (SCS): finds links, e-mail addresses, phone numbers and
// numeric dates (year-month-day) in a text with the platform's patterns. The device's language
// model is not here, so addresses and dates written in words are not found.
package com.samsung.android.sdk.scs.ai.text.entity;

import android.util.Patterns;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BasicEntityExtractor {
    public enum EntityType {
        URL,
        EMAIL_ADDRESS,
        MAP_ADDRESS,
        MAP_ADDRESS_POI,
        PHONE_NUMBER,
        DATE_TIME,
        DATE_TIME_NUMERAL
    }

    private static final Pattern NUMERAL_DATE = Pattern.compile("\\b(\\d{4})[-./](\\d{1,2})[-./](\\d{1,2})\\b");

    public boolean isSupported(String language, String country) {
        return language != null && !language.isEmpty();
    }

    public List<BasicEntity> extract(String text, String language, String country, Set<EntityType> types) {
        List<BasicEntity> entities = new ArrayList<>();
        if (text == null) {
            return entities;
        }
        if (types.contains(EntityType.EMAIL_ADDRESS)) {
            find(text, Patterns.EMAIL_ADDRESS, EntityType.EMAIL_ADDRESS, entities);
        }
        if (types.contains(EntityType.URL)) {
            Matcher m = Patterns.WEB_URL.matcher(text);
            while (m.find()) {
                if (!overlaps(entities, m.start(), m.end())) {
                    entities.add(new BasicEntity(EntityType.URL, m.start(), m.end(), null, null));
                }
            }
        }
        if (types.contains(EntityType.DATE_TIME_NUMERAL) || types.contains(EntityType.DATE_TIME)) {
            Matcher m = NUMERAL_DATE.matcher(text);
            while (m.find()) {
                Calendar day = Calendar.getInstance();
                day.clear();
                day.setLenient(false);
                try {
                    day.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
                    Date start = day.getTime();
                    day.add(Calendar.DAY_OF_MONTH, 1);
                    entities.add(new BasicEntity(EntityType.DATE_TIME_NUMERAL, m.start(), m.end(), start, new Date(day.getTimeInMillis() - 1)));
                } catch (IllegalArgumentException e) {
                    // not a calendar day, such as month 13
                }
            }
        }
        if (types.contains(EntityType.PHONE_NUMBER)) {
            Matcher m = Patterns.PHONE.matcher(text);
            while (m.find()) {
                if (!overlaps(entities, m.start(), m.end()) && m.group().replaceAll("\\D", "").length() >= 7) {
                    entities.add(new BasicEntity(EntityType.PHONE_NUMBER, m.start(), m.end(), null, null));
                }
            }
        }
        entities.sort((a, b) -> a.getStartIndex() - b.getStartIndex());
        return entities;
    }

    private static void find(String text, Pattern pattern, EntityType type, List<BasicEntity> out) {
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            out.add(new BasicEntity(type, m.start(), m.end(), null, null));
        }
    }

    private static boolean overlaps(List<BasicEntity> entities, int start, int end) {
        for (BasicEntity e : entities) {
            if (start < e.getEndIndex() && e.getStartIndex() < end) {
                return true;
            }
        }
        return false;
    }
}
