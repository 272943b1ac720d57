/*
 * Concrete composer screen that overrides both base-class hooks so each returns this exact class,
 * once as a Class object and once as its fully qualified name.
 */
package com.samsung.android.support.senl.nt.app.nativecomposer;

import com.samsung.android.support.senl.nt.composer.main.base.BaseComposerActivity;

public class ComposerActivity extends BaseComposerActivity {
    @Override
    public Class getConcreteClass() {
        return ComposerActivity.class;
    }

    @Override
    public String getClassName() {
        return ComposerActivity.class.getName();
    }
}
