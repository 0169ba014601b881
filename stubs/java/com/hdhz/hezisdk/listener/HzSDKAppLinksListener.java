// Stand-in for the hezi marketing SDK's HzSDKAppLinksListener (com.hdhz.hezisdk.listener).
package com.hdhz.hezisdk.listener;

import com.hdhz.hezisdk.bean.HzSDKAppLinksBean;

public interface HzSDKAppLinksListener {

    void getHzSDKAppLinksInfo(HzSDKAppLinksBean bean);
}
