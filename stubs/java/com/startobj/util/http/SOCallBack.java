/* Stand-in for the com.startobj.util utility library (not served by any registry): the HTTP callback types. */
package com.startobj.util.http;

public class SOCallBack {

	public interface SOCommonCallBack<T> {
		void onSuccess(T result);

		void onHttpError(Throwable ex, boolean isOnCallback);

		void onCodeError(CodeErrorException cex);

		void onFinished();
	}

	/**
	 * The server answered with a non-zero "code"; getMessage() is the server's "msg".
	 */
	public static class CodeErrorException extends Exception {

		private static final long serialVersionUID = 1L;

		private final int mCode;

		public CodeErrorException(int code, String message) {
			super(message);
			this.mCode = code;
		}

		public int getCode() {
			return mCode;
		}

		@Override
		public String toString() {
			return "CodeErrorException{code=" + mCode + ", message=" + getMessage() + "}";
		}
	}
}
