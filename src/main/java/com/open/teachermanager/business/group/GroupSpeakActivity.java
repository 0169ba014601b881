/*
 * Lets a teacher compose a post of text plus either pictures or one video for a crowd, and hands
 * it to GroupSpeakPresenter for upload. The menu action checks the text, shows a loading view and
 * calls one of two createSpeak overloads, chosen by whether a section and course config came in
 * the intent. The presenter reports success through onSucceed. Media arrive from the gallery
 * (188), the camera (909) or the preview-delete screen (101); backData turns selectList into the
 * adapter's items and sets pictureListIsVideo, which picks the upload path. RxBus events from the
 * picker only log and record analytics; the bus is registered in onCreate and released in
 * onDestroy.
 */
package com.open.teachermanager.business.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.ImgPickWithTxtActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.main.SimpleWebViewActivity;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.SpeakTyleBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.common.view.imagepicker.ui.ImagePreviewDelActivity;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.InputNullException;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.ScreenUtils;
import com.open.tplibrary.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

import pvlib.PictureSelector;
import pvlib.PictureVideoPlayActivity;
import pvlib.config.PictureMimeType;
import pvlib.entity.EventEntity;
import pvlib.entity.LocalMedia;
import pvlib.rxbus2.RxBus;
import pvlib.rxbus2.Subscribe;
import pvlib.rxbus2.ThreadMode;
import pvlib.tools.Constant;
import pvlib.tools.DateUtils;
import pvlib.tools.PictureFileUtils;

import rx.functions.Action1;

/**
 * 发送广播
 */
@RequiresPresenter(GroupSpeakPresenter.class)
public class GroupSpeakActivity extends ImgPickWithTxtActivity<GroupSpeakPresenter>  implements View.OnClickListener{

    /**
     * Read from "params1" with default 1. The value 1 selects the system guide URL, the "Circle"
     * analytics ids and the teacher hint; any other value selects the class-ring ids and the
     * class-name hint. It is sent to the server as a string.
     */
    private long crowId;
    /**
     * Read from "params2" with default 0. onSucceed uses it: 0 returns the post to the caller, and
     * any other value opens SpeakListActivity.
     */
    private int mType;

    /**
     * The picker's LocalMedia for the current attachments, in the same order as the adapter's
     * images. Delete-by-position and the preview result, which is matched back by path, both
     * depend on that order.
     */
    List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Optional. When present it shows the tag, feeds the hint, and makes the menu action call the
     * createSpeak overload that carries section and course ids.
     */
    private SpeakTyleBean mSpeakTyle;
    /**扩展引导页*/
    private String userGuideUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which reads mSpeakTyle to choose the tag, the hint and the
        // createSpeak overload.
        getIntentData();
        initTitle("发帖");
        initView();
        isShowTuCe();
        //判断RxBus是否注册，如果没有确定注册
        if(!RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().register(this);
        }
    }

    /*学段课程配置数据 */
    private void getIntentData() {
        mSpeakTyle=(SpeakTyleBean)getIntent().getSerializableExtra("params5");
    }

    /**
     * -1 means nothing is attached. Otherwise it holds the PictureMimeType.isPictureType value of
     * the last item in backData. The presenter uploads images for 1 and a video for 2, and sends
     * text only for any other value.
     */
    int pictureListIsVideo=-1;
    private void initView() {
        crowId = getIntent().getLongExtra("params1",1);
        mType = getIntent().getIntExtra("params2",0);

        // Runs on menu tap. A failed check throws InputNullException, whose message is shown as a
        // toast, and nothing is sent. Because the checks come first, the loading view never
        // appears for bad input.
        menuClick=new Action1<MenuItem>() {
            @Override
            public void call(MenuItem menuItem) {
                try {
                    String content=StrUtils.checkEditString(edit_speak_content, "请输入发帖内容");
                    // Example: 501 characters fails this check and shows "发帖不能超过500字"; 500
                    // characters passes.
                    StrUtils.checkString(content.length()<=500,"发帖不能超过500字");
                    DialogManager.showNetLoadingView(GroupSpeakActivity.this);
                    /**带学段课程的*/
                    if(mSpeakTyle!=null) {
                        // The presenter adds the section and course ids to the request only when
                        // they are nonzero.
                        getPresenter().createSpeak(content,mSpeakTyle.getStudySectionId(),mSpeakTyle.getCourseId(),String.valueOf(crowId),pictureListIsVideo,adapter.getImages());
                    }else {
                        getPresenter().createSpeak(content,String.valueOf(crowId),pictureListIsVideo,adapter.getImages());
                    }
                } catch (InputNullException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }

            }
        };

        TextView how_use_btn=(TextView)findViewById(R.id.for_speak_howuse);
        how_use_btn.setOnClickListener(this);
        TextView speak_tag=(TextView)findViewById(R.id.for_speak_type);

        // Stays empty when there is no section config, so the crowId==1 branch then keeps the
        // default hint.
        String className="";
        if(mSpeakTyle!=null){
            speak_tag.setVisibility(View.VISIBLE);
            className=mSpeakTyle.getStudySectionName()+mSpeakTyle.getCourseName();
            speak_tag.setText("关联圈子: "+className);
        }else {
            speak_tag.setVisibility(View.GONE);
        }

        // Example: crowId 1 with section "初中" and course "数学" formats speak_teacher_hint with
        // "初中数学". Any other crowId uses the application's class name. If the chosen name is empty,
        // the hint stays "这一刻..".
        String hint="这一刻..";
        if(crowId==1){
            userGuideUrl=getString(R.string.sysGuideUrl);
            if(!TextUtils.isEmpty(className)){
                hint=getResources().getString(R.string.speak_teacher_hint,className);
            }
        }else {
            userGuideUrl=getString(R.string.speakGuideUrl);
            String clazzNmae=TApplication.getInstance().getClassName();
            if(!TextUtils.isEmpty(clazzNmae)){
                hint=getResources().getString(R.string.speak_clazz_teacher_hint,clazzNmae);
            }
        }
        edit_speak_content.setHint(hint);

    }

    @Override
    public void onDeleteClick(View v, int position) {
        // Removes by the adapter position, which relies on selectList matching the adapter's
        // order. resetStatus then returns the kind to -1 once the list is empty.
        selectList.remove(position);
        resetStatus();
    }

    @Override
    public void onItemClick(View v, int position) {
        //打开预览
        ScreenUtils.closeKeybord(this);
        // Position -1 is the add tile. Any other position opens a preview.
        if (position != -1) {      //如果不是最后一个添加图片,点击图片放大
            // Pictures open the preview-delete screen with all adapter images; its answer comes
            // back with request 101 and result 1005. A video plays only the first media in
            // selectList.
            if(pictureListIsVideo==1){                   //当前选择的是图片,打开图片预览
                //弹出预览
                Intent intent = new Intent(this, ImagePreviewDelActivity.class);
                intent.putExtra("extra_image_items", (ArrayList<ImageItem>) adapter.getImages());
                intent.putExtra("selected_image_position", position);
                startActivityForResult(intent, 101);
            }else{                                              //点击预览时显示视频而不显示图片
                if(!selectList.isEmpty()){
                    Intent intent = new Intent(this, PictureVideoPlayActivity.class);
                    intent.putExtra("video_path",selectList.get(0).getPath());
                    startActivity(intent);
                }

            }
        }else { //点击了添加按钮
            // The neutral button records video with the camera, the negative button opens the
            // gallery, and the positive button cancels. Each records an analytics event whose id
            // depends on crowId.
            DialogManager.showEditPhotoWindow(GroupSpeakActivity.this, new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        // Records a video of at least 1 and at most 11 seconds. The current
                        // pictureListIsVideo is passed along, and the capture returns with request
                        // 909.
                        case DialogInterface.BUTTON_NEUTRAL:
                            if(crowId==1){
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_CircleSend_Attachment_Camera_Click));
                            }else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_ClassringSend_Attachment_Camera_Click));
                            }
                            //调用相机拍照
                            PictureSelector.create(GroupSpeakActivity.this)
                                    .openCamera(PictureMimeType.ofVideo())
                                    .recordVideoSecond(11)
                                    .minRecordVideoSecond(1)
                                    .videoQuality(1)
                                    .forCameraResult(pictureListIsVideo,909);
                            //相机： 第一个参数是加载指定视频类型 第二个参数是 拍视频时的时长 第三个 视频最少时间 第四个参数 视频质量
                            break;
                        // The gallery is opened for all media types.
                        case DialogInterface.BUTTON_NEGATIVE:
                            if(crowId==1){
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_CircleSend_Attachment_Album_Click));
                            }else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_ClassringSend_Attachment_Album_Click));
                            }
                            //调用单独的相册初始化方法
                            initPictureSelector(PictureMimeType.ofAll());
                            break;
                        case DialogInterface.BUTTON_POSITIVE:
                            if(crowId==1){
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_CircleSend_Attachment_Cancel_Click));
                            }else {
                                TongJiUtils.tongJiOnEvent(GroupSpeakActivity.this,getResources().getString(R.string.id_ClassringSend_Attachment_Cancel_Click));
                            }
                            //取消按钮
                            break;
                    }
                }
            });
        }
    }

    /**
     * 初始化PictureSelector选择器
     * pictureSelectorType  选择的媒体类型
     */
    public void initPictureSelector(int pictureSelectorType){

        // Allows between 1 and maxImgCount items and is seeded with selectList, so the earlier
        // picks appear already checked. The result returns with 188 and replaces the whole list.
        PictureSelector.create(this)
                .openGallery(pictureSelectorType)
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxImgCount)          // 最大图片选择数量
                .minSelectNum(1)                    // 最小选择数量
                .imageSpanCount(3)                  // 每行显示个数
                .selectionMode(2)                   // 多选
                .previewImage(true)                // 是否可预览图片
                .previewVideo(true)                // 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(false)                    // 是否显示拍照按钮
                .isZoomAnim(true)                   // 图片列表点击 缩放效果
                .setOutputCameraPath(Constant.IMAGE_CACHE)  // 自定义拍照保存路径
                .compress(true)                     // 是否压缩
                .compressMode(1)                    // 压缩模式
                .sizeMultiplier(0.7f)               // 图片取样比例
                .isGif(false)                       // 是否显示gif图片
                .openClickSound(false)              // 是否开启点击声音
                .selectionMedia(selectList)              // 是否传入已选图片
                .compressGrade(4)                   // 压缩档次
                .compressMaxKB(1024)                //压缩最大值kb
                .minimumCompressSize(500)
                .videoSecond(60 * 5)//视频最大录制时间
                .recordVideoSecond(11)	//录像最大秒数
                .forResult(188);             //结果回调onActivityResult code
    }


    //key是请求码 ，目的是区分是否需要返回其他数据 ；注意：dialog选择的相册和文件浏览  得到的都是 188
    // 这一步这获取选择的文件和照片，大致功能一模一样，只是个别代码不一样
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful picker results are handled here. The preview screen reports with
        // resultCode 1005, which is checked separately below.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 188:                  //相册和文件浏览
                    // 图片、视频、音频选择结果回调
                    selectList.clear();
                    // The list is replaced rather than appended, because the gallery was opened
                    // with the previous selection already included.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    backData();
                    break;
                case 909 :          //相机的返回结果
					// The camera result appends only its first media to the existing list.
					// backData then rebuilds the thumbnails and the kind.
					List<LocalMedia> selectListCarmer = PictureSelector.obtainMultipleResult(data);
					LocalMedia media2 = selectListCarmer.get(0);
					selectList.add(media2);
					backData();
					break;
            }
        }
        // The preview returns the images that were kept, and selectList keeps the LocalMedia whose
        // paths match, in the returned order. Example: A, B, C with B deleted returns A, C, so
        // selectList becomes A, C.
        if(resultCode==1005&&requestCode==101){  //处理预览界面的返回结果
            List<ImageItem> newSelectedImage = (List<ImageItem>) data.getSerializableExtra("extra_image_items");
            List<LocalMedia> newSelectList=new ArrayList<>();
            for (ImageItem itemd:newSelectedImage){
                for(LocalMedia mediaItem:selectList){
                    if(mediaItem.getPath().equals(itemd.path)){
                        newSelectList.add(mediaItem);
                    }
                }
            }
            selectList.clear();
            selectList.addAll(newSelectList);
            adapter.setImages(newSelectedImage);
            resetStatus();
        }
    }
    private void resetStatus() {
        // Changes the kind only when nothing is left, so a fresh pick can be either pictures or
        // video.
        if(selectList.isEmpty()){
            pictureListIsVideo=-1;
        }
    }

	/**
	 * 处理RxBus要处理的事情  接受模块接收
	 * @param entity  接受的是传过来的实体
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBus(EventEntity entity){
		// The codes are labelled in the logs as photo, video, cancel, back and confirm. Each one
		// only sends an analytics event, with an id that depends on crowId.
		switch (entity.what){                                             //用区分获取的接口 做出不一样的操作
			case 1:                         //拍照
				LogUtil.e("RxBus拍照");
				if(crowId==1){
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CircleSend_Attachment_Camera_TakePhoto_Click));
				}else {
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringSend_Attachment_Camera_TakePhoto_Click));
				}
				break;
			case 2:
				LogUtil.e("RxBus视频");
				if(crowId==1){
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CircleSend_Attachment_CameraShooting_Click));
				}else {
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringSend_Attachment_CameraShooting_Click));
				}
				break;
			case 101:
				LogUtil.e("RxBus取消");
				if(crowId==1){
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CircleSend_Attachment_Camera_Cancel_Click));
				}else {
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringSend_Attachment_Camera_Cancel_Click));
				}
				break;
			case 102:
				LogUtil.e("RxBus返回");
				if(crowId==1){
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CircleSend_Attachment_Album_Cancel_Click));
				}else {
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringSend_Attachment_Album_Cancel_Click));
				}
				break;
			case 103:
				LogUtil.e("RxBus确定");
				if(crowId==1){
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_CircleSend_Attachment_Album_Confirm_Click));
				}else {
					TongJiUtils.tongJiOnEvent(this,getResources().getString(R.string.id_ClassringSend_Attachment_Album_Confirm_Click));
				}
				break;
		}
	}

	/**
	 * Rebuilds the adapter list from selectList. Each item copies the size, path, formatted
	 * duration, media type and first frame; the presenter uses the first frame as the video cover.
	 * The kind ends as the last item's type, or -1 for an empty list. For 2, the add button is
	 * hidden, so no more media can be added next to a video.
	 */
	private void backData(){                //处理小图的回值
		List<ImageItem> items=new ArrayList<>();
		pictureListIsVideo=-1;
		for(LocalMedia media:selectList){
			ImageItem imageItem=new ImageItem();
			imageItem.height = media.getHeight();
			imageItem.width = media.getWidth();
			imageItem.path=media.getPath();
			imageItem.duration= DateUtils.timeParse(media.getDuration());
			imageItem.mediaType= PictureMimeType.isPictureType(media.getPictureType());//媒体类型
			imageItem.keyFramePath=media.getFirstFrame();              //视频关键帧
			items.add(imageItem);
			pictureListIsVideo=PictureMimeType.isPictureType(media.getPictureType());
		}
		adapter.setImages(items);
		if(pictureListIsVideo==2){
			adapter.showAddBotton(false);
		}
	}

    /**
     * Called by the presenter's success callback. For mType 0 it returns the BroadSpeak with
     * RESULT_OK and clears the picker selection and compressed files. Otherwise it opens the
     * post's crowd list. The camera cache is deleted in both paths, because finish() does not stop
     * the method.
     */
    public void onSucceed(BroadSpeak broad){
        DialogManager.dismissNetLoadingView();
        if(mType == 0){
            Intent intent = new Intent();
            intent.putExtra("params1", broad);
            setResult(RESULT_OK,intent);
            ImagePicker.getInstance().clear();
            PictureCompressUtils.clearCompressFilse();             //清除选择图片的方法，清除压缩后的
            finish();
        }else{
            ActivitiesBean mActivitiesBean = broad.getActivity();
            Intent intent = new Intent(this,SpeakListActivity.class);
            intent.putExtra("params1", broad.getCrowdId());
            intent.putExtra("params2", mActivitiesBean);
            intent.putExtra("intentstring", broad.getCrowdName());
            startActivity(intent);
            finish();
        }
        PictureFileUtils.deleteCacheDirFile(this);          //把在内部拍的照片删除掉
    }

	@Override
	public void onClick(View v) {
        // Both guide buttons open the web page whose URL was chosen in initView from crowId.
        switch (v.getId()) {
            case R.id.speak_howuse:
            case R.id.for_speak_howuse:
                Intent intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("params1", userGuideUrl);
                intent.putExtra("params2", "帖子使用说明");
                startActivity(intent);
                break;
            case R.id.pop_know_btn:
                // 关闭引导遮罩，计数
                findViewById(R.id.pop_activity_groupspeak).setVisibility(View.GONE);
                // Raises the per-user counter. isShowTuCe shows the overlay only while the counter
                // is below 1, so after one tap it no longer appears for this uid.
                int i = PreferencesHelper.getInstance().getUserPop(TApplication.getInstance().getUid() + "");
                PreferencesHelper.getInstance().saveUserPop(TApplication.getInstance().getUid() + "", i + 1);
                break;
        }

	}

    @Override
    protected int getCotentViewId() {
        // Layout id supplied to the base activity.
        return R.layout.activity_groupspeak;
    }

    //销毁
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus keeps no reference to the destroyed
        // activity.
        if(RxBus.getDefault().isRegistered(this)){
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * Shows the first-visit overlay only while the per-uid counter is below 1. The soft keyboard
     * is kept hidden so it does not sit over the overlay.
     */
    private void isShowTuCe() {
        // 首次进入引导遮罩
        if (PreferencesHelper.getInstance().getUserPop(TApplication.getInstance().getUid() + "") < 1) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            findViewById(R.id.click_layout).setOnClickListener(this);
            findViewById(R.id.speak_howuse).setOnClickListener(this);
            final TextView know_btn = (TextView) findViewById(R.id.pop_know_btn);
            final LinearLayout how_use_layout2 = (LinearLayout) findViewById(R.id.how_use_layout2);
            final int screenWidth = ScreenUtils.getScreenWidth(this);
            final int statusHeight = ScreenUtils.getStatusHeight(this);
            // The 200 ms delay gives layout time to place the anchor view before
            // getLocationOnScreen reads it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.pop_activity_groupspeak).setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    int width = screenWidth / 2;
                    findViewById(R.id.for_activity_pophowtuuser_layout).getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // Example: screen width 1080, status bar 72 and anchor y 600 give a 540×540
                    // box with left margin 540 and top margin 528. The top is shifted up by the
                    // status bar height.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
                    layoutParams.setMargins(width, y - statusHeight, x + layoutParams.width, y + layoutParams.height);
                    how_use_layout2.setLayoutParams(layoutParams);
                    know_btn.setOnClickListener(GroupSpeakActivity.this);
                }
            },200);
        }

    }
}
