/*
 * Passes type to the superclass as its picture id, so getType and getPictureId always return the
 * same number; getPath likewise returns getImagePath.
 */
package com.selnovia.wanyemarket.protocol.request.auth;

import com.selnovia.wanyemarket.request.stats.ImageUploadRequest;

/**
 * Uploads one real-name photo (type 1..4); one class with request.stats.ImageUploadRequest, whose
 * picture id is the type.
 */
public class UploadAuthImageRequest extends ImageUploadRequest {

    public UploadAuthImageRequest(int type, String imagePath) {
        super(type, imagePath);
    }

    public String getPath() {
        return getImagePath();
    }

    public int getType() {
        return getPictureId();
    }
}
