/*
 * Decides whether permissions are usable and reports only success through OnPermissionListener;
 * denial never reaches the listener. If the app targets an SDK below M, hasPermission infers
 * access by exercising each feature (device id, camera open, AudioRecord start, INTERNET check),
 * and a failed probe shows a dialog leading to the app's settings. From M up, AndPermission
 * handles the request with DefaultRationale, plus PermissionSetting for permissions denied for
 * good. The audio check keeps its dialog in audoDialog for dismissAudoDialog, and both audio
 * probes share the recorder fields. Network, WiFi and ping helpers sit alongside.
 */
package com.open.tplibrary.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.open.tplibrary.R;
import com.open.tplibrary.base.BaseActivity;
import com.open.tplibrary.camera.CameraActivity;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.SpannableHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.IOException;
import java.util.List;

public class OpenPermissionUtil {

    /**
     * Used for every system-service lookup, resource string and color, and as the dialogs' owner;
     * the finish-on-cancel paths cast it to an Activity subclass.
     */
    private Context mContext;
    /**
     * Shown only when AndPermission reports a permission as always denied.
     */
    private PermissionSetting mSetting;
    /**
     * Dialog AndPermission shows when a rationale is needed; its resume button re-requests and
     * cancel ends the request.
     */
    private Rationale mRationale;


    /**
     * Microphone source for the audio probes; with the fields below it fixes the AudioRecord
     * configuration both probes open.
     */
    private int audioSource = MediaRecorder.AudioSource.MIC;
    //设置音频采样率，44100是目前的标准，但是某些设备仍然支持22050，16000，11025,8000硬件支持：
    private int sampleRateInHz = 44100;
    //设置音频的录制的声道CHANNEL_IN_STEREO为双声道，CHANNEL_IN_MONO为单声道
    private int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    //音频数据格式:PCM 16位每个样本。保证设备支持。PCM 8位每个样本。不一定能得到设备支持。
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    //缓冲区字节大小
    private int bufferSizeInBytes = 0;

    /**
     * Builds the rationale and settings helpers around the context; nothing is requested until a
     * check method runs.
     */
    public OpenPermissionUtil(Context context) {
        this.mContext = context;
        mRationale = new DefaultRationale();
        mSetting = new PermissionSetting(mContext);
    }

    /**
     * Same setup as the Context constructor, taking the CameraActivity type that
     * checkCameraPermission casts to when finishing.
     */
    public OpenPermissionUtil(CameraActivity context) {
        this.mContext = context;
        mRationale = new DefaultRationale();
        mSetting = new PermissionSetting(mContext);
    }

    /*********************************************动态权限检测start***************************************************/

    /**
     * 相机专用
     *
     * @param listener
     * @param isFinishActivity
     * @param permissions
     */
    public void checkCameraPermission(OnPermissionListener listener, boolean isFinishActivity, String... permissions) {
        // Reads the app's target SDK, not the device's: only apps targeting below M take the
        // probing path, whatever Android version runs them.
        int version = mContext.getApplicationInfo().targetSdkVersion;
        if (version < Build.VERSION_CODES.M) {//检查sdk版本和配置的版本
            PermissionBean bean = hasPermission(permissions);
            // Null means no permission in the list is one of the four probed kinds; those were
            // granted at install, so success is reported.
            if(bean==null){
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
                return;
            }
            // A failed probe opens the settings dialog and skips the listener, so the caller gets
            // no callback on this path.
            if (!bean.isPermission) {
                // The permission's display name fills both format arguments, and both helper calls
                // tint it with main_color so it stands out.
                String message = mContext.getString(R.string.message_permission_rationale, bean.permissionName, bean.permissionName);
                SpannableHelper spannableHelper = new SpannableHelper(message);
                spannableHelper.partTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                spannableHelper.partLastTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                // The setting button opens the app's permission settings through AndPermission;
                // cancelling the dialog runs the listener below.
                DialogManager.getInstance().showPermissionDialog(mContext, mContext.getString(R.string.title_dialog), spannableHelper, mContext.getString(R.string.setting), mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.permissionSetting(mContext).execute();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Finishing requires mContext to be a CameraActivity; any other context
                        // fails this cast when isFinishActivity is true.
                        if (isFinishActivity) {//取消关掉Activity
                            ((CameraActivity) mContext).finish();
                        }
                    }
                });
            } else {
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
            }
        } else {
            LogUtil.e("版本==" + version);
            // Targets M and above rely on a runtime request; the listener fires only from its
            // grant callback.
            requestPermission(listener, permissions);
        }

    }

    /**
     * Same flow as checkCameraPermission, except the finish-on-cancel path casts mContext to
     * BaseActivity, so the context must be one when isFinishActivity is true.
     */
    public void checkPermission(OnPermissionListener listener, boolean isFinishActivity, String... permissions) {
        int version = mContext.getApplicationInfo().targetSdkVersion;
        if (version < Build.VERSION_CODES.M) {//检查sdk版本和配置的版本
            PermissionBean bean = hasPermission(permissions);
            if(bean==null){
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
                return;
            }
            if (!bean.isPermission) {
                String message = mContext.getString(R.string.message_permission_rationale, bean.permissionName, bean.permissionName);
                SpannableHelper spannableHelper = new SpannableHelper(message);
                spannableHelper.partTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                spannableHelper.partLastTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                DialogManager.getInstance().showPermissionDialog(mContext, mContext.getString(R.string.title_dialog), spannableHelper, mContext.getString(R.string.setting), mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndPermission.permissionSetting(mContext).execute();
                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (isFinishActivity) {//取消关掉Activity
                            ((BaseActivity) mContext).finish();
                        }
                    }
                });
            } else {
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
            }
        } else {
            LogUtil.e("版本==" + version);
            requestPermission(listener, permissions);
        }

    }

    /**
     * Last dialog built by showAoduDialog, kept so dismissAudoDialog can close it from outside.
     */
    private Dialog audoDialog;

    /**
     * Same decision flow as checkPermission, but the denial dialog goes through showAoduDialog so
     * a reference to it survives.
     */
    public void checkAudoPermission(OnPermissionListener listener, boolean isFinishActivity, String... permissions) {
        int version = mContext.getApplicationInfo().targetSdkVersion;
        if (version < Build.VERSION_CODES.M) {//检查sdk版本和配置的版本
            PermissionBean bean = hasPermission(permissions);
            if(bean==null){
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
                return;
            }
            if (!bean.isPermission) {
                String message = mContext.getString(R.string.message_permission_rationale, bean.permissionName, bean.permissionName);
                SpannableHelper spannableHelper = new SpannableHelper(message);
                spannableHelper.partTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                spannableHelper.partLastTextViewColor(bean.permissionName, mContext.getResources().getColor(R.color.main_color));
                // No listener call here; the caller can close this dialog later with
                // dismissAudoDialog.
                showAoduDialog(spannableHelper, isFinishActivity);
            } else {
                if (null != listener) {
                    listener.onPermissionSuccess();
                }
            }
        } else {
            LogUtil.e("版本==" + version);
            requestPermission(listener, permissions);
        }

    }



    /**
     * The dialog is stored, then shown at the end; each call replaces the stored reference, so
     * dismissAudoDialog reaches only the newest one.
     */
    public void showAoduDialog(SpannableHelper spannableHelper, final boolean isFinishActivity) {
        audoDialog = DialogManager.getInstance().getPermissionDialog(mContext, mContext.getString(R.string.title_dialog), spannableHelper, mContext.getString(R.string.setting), mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndPermission.permissionSetting(mContext).execute();
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (isFinishActivity) {//取消关掉Activity
                    ((BaseActivity) mContext).finish();
                }
            }
        });
        audoDialog.show();

    }

    /**
     * Does nothing when no dialog was built or it is already hidden, so it can be called at any
     * time.
     */
    public void dismissAudoDialog() {
        LogUtil.i("OpenPermissiorUtil", "dismissAudoDialog ");
        if (audoDialog != null && audoDialog.isShowing()) {
            LogUtil.i("OpenPermissiorUtil", "dismissAudoDialog dismiss");
            audoDialog.dismiss();
        }
    }

    /**
     * Runtime request behind every check method on M+ targets. Granted: listener success. Denied:
     * the settings prompt appears only if some permission is marked never-ask-again; otherwise the
     * denial is dropped.
     */
    private void requestPermission(final OnPermissionListener onPermissionListener, @NonNull String... permissions) {
        AndPermission.with(mContext)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (null != onPermissionListener) {
                            onPermissionListener.onPermissionSuccess();
                        }
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions))
                            mSetting.showSetting(permissions);
                    }
                })
                .start();
    }

    /*********************************************动态权限检测end***************************************************/

    /*********************************************判断有没有那个权限***************************************************/
    public PermissionBean hasPermission(@NonNull String... permissions) {
        // Every permission matching one of the four kinds is probed; the first denied one decides
        // the check. E.g. {CAMERA, RECORD_AUDIO} probes both the camera and audio.
        PermissionBean result = null;
        // Every element must be non-null, since equals is called on it; strings other than the
        // four kinds are skipped without a probe.
        for (String permission : permissions) {
            PermissionBean bean = null;
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                bean = getIMIEStatus();
            } else if (permission.equals(Manifest.permission.CAMERA)) {
                bean = hasCamreaPermission();
            } else if (permission.equals(Manifest.permission.INTERNET)) {
                bean = checkNetWorkPermission();
            }else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                bean = isHasAudioPermission();
            }
            // Trace {CAMERA, RECORD_AUDIO}: camera passes, so result holds the camera bean; audio
            // fails, so its bean returns at once. If both pass, the audio bean, being last, is
            // returned.
            if (bean != null) {
                result = bean;
                if (!bean.isPermission) {
                    return bean;
                }
            }
        }
        // Null when no permission matched a probed kind; the check methods treat that as success.
        return result;
    }

    //检查联网权限
    public PermissionBean checkNetWorkPermission() {
        // Devices below M grant manifest permissions at install, so the result is true there.
        boolean permission = false;
        int version = mContext.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//检查sdk版本和配置的版本
            permission = true;
        } else {
            // Context.checkSelfPermission exists only from M, hence the device check above; apps
            // targeting below M use the support PermissionChecker, which also looks at app-ops.
            if (version >= Build.VERSION_CODES.M) {
                permission = (PackageManager.PERMISSION_GRANTED == mContext.checkSelfPermission(Manifest.permission.INTERNET));
            } else {
                permission = (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED);
            }
        }
        PermissionBean bean = new PermissionBean();
        bean.isPermission = permission;
        // Name shown in the permission dialog when this check fails.
        bean.permissionName = "网络权限";
        LogUtil.e("permissionName==" + bean.permissionName + "==isPermission==" + bean.isPermission);
        return bean;
    }

    //获取手机的IMIE状态信息
    public PermissionBean getIMIEStatus() {
        // Access is inferred from the device id: null or empty counts as denied, any other value
        // as granted.
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String device_id = tm.getDeviceId();
        PermissionBean bean = new PermissionBean();
        if (TextUtils.isEmpty(device_id)) {
            bean.isPermission = false;
        } else {
            bean.isPermission = true;
        }
        bean.permissionName = "获取手机识别码/电话";
        return bean;
    }

    //检查独占摄像头
    public PermissionBean hasCamreaPermission() {
        // Access is inferred by opening the default camera and writing back its own parameters;
        // any exception, including the one when open() returns null on a device without a back
        // camera, marks it unusable.
        boolean canUse = true;
        PermissionBean bean = new PermissionBean();
        bean.permissionName = "相机";
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        bean.isPermission = canUse;
        // The camera is exclusive, so it is released for later users; a release failure is logged
        // and the already-set result still returns.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return bean;
            }
        }
        return bean;
    }

    public PermissionBean isHasAudioPermission() {
        PermissionBean bean = new PermissionBean();
        bean.permissionName = "录音";
        // bufferSizeInBytes is shared with the boolean probe and holds the latest computed
        // minimum.
        bufferSizeInBytes = 0;
        // getMinBufferSize returns a negative error code instead of a size when the device can't
        // record 44100 Hz stereo 16-bit input.
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat,
                bufferSizeInBytes);
        boolean isPermission = false;
        // If the recorder failed to initialise, startRecording throws IllegalStateException; it is
        // caught and the state check below then reports no access.
        try {
            //开始录制音频
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        int recordingState = audioRecord.getRecordingState();
        // Only RECORDSTATE_RECORDING counts as microphone access.
        if (recordingState != AudioRecord.RECORDSTATE_RECORDING) {
            isPermission = false;
        } else {
            isPermission = true;
        }
        // Stop or release failures are swallowed so they cannot change the result already
        // computed.
        try {
            audioRecord.stop();
            audioRecord.release();
        } catch (Exception e) {
        }
        bean.isPermission = isPermission;
        return bean;
    }

    /**
     * Boolean form of the same microphone probe: true only when the recorder actually enters the
     * recording state.
     */
    public boolean isHasAudioPermission(Context context) {
        bufferSizeInBytes = 0;
        bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRateInHz,
                channelConfig, audioFormat);
        AudioRecord audioRecord = new AudioRecord(audioSource, sampleRateInHz,
                channelConfig, audioFormat,
                bufferSizeInBytes);
        try {
            //开始录制音频
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        //根据开始录音判断是否有录音权限
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            // Releases the native recorder before returning.
            audioRecord.release();
            return false;
        }
        // Stopped and released before returning true so the microphone is free again.
        audioRecord.stop();
        audioRecord.release();
        return true;
    }


    /*********************************************检测网络权限***************************************************/

    /**
     * 手机连接类型
     *
     * @param context
     * @return
     */
    public static boolean isWiFi(Context context) {
        // True only for an active WiFi network; no active network gives false.
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Same test for the mobile data type; false on WiFi or offline.
     */
    public static boolean isMobile(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conMan.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return true;
        }
        return false;
    }

    //判断是否是WIFI
    public boolean isNetworkConnected(Context context) {
        // True only when the active network is WiFi; a connected mobile network or a null
        // ConnectivityManager gives false.
        ConnectivityManager conMan = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan != null) {
            NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开或关闭WiFi
     *
     * @param wifiEnabled 是否
     * @return the Wi-Fi enable request status
     */
    public boolean toggleWiFi(boolean wifiEnabled) {
        // Returns WifiManager's answer to the request, not a fresh read of the WiFi state.
        WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wm.setWifiEnabled(wifiEnabled);
    }


    /*********************************************WiFi状态检测***************************************************/
    /**
     * 检测WiFi是否启用
     *
     * @return
     */
    public boolean isWifiEnabled() {
        // False when the WiFi service is unavailable.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null)
            return wifiManager.isWifiEnabled();
        return false;
    }

    /*********************************************检测有没有网络***************************************************/
    /**
     * Check whether the ip address is accessible
     *
     * @param ipAddress The ip to ping.
     * @return true if the ipAddress is accessible
     */
    public boolean pingIpAddress(String ipAddress) {
        try {
            // Sends one echo (-c 1) with a 100-second deadline (-w); exit status 0 means a reply
            // came. waitFor blocks the calling thread until ping exits, so keep it off the UI
            // thread.
            Process process = Runtime.getRuntime().exec(
                    new String[]{"/system/bin/ping", "-c", "1", "-w", "100", String.valueOf(ipAddress)});
            int status = process.waitFor();
            return status == 0;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // IO or interruption failures count as unreachable.
        return false;
    }

    /**
     * Only success is reported; no path in this class calls back on denial.
     */
    public interface OnPermissionListener {
        void onPermissionSuccess();
    }

    /*********************************************权限请求并且弹窗***************************************************/

    public void requestPermission(Activity activity, @NonNull String... permissions) {
        AndPermission.with(activity)
                .permission(permissions)
                .rationale(mRationale)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        AndPermission.hasAlwaysDeniedPermission(activity, permissions);
                    }
                })
                .start();
    }

}
