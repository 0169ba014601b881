package com.open.teachermanager.business.wrongq;

import com.open.tplibrary.camera.CameraActivity;

/**
 * 拍错题: 教师端的拍照裁剪界面, 裁好后进入录制讲解(recoderActivity)
 */
public class TCameraActivity extends CameraActivity {
}
