// Stand-in for the WeChat open SDK's WXImageObject (com.tencent.mm.sdk): a shared local image.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;

    public void setImagePath(String path) {
        this.imagePath = path;
    }
}
