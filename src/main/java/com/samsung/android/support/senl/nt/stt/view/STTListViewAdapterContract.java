/*
 * Callbacks from list rows: word touch, word edit and convert click.
 */
package com.samsung.android.support.senl.nt.stt.view;

public interface STTListViewAdapterContract {
    void onWordTouched(int position,int wordIndex);

    void onWordEdit(int position, int wordIndex);

    void onSTTItemConvertClick(int position);
}
