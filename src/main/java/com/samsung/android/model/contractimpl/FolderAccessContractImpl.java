/*
 * Supplies the folder access handler with a folder color resource injector built on the given
 * resources; each call creates a new converter-resources object and keeps nothing.
 */
package com.samsung.android.model.contractimpl;

import android.content.res.Resources;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.app.converter.FolderConverterResources;
import com.samsung.android.support.senl.nt.base.common.access.folder.FolderAccessHandler;

public class FolderAccessContractImpl implements FolderAccessHandler.FolderAccessContract {
    @Override
    public FolderAccessHandler.FolderColorResourceInjector getResourceInjector(@NonNull Resources resources) {
        return new FolderConverterResources(resources);
    }
}
