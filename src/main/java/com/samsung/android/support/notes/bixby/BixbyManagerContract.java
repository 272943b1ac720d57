/*
 * Provider callbacks, each with one method that returns a Bixby2 contract object.
 * BixbyManagerObject calls them only at registration time and only once its Bixby2 exists, so the
 * contract object is obtained on demand.
 */
package com.samsung.android.support.notes.bixby;

import com.samsung.android.support.notes.bixby.bixby2.contract.IBixby2ActionBackgound;
import com.samsung.android.support.notes.bixby.bixby2.contract.IComposerFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.IDrawerFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteFragmentBixby2;
import com.samsung.android.support.notes.bixby.bixby2.contract.INoteListActivityBixby2;

public interface BixbyManagerContract {

    interface IBixby2Action {
        /**
         * The dummy never calls this; only BixbyManagerObject does, inside its mBixby2 null check.
         */
        IBixby2ActionBackgound registerBixby2Action();
    }

    interface IComposerFragment {
        IComposerFragmentBixby2 registerComposerFragmentBixby2();
    }

    interface IDrawerFragment {
        IDrawerFragmentBixby2 registerDrawerFragmentBixby2();
    }

    interface INoteFragment {
        INoteFragmentBixby2 registerNoteFragmentBixby2();
    }

    interface INoteListActivity {
        INoteListActivityBixby2 registerNoteListActivityBixby2();
    }

}
