/*
 * Concrete AbsCollectListenerImpl subclass that declares no members of its own.
 */
package com.samsung.android.support.senl.nt.composer.main.base.presenter.service;

public class MediaCollectListenerImpl extends AbsCollectListenerImpl {
}
