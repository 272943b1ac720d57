/*
 * Concrete subclass that keeps the parent's create, giving the no-op implementation.
 */
package com.samsung.android.support.senl.cm.base.framework.sem.view;

public class AiResultViewOnSidePanelCompatImplFactory extends AbsAiResultViewOnSidePanelCompatImplFactory {
}
