// Replacement written for this project: why an image load failed.
package cn.trinea.android.common.entity;

public class FailedReason {

	private final Throwable cause;

	public FailedReason(Throwable cause) {
		this.cause = cause;
	}

	public Throwable getCause() {
		return cause;
	}
}
