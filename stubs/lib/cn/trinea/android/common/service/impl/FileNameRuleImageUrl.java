// Replacement written for this project: cache file name for an image URL.
package cn.trinea.android.common.service.impl;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FileNameRuleImageUrl {

	/** URL 的摘要加上原扩展名，如 "…/a.png?x=1" 得 "<uuid>.png" */
	public String getFileName(String imageUrl) {
		String name = imageUrl.replaceAll("[?#].*", "");
		name = name.substring(name.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return UUID.nameUUIDFromBytes(imageUrl.getBytes(StandardCharsets.UTF_8)) + (dot < 0 ? "" : name.substring(dot));
	}
}
