// Replacement written for this project: callbacks of a FinalHttp request, run on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onSuccess(T t) {
	}

	/** errorNo: HTTP 状态码，无应答时为 0 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
