// Replacement written for this project: why an image load failed.
package cn.trinea.android.common.entity;

public class FailedReason {

	public FailedReason(Throwable cause) {
	}
}
