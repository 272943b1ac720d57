/*
 * Runs CustomLinkify on a piece of text and turns the resulting link ranges into SpenHyperTextSpan
 * objects shifted by a caller-given offset. The general parsing paths first sort the ranges and
 * prune overlapping ones. The calculator path skips pruning and appends its results to an existing
 * list. The class also keeps one static CustomLinkSpec that other code sets and reads as the last
 * context-menu hypertext.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.link;

import android.content.Context;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.pen.document.textspan.SpenHyperTextSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LinkActionHelper {

    /**
     * Sorts by ascending start and, for equal starts, by descending end. For example, (2,9) comes
     * before (2,5), so the longer range sits at index i when pruneOverlapsSpanList compares
     * neighbours.
     */
    private static Comparator<CustomLinkSpec> mCustomLinkSpecComparator = new Comparator<CustomLinkSpec>() {
        @Override
        public final int compare(CustomLinkSpec a, CustomLinkSpec b) {
            if (a.getStart() < b.getStart()) {
                return -1;
            } else if (a.getStart() > b.getStart()) {
                return 1;
            }
            // Since we enforce start value is ascending order,
            // we need to enforce end value is decending order because we remove duplicated span from list
            else if (a.getEnd() < b.getEnd()) {
                return 1;
            } else if (a.getEnd() > b.getEnd()) {
                return -1;
            }
            return 0;
        }
    };

    public static CustomLinkSpec getFirstLinkOnParsing(Context context, @NonNull String targetText) {
        ArrayList<CustomLinkSpec> hyperTextSpans = CustomLinkify.getInstance(context).addLinks(targetText, 31);
        pruneOverlapsSpanList(hyperTextSpans);
        // Never returns null: when no link is found, the result is a type 0 spec with an empty
        // 0..0 range.
        return hyperTextSpans.isEmpty() ? new CustomLinkSpec(0, 0, 0) : hyperTextSpans.get(0);
    }

    public static CustomLinkSpec getLastHypertextType() {
        return mLastContextMenuHyperTextCustomLinkSpec;
    }

    private static ArrayList<SpenHyperTextSpan> getSpanListByLinkSpec(List<CustomLinkSpec> links, int offset) {
        // Convert supported hypertext to pen supported hypertext
        ArrayList<SpenHyperTextSpan> penHyperTextSpans = new ArrayList<>();
        if (links != null && !links.isEmpty()) {
            for (CustomLinkSpec link : links) {
                // The offset moves each range from targetText positions into the caller's text
                // positions.
                SpenHyperTextSpan targetSpan = new SpenHyperTextSpan((link.start + offset), (link.end + offset), 2);
                targetSpan.setHyperTextType(link.type);
                penHyperTextSpans.add(targetSpan);
            }
        }
        return penHyperTextSpans;
    }

    public static ArrayList<SpenHyperTextSpan> parseHyperText(Context context, String targetText, int offset, boolean canZoomAction) {
        int linkType = 31;
        if (canZoomAction) {
            // Adds bit 32 to the five basic groups requested by 31.
            linkType |= 32;
        }

        ArrayList<CustomLinkSpec> hyperTextSpans = CustomLinkify.getInstance(context).addLinks(targetText, linkType);
        pruneOverlapsSpanList(hyperTextSpans);
        return getSpanListByLinkSpec(hyperTextSpans, offset);
    }

    public static ArrayList<SpenHyperTextSpan> parseHyperTextForCalculator(Context context, ArrayList<SpenHyperTextSpan> spenHyperTextSpans, String targetText, int offset) {
        // Requests only bit 32, does not prune, and returns the same list it was given after
        // appending to it.
        ArrayList<CustomLinkSpec> hyperTextSpans = CustomLinkify.getInstance(context).addLinks(targetText, 32);
        spenHyperTextSpans.addAll(getSpanListByLinkSpec(hyperTextSpans, offset));

        return spenHyperTextSpans;
    }

    private static void pruneOverlapsSpanList(ArrayList<CustomLinkSpec> hyperTextSpans) {
        if (hyperTextSpans == null || hyperTextSpans.isEmpty()) {
            return;
        }

        // Sorting is required because the loop below only compares adjacent pairs.
        Collections.sort(hyperTextSpans, mCustomLinkSpecComparator);
        int length = hyperTextSpans.size();
        int i = 0;
        while (i < length - 1) {
            CustomLinkSpec const1 = hyperTextSpans.get(i);
            CustomLinkSpec const2 = hyperTextSpans.get(i + 1);
            // After sorting, the start test always holds, so an overlap means the first range ends
            // after the second begins.
            if (const1.getStart() <= const2.getStart()
                    && const1.getEnd() > const2.getStart()) {
                int index_to_remove = -1;
                // A contained range is dropped; otherwise the shorter one goes. For example, (0,6)
                // and (4,12) drop (0,6), while partly overlapping ranges of equal length are both
                // kept.
                if (const2.getEnd() <= const1.getEnd()) {
                    index_to_remove = i + 1;
                } else if (const1.getEnd() - const1.getStart() > const2
                        .getEnd() - const2.getStart()) {
                    index_to_remove = i + 1;
                } else if (const1.getEnd() - const1.getStart() < const2
                        .getEnd() - const2.getStart()) {
                    index_to_remove = i;
                }
                if (index_to_remove != -1) {
                    hyperTextSpans.remove(index_to_remove);
                    length--;
                    // i is not advanced after a removal, so the spec that now sits at i is
                    // compared with its new neighbour.
                    continue;
                }
            }
            i++;
        }
    }

    /**
     * Static, so the value is shared process-wide and stays null until setLastHypertextType is
     * called.
     */
    private static CustomLinkSpec mLastContextMenuHyperTextCustomLinkSpec = null;

    public static void setLastHypertextType(CustomLinkSpec linkSpec) {
        mLastContextMenuHyperTextCustomLinkSpec = linkSpec;
    }
}
