/*
 * Defines the two-way contract for the rich-text toolbar. The presenter exposes its view, the last
 * span state, the background color, the dark-theme flag and direct-write state. The view receives
 * span-state updates, show, hide and enable changes, undo/redo and task callbacks, palette and
 * font background color updates, and AI menu actions, and saves and restores itself through a
 * Bundle.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.toolbar.richtext;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.model.composer.text.SpanStates;
import com.samsung.android.support.senl.nt.composer.main.base.presenter.composer.listener.HistoryEventListenerImpl;

import java.util.List;

public interface RtToolbarContract {

    interface IPresenter {

        IView getView();

        void update(SpanStates rtState);

        SpanStates getLastRtState();

        int getBackgroundColor();

        boolean isComposerViewDarkTheme();

        boolean isDirectWriteUsing();

        boolean isDirectWriteRecognizing();
    }

    interface IView extends HistoryEventListenerImpl.UndoRedoListener {

        void onDetach();

        View getView();

        void onSaveInstanceState(@NonNull Bundle savedInstanceState);

        void restore(Bundle savedInstanceState);

        void update(SpanStates spanStates);

        void show();

        void hide();

        void executeTextStyle();

        boolean isDirectWriteUsing();

        boolean isDirectWriteRecognizing();

        void enableToolbar(boolean hasSpan);

        void hideAll();

        /**
         * Redeclared from UndoRedoListener so the history callbacks are listed with the view's own
         * methods.
         */
        @Override
        void onObjectChanged();

        @Override
        void onUndoable(boolean hasPrevious);

        @Override
        void onRedoable(boolean hasNext);

        void onUpdateTask(int taskSize);

        void onPaletteListChanged(List<Integer> lastPalette);

        void updateFontBgColor(int rtFontBgColor);

        void updateAiMenu(boolean isGrammarSelectedText);

        void executeAiAssist();
    }
}
