package com.samsung.android.support.senl.nt.base.common.tipcard;

/**
 * Lifecycle callbacks for a tip card: created, updated while shown, then ended.
 */
public interface TipCardListener {

    /*
     * create tip card
     */
    void onCreate(TipCard tipCard);

    /*
     * update tip card
     */
    void onUpdate(TipCard tipCard);

    /*
     * tip card is complete
     */
    void onEnd(TipCard tipCard);
}
