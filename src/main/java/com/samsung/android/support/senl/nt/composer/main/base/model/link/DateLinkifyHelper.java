/*
 * Sorts date spans and removes overlaps between neighbours, keeping the longer span.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DateLinkifyHelper {

    public static void pruneOverlaps(ArrayList<DateLinkSpec> links) {
        // Orders by start ascending and, on equal starts, by longer span first, so a span that
        // contains another from the same start comes before it.
        Collections.sort(links, new Comparator<DateLinkSpec>() {

            @Override
            public final int compare(DateLinkSpec a, DateLinkSpec b) {
                if (a.start < b.start) {
                    return -1;
                }

                if (a.start > b.start) {
                    return 1;
                }

                if (a.end < b.end) {
                    return 1;
                }

                if (a.end > b.end) {
                    return -1;
                }

                return 0;
            }
        });

        int len = links.size();
        int i = 0;

        // Only adjacent pairs are compared.
        while (i < len - 1) {
            DateLinkSpec a = links.get(i);
            DateLinkSpec b = links.get(i + 1);
            int remove = -1;

            // Overlap means b starts before a ends. Spans that merely touch, such as 0–10 and
            // 10–15, both stay.
            if ((a.start <= b.start) && (a.end > b.start)) {
                if (b.end <= a.end) {
                    remove = i + 1;
                } else if ((a.end - a.start) > (b.end - b.start)) {
                    remove = i + 1;
                } else if ((a.end - a.start) < (b.end - b.start)) {
                    // For 0–10 and 5–20, the later, longer span wins and a is removed.
                    remove = i;
                }

                // When the overlap has equal lengths, as in 0–10 and 5–15, nothing is removed and
                // both remain.
                if (remove != -1) {
                    links.remove(remove);
                    len--;
                    // Without incrementing i, so the survivor is compared with its new neighbour.
                    continue;
                }
            }

            i++;
        }
    }
}
