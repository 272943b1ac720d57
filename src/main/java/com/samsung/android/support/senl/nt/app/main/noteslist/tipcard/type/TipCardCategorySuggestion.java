/*
 * Builds the category suggestion tip card from the tipcard_category_suggestion title, content and
 * view string resources.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.tipcard.type;

import com.samsung.android.support.senl.nt.app.R;
import com.samsung.android.support.senl.nt.base.common.tipcard.TipCard;

public class TipCardCategorySuggestion extends TipCard {

    public TipCardCategorySuggestion() {
        // Passes 524288, a first argument that no other card class here uses.
        super(524288, R.string.tipcard_category_suggestion_title, R.string.tipcard_category_suggestion_content, R.string.tipcard_category_suggestion_view, 0, 5);
    }
}
