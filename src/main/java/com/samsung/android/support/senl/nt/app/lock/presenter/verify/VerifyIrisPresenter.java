/*
 * Drives iris verification; onResume simply calls authenticate. When the password is blocked,
 * authenticate shows a timer dialog. When hasChangedIris reports a change, it shows a toast and
 * falls back to password verification; otherwise it starts IrisApi authentication with the view's
 * preview. The listener turns each result into view calls and keeps no manual-cancel flag.
 */
package com.samsung.android.support.senl.nt.app.lock.presenter.verify;

import android.content.Context;

import com.samsung.android.support.senl.cm.base.framework.support.LoggerBase;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi;
import com.samsung.android.support.senl.nt.app.biometrics.iris.IrisApi.OnAuthenticationListener;
import com.samsung.android.support.senl.nt.app.lock.presenter.base.AbsBasePresenter;
import com.samsung.android.support.senl.nt.app.lock.utils.LockLogger;
import com.samsung.android.support.senl.nt.app.lock.utils.LockToastUtils;
import com.samsung.android.support.senl.nt.base.common.util.LockPrefUtils;

public class VerifyIrisPresenter extends AbsBasePresenter implements IVerifyIrisContract.IPresenter {
	private static final String TAG = LockLogger.createTag("VerifyIrisPresenter");
	private final IVerifyIrisContract.IView mView;
	private final IrisApi mIrisApi;
	private final OnAuthenticationListener mOnAuthenticationListener = new OnAuthenticationListener() {
		@Override
		public void onAuthenticationError(int errorCause, CharSequence message) {
			mView.setGuideText(message);
			// Retry cases are checked first, so an error code that IrisApi treats as retryable
			// shows the retry dialog even if it equals one of the codes below.
			if (mIrisApi != null && mIrisApi.isRetryCase(errorCause)) {
				mView.showRetryDialog(message);
			} else if (errorCause == OnAuthenticationListener.ERROR_TIMEOUT) {
				mView.setIsAutoCloseCase(true);
			} else if(errorCause == OnAuthenticationListener.ERROR_LOCKOUT) {
				mView.onAuthenticationLockedOut();
			} else if (errorCause == OnAuthenticationListener.ERROR_LOCKOUT_PERMANENT) {
				mView.onAuthenticationLockOutPermanent(message);
			} else if (errorCause == OnAuthenticationListener.ERROR_CANCELED) {
				// A cancel finishes through the presenter's own finishCancel only when the view is
				// not switching to the password UI.
				if (!mView.getIsChangingToPasswordUI()) {
					VerifyIrisPresenter.this.finishCancel();
				}
			} else {
				mView.changeToPasswordVerification(1);
			}
		}

		@Override
		public void onAuthenticationFailed() {
			// DO nothing
		}

		@Override
		public void onAuthenticationHelp(CharSequence message) {
			mView.setGuideText(message);
		}

		@Override
		public void onAuthenticationSucceeded() {
			mView.onAuthenticationSuccess();
		}

		@Override
		public void onUsePasswordClicked() {
			cancelAuthenticate();
			mView.changeToPasswordVerification(1);
		}
	};

	public VerifyIrisPresenter(IVerifyIrisContract.IView view) {
		super(view);
		mView = view;
		mIrisApi = new IrisApi();
	}

	@Override
	public void authenticate(Context context) {
		// A null context returns before any view call, so neither a dialog nor authentication
		// starts.
		if (context == null) {
			return;
		}

		if (mView.isPasswordBlocked()) {
			// The saved blocking time is divided by 1000 for the timer dialog, so 45000 becomes
			// 45.
			int remainTime = (int)mView.getSavedPasswordBlockingTime() / 1000;
			mView.showTimerDialog(remainTime);
		} else if (mIrisApi.hasChangedIris(context)) {
			LoggerBase.d(TAG, "iris changed");
			// Steps run in order: show the change toast, clear the iris-use preference, then
			// switch to password verification with 1.
			LockToastUtils.showBiometricChangeToast(context, false, true);
			LockPrefUtils.setPrefUseIris(context, false);
			mView.changeToPasswordVerification(1);
		} else {
			mView.setIsWaitingPromptUI(true);
			mIrisApi.authenticate(context, mView.getPreView(), mOnAuthenticationListener);
		}
	}

	@Override
	public void cancelAuthenticate() {
		if (mIrisApi != null) {
			mIrisApi.cancelAuthenticate();
		}
	}

	@Override
	public void onResume(Context context) {
		authenticate(context);
	}
}
