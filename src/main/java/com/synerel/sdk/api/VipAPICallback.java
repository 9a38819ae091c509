package com.synerel.sdk.api;

/**
 * Result of an API call. All methods are no-ops by default; subclasses override what they need.
 */
public class VipAPICallback {

	/** Returns true when the network error was handled and onFailed must not run. */
	public interface NetWorkErrorHandler {
		boolean handleNetWorkError();
	}

	public interface ICustomMessageTransformer {
		/**
		 * Returns nothing, so any change must be made on status itself, e.g. with message(String).
		 */
		void TransformErrorMessage(VipAPIStatus status);
	}

	/**
	 * volatile so a transformer set on one thread is seen by callbacks on another.
	 */
	private static volatile ICustomMessageTransformer sTransformer;

	private final NetWorkErrorHandler mHandler;

	public VipAPICallback() {
		this(null);
	}

	public VipAPICallback(NetWorkErrorHandler handler) {
		mHandler = handler;
	}

	public static void setsCustomMessageTransformer(ICustomMessageTransformer transformer) {
		sTransformer = transformer;
	}

	public NetWorkErrorHandler getNetworkHandler() {
		return mHandler;
	}

	public void onSuccess(Object data) {
	}

	public void onFailed(VipAPIStatus status) {
	}

	// 网络错误：未被 handler 处理时按失败处理
	public void onNetWorkError(VipAPIStatus status) {
		if (mHandler == null || !mHandler.handleNetWorkError()) {
			onFailed(status);
		}
	}

	/**
	 * Without a transformer the status message stays unchanged.
	 */
	public void customErrorMessage(VipAPIStatus status) {
		ICustomMessageTransformer transformer = sTransformer;
		if (transformer != null) {
			transformer.TransformErrorMessage(status);
		}
	}
}
