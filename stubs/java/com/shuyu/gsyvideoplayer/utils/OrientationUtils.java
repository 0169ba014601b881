// Stand-in for the GSYVideoPlayer library's OrientationUtils (com.shuyu.gsyvideoplayer.utils):
// the callers only hold a field of this type.
package com.shuyu.gsyvideoplayer.utils;

public class OrientationUtils {
}
