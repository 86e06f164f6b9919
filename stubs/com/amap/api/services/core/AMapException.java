// Stand-in for AMap's AMapException: only the success result code the callers compare with.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
