/*
 * Defines the contract for fold-state tracking and a fallback that reports no fold support. A
 * FoldStateChangeListener holds the proxy returned by createProxy, and callers register or
 * unregister through it. The fallback proxy does nothing, so it never triggers onChanged.
 * setFolderStateCallback answers at once with onFailed, and create returns the fallback whatever
 * its argument.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

public abstract class AbsFoldStateCompatImplFactory {

    public interface IFoldStateCompatImpl {

        int FOLD_STATE_NONE = 0;

        int FOLD_STATE_CLOSED = 1;

        int FOLD_STATE_HALF_OPENED = 2;

        int FOLD_STATE_FULL_OPENED = 3;

        int FOLD_STATE_FLIPPED = 4;

        FoldStateChangeListener.FoldStateProxy createProxy(FoldStateChangeListener callback);

        void setFolderStateCallback(FolderStateCallback callback);
    }

    public interface FolderStateCallback {

        void onSuccess(int state);

        void onFailed();
    }

    public abstract static class FoldStateChangeListener {

        /**
         * Starts as null, and nothing in this class assigns it, so callers must store the proxy
         * from createProxy here themselves.
         */
        public FoldStateProxy mProxy = null;

        public interface FoldStateProxy {

            void register();

            void unregister();
        }

        public abstract void onChanged(boolean isFolded);
    }

    public IFoldStateCompatImpl create(boolean isSupportFoldableFeature) {
        return new FoldStateCompatGeneralFormImpl();
    }

    public static class FoldStateCompatGeneralFormImpl implements IFoldStateCompatImpl {
        private FoldStateCompatGeneralFormImpl() {
        }

        @Override
        public FoldStateChangeListener.FoldStateProxy createProxy(FoldStateChangeListener callback) {
            return new FoldStateChangeListener.FoldStateProxy() {

                @Override
                public void register() {
                    //nothing to do
                }

                @Override
                public void unregister() {
                    //nothing to do
                }
            };
        }

        @Override
        public void setFolderStateCallback(FolderStateCallback callback) {
            // The callback is invoked on the caller's thread before this method returns; a null
            // callback throws NullPointerException here.
            callback.onFailed();
        }
    }
}
