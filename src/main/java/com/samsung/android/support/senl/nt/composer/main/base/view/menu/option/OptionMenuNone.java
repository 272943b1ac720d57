/*
 * An option menu that shows no entries: the constructor sets mType to 0, and onCreateOptionsMenu
 * adds nothing.
 */
package com.samsung.android.support.senl.nt.composer.main.base.view.menu.option;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.samsung.android.support.senl.nt.composer.main.base.presenter.menu.option.OptionMenuPresenter;
import com.samsung.android.support.senl.nt.composer.main.base.util.Logger;

public class OptionMenuNone extends OptionMenu
{
    private static final String TAG = Logger.createTag( "OptionMenuNone" );

    public OptionMenuNone( Activity activity, OptionMenuPresenter optionMenuPresenter )
    {
        super( activity, optionMenuPresenter );
        // Assigned after the superclass constructor runs, so it overrides any mType value set
        // there.
        mType = 0;
    }

    @Override
    public String getTag()
    {
        return TAG;
    }

    @Override
    public void onCreateOptionsMenu( @NonNull OptionMenuParam optionMenuParam )
    {
        // No Menu
    }

}
