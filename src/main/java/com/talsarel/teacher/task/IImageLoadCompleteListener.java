/*
 * A callback type whose only method, onImageLoadComplete, ImageLoadTask calls after each load,
 * whether or not a bitmap was obtained.
 */
package com.talsarel.teacher.task;

public interface IImageLoadCompleteListener {
	   public void onImageLoadComplete();
}
