/*
 * Host services that the document list view needs: context, inflater, child fragment manager, an
 * attached check and activity finishing.
 */
package com.samsung.android.support.senl.nt.app.settings.importnotes.documentlist.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentManager;

public interface ImportDocumentViewContract {
    FragmentManager getChildFragmentManager();

    Context getContext();

    LayoutInflater getLayoutInflater();

    boolean isFragmentAdded();

    void activityFinish();
}
