/*
 * Builds and publishes a comment that can combine text, up to three images from the gallery or
 * camera, and one held-to-record voice clip. Pressing the record button starts a RecordTask thread
 * that appends 16-bit mono 44100 Hz PCM to 1.pcm in yuntingTemp, while a main-thread runnable
 * counts seconds; releasing ends the loop, the task encodes 1.mp3 and posts to the handler.
 * Publishing with images or a voice file runs processImages on a background thread, which fills
 * yFileList and posts to the handler, which calls sendFileToServer; its upload result goes to
 * publishToServer, which sends the comment. The reply_record tag ("0" nothing recorded, "1"
 * recorded and idle, "2" playing) and mediaState carry playback state between the touch listener,
 * onClick and deleteAudioRecord. finish releases the encoder, player and recorder and deletes the
 * temp directory.
 */
package com.dravovel.xlyt.module.play.reply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvitor.sdk.net.CallBack;
import com.solvitor.sdk.net.YFile;
import com.solvitor.sdk.util.StringUtils;
import com.solvitor.sdk.util.YLog;
import com.solvitor.sdk.util.YToast;
import com.dravovel.hfyt.pugc.wavtomp3;
import com.dravovel.xlyt.Api.comment.CommentApi;
import com.dravovel.xlyt.Api.comment.SendCommentBean;
import com.dravovel.xlyt.Api.radio.AnchorpersonListEntity;
import com.dravovel.xlyt.Api.upload.MediaUploadApi;
import com.dravovel.xlyt.Api.upload.MediaUploadBean;
import com.dravovel.xlyt.R;
import com.dravovel.xlyt.common.CActivity;
import com.dravovel.xlyt.components.service.XlPlayerService;
import com.dravovel.xlyt.components.useraction.TrackerPath;
import com.dravovel.xlyt.components.useraction.UploadUserAction;
import com.dravovel.xlyt.components.useraction.UserBehaviourHttp;
import com.dravovel.xlyt.constant.Constants;
import com.dravovel.xlyt.constant.HttpClentLinkNet;
import com.dravovel.xlyt.constant.PlayerConstant;
import com.dravovel.xlyt.constant.UserInfo;
import com.dravovel.xlyt.events.CommentRefreshEvent;
import com.dravovel.xlyt.module.play.MyPlayer;
import com.dravovel.xlyt.module.video.VideoEvent;
import com.dravovel.xlyt.util.BitmapUtil;
import com.dravovel.xlyt.util.DialogUtils;
import com.dravovel.xlyt.util.InputMethodUtils;
import com.dravovel.xlyt.util.Util;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论回复界面
 */

public class ReplyActivity extends CActivity implements View.OnClickListener {

    /**
     * The adapter is built on this same list, so every change to it must be followed by
     * notifyDataSetChanged; the camera and gallery buttons refuse to open once it holds 3 images.
     */
    List<Image> curImages = new ArrayList<Image>();
    EditText reply_edittext;
    ImageView reply_record;
    TextView reply_record_length;
    TextView reply_record_count;
    ImageView reply_record_delete;
    TextView reply_photo_count;
    TextView reply_text_remains;
    private TextView audioTxt;
    View reply_layout_record;
    View reply_layout_image;
    RecyclerView recycler_view;
    RecyclerViewAdapter rcAdapter;
    private TextView recordCancelTxt;
    private TextView recordUpCancelTxt;
    private ImageView recordCancelImg;
    private ImageView recordVolumeImg;
    private ImageView photoImg;
    private ImageView emojiImg;
    private ImageView recordImg;
    private RelativeLayout emojiLayout;
    private RelativeLayout recordVolumeLayout;
    /**
     * Its tag holds the private-comment toggle, "0" off and "1" on, which publishToServer reads.
     */
    private ImageView ivPrivateSwitch;

    /**
     * Created once in initView, reused by every recording on this screen and released only in
     * finish.
     */
    AudioRecord audioRecord;
    /**
     * Twice the platform minimum for 44100 Hz mono 16-bit, and used as the element count of the
     * short buffer each RecordTask reads into.
     */
    int recBufSize;


    List<AnchorpersonListEntity> anchorpersonList;
    private String anchorId;
    String type;
    String correlateId;
    private String albumName;
    /**
     * Set on the main thread by the touch listener and by the 90-second timer, and polled by the
     * RecordTask loop; setting it false is what ends recording and starts MP3 encoding.
     */
    boolean isRecording = false;
    MediaPlayer mediaPlayer;
    /**
     * Initialized in initView with the recorder's 44100 rate, used by RecordTask to turn the PCM
     * file into MP3, and destroyed in finish.
     */
    private wavtomp3 WavtoMp3;
    //存放录制文件的目录
    File yuntingTemp;

    /**
     * 评论是否发送到服务器
     */
    boolean bSendToServer = false;
    /**
     * 开始进来的状态（1 时显示图片选择）
     */
    int startType = 0;
    /**
     * 录音资源状态 0 未播放 1已播放 2 暂停
     */
    int mediaState = 0;
    /**
     * 开始播放录音前是否正在播放
     */
    private boolean bPauseByRecord = false;

    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private final int PHOTO_REQUEST_CAMERA = 120;// 拍照
    private final int PHOTO_REQUEST_GALLERY = 121;// 从相册中选择
    /**
     * 存放照片的临时标识
     */
    int curPhotoIndex = 0;
    /**
     * 现在录音的时间
     */
    int curRecordSecond = 0;
    /**
     * 上传文件列表
     */
    List<YFile> yFileList = new ArrayList<YFile>();

    /**
     * 录音不足2秒弹出提示信息
     */
    Handler handler = new Handler(new Handler.Callback() {
        // The handler is created while the activity is constructed, so these cases run on the main
        // thread; the recording and image threads post here so that all view changes happen there.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case PcmToMp3_OK:
                    sendFileToServer();

                    break;

                case CutSound_OK:
                    // The runnable counts 1 as soon as the button is pressed and adds 1 per second
                    // after that, so a press of about half a second leaves 1 and the clip is
                    // discarded, while a hold just past one second reaches 2 and is kept. A
                    // slide-up cancel has already deleted the clip, so it gets no second toast.
                    if (curRecordSecond < 2) {
                        if (!recordCancel) {
                            deleteAudioRecord();
                            YToast.shortToast(ReplyActivity.this, "录音时间过短，请重新录制");
                            updateRecordUI(0);
                        }
                    }
                    // Cleared for every recording that ends normally, so one slide-up cancel only
                    // silences the check for its own recording.
                    recordCancel = false;
                    break;
                case Record_Fail:
                    // Waits while the button is still held, so that its release cannot move to
                    // the recorded state after the failure is shown.
                    if (isRecording) {
                        handler.sendEmptyMessageDelayed(Record_Fail, 200);
                    } else {
                        deleteAudioRecord();
                        YToast.shortToast(ReplyActivity.this, "录音失败，请重新录制");
                        updateRecordUI(0);
                    }
                    break;
                // 更新界面
                case 10001:
                    // arg1 is the decibel value from RecordTask, cut into seven bands of ten: for
                    // example 65 is above 60 and at most 70, so amp3 is shown, and anything over
                    // 100 shows amp7.
                    if (msg.arg1 <= 50) {
                        recordVolumeImg.setImageResource(R.drawable.amp1);
                    } else if (msg.arg1 <= 60) {
                        recordVolumeImg.setImageResource(R.drawable.amp2);
                    } else if (msg.arg1 <= 70) {
                        recordVolumeImg.setImageResource(R.drawable.amp3);
                    } else if (msg.arg1 <= 80) {
                        recordVolumeImg.setImageResource(R.drawable.amp4);
                    } else if (msg.arg1 <= 90) {
                        recordVolumeImg.setImageResource(R.drawable.amp5);
                    } else if (msg.arg1 <= 100) {
                        recordVolumeImg.setImageResource(R.drawable.amp6);
                    } else {
                        recordVolumeImg.setImageResource(R.drawable.amp7);
                    }

                    break;
            }
            return true;
        }
    });

    /**
     * A new instance runs on its own thread for each press of the record button. It records until
     * isRecording turns false, then encodes and reports the result through the handler.
     */
    class RecordTask implements Runnable {
        /**
         * Time of the last volume message; starting at 0 lets the first buffer report at once.
         */
        private long curTime = 0;

        @Override
        public void run() {
            if (!yuntingTemp.exists()) {
                yuntingTemp.mkdirs();
            }
            // The fixed name "1" is how deleteAudioRecord, playback and publishing find this clip
            // without any path being passed around.
            File curPcmFile = new File(yuntingTemp + "/" + 1 + ".pcm");
            File curMp3File = new File(yuntingTemp + "/" + 1 + ".mp3");


            short[] buffer = new short[recBufSize];


            try {

                // The touch listener stops this shared recorder on release, which lets a blocked
                // read return so the loop can see isRecording is false.
                audioRecord.startRecording();

                // The file is opened in append mode, so a 1.pcm left behind would be extended;
                // deleteAudioRecord removes it between recordings.
                DataOutputStream output = new DataOutputStream(new BufferedOutputStream(
                        new FileOutputStream(curPcmFile, true)));

                // Each pass writes the samples it read as big-endian shorts and measures their
                // loudness.
                while (isRecording) {
                    int readSize = audioRecord.read(buffer, 0, buffer.length);

                    //求声音的分贝值
                    long v = 0;
                    for (int i = 0; i < readSize; i++) {
                        v += buffer[i] * buffer[i];
                        output.writeShort(buffer[i]);
                    }
                    // Mean of the squared samples in decibels: if every sample is ±1000 the mean
                    // square is 1,000,000, log10 gives 6, and the volume is 60, which the handler
                    // shows as amp2.
                    double volume = 10 * Math.log10(((double) v) / readSize);

                    YLog.i("分贝值:" + volume);

                    long nowTime = System.currentTimeMillis();
                    // Throttles volume updates to at most one message per 200 ms however often
                    // read returns.
                    if (nowTime - curTime > 200) {
                        curTime = nowTime;
                        Message message = new Message();
                        message.what = 10001;
                        message.arg1 = (int) volume;
                        handler.sendMessage(message);
                    }

                }
                // The stream is flushed and closed before encoding so that the encoder reads every
                // buffered sample.
                output.flush();
                output.close();


                // The encoder reads the PCM path and writes the MP3 path; CutSound_OK is posted
                // only after the MP3 file is complete.
                WavtoMp3.encodeFile(curPcmFile.getAbsolutePath(), curMp3File.getAbsolutePath());
                handler.sendEmptyMessage(CutSound_OK);
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(Record_Fail);
            }
        }
    }

    /**
     * The message codes must stay different from each other and from the volume code 10001.
     * CutSound_OK follows MP3 encoding, Record_Fail a failed recording. PcmToMp3_OK is posted by
     * processImages once the upload list is built.
     */
    private static final int CutSound_OK = 0;
    private static final int Record_Fail = 1;
    private static final int PcmToMp3_OK = 2568;

    /**
     * Posted once on each press and then re-posted every second while isRecording holds; audioTxt
     * shows the count as seconds, such as 12".
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isRecording) {


                // At 90 seconds recording ends on its own: clearing isRecording stops the
                // RecordTask loop and the screen switches to the recorded state while the finger
                // may still be down.
                if (++curRecordSecond < 90) {
                    audioTxt.setText(curRecordSecond + "\"");
                    handler.postDelayed(this, 1000);
                } else {
                    audioTxt.setText("90\"");
                    isRecording = false;
                    updateRecordUI(2);
                }

            }
        }
    };

    /**
     * Builds the views and opens the recording tab, with the record button in its idle state.
     */
    @Override
    protected void LoadFram() {
        setContentView(R.layout.reply_layout);
        initView();
        onCommentTabSelected(1);
        updateRecordUI(0);
    }

    /**
     * Must run before any other method uses the views, the recorder, the encoder or yuntingTemp,
     * since all of them are created here. Intent extras are read here too.
     */
    private void initView() {
        recordVolumeImg = (ImageView) findViewById(R.id.record_volume_img);
        recordVolumeLayout = (RelativeLayout) findViewById(R.id.record_volume_layout);
        audioTxt = (TextView) findViewById(R.id.audio_txt);
        audioTxt.setOnClickListener(this);
        reply_layout_record = findViewById(R.id.reply_layout_record);
        reply_layout_image = findViewById(R.id.reply_layout_image);
        reply_record_delete = (ImageView) findViewById(R.id.reply_record_delete);
        reply_record_delete.setOnClickListener(this);
        reply_record_length = (TextView) findViewById(R.id.reply_record_length);
        reply_record_count = (TextView) findViewById(R.id.reply_record_count);
        reply_photo_count = (TextView) findViewById(R.id.reply_photo_count);
        reply_edittext = (EditText) findViewById(R.id.reply_edittext);
        reply_text_remains = (TextView) findViewById(R.id.reply_text_remains);

        StringUtils.showRemainsLength(reply_edittext, reply_text_remains, 300, 0);


        recordVolumeImgLayout = (LinearLayout) findViewById(R.id.volume_img_layout);
        recordCancelImg = (ImageView) findViewById(R.id.record_cancel_img);
        recordCancelTxt = (TextView) findViewById(R.id.record_cancel_txt);
        recordUpCancelTxt = (TextView) findViewById(R.id.volume_up_cancel_txt);
        reply_record = (ImageView) findViewById(R.id.reply_record);
        // "0" means nothing is recorded, so the touch listener treats presses as record gestures.
        reply_record.setTag("0");
        reply_record.setOnClickListener(this);

        reply_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are handled only in the "0" state; once a clip exists the method returns
                // false and the touch passes on to normal handling.
                if (reply_record.getTag().equals("0")) {
                    // isRecording is cleared before the recorder is stopped, so the loop ends as
                    // soon as its read returns.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        //停止录音
                        isRecording = false;
                        if (audioRecord != null &&
                                audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                            audioRecord.stop();
                        }


                        reply_record.setTag("1");
                        reply_record.setImageResource(R.drawable.reply_record_play);
                        reply_record_count.setVisibility(View.VISIBLE);
                        reply_edittext.setEnabled(true);
                        y2 = event.getY();
                        // A release more than 200 pixels above the press point cancels: pressing
                        // at y 900 and releasing at 650 gives 250, so the clip is deleted and
                        // recordCancel tells the CutSound_OK case to stay silent.
                        if (y1 - y2 > 200) {
                            recordCancel = true;
                            deleteAudioRecord();
                            updateRecordUI(0);
                        } else {
                            updateRecordUI(2);
                        }
                        return true;

                    } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Records where the press started, for the slide-up cancel test, and
                        // pauses the player if its state is 1, remembering that so finish can
                        // resume it.
                        y1 = event.getY();
                        if (XlPlayerService.instance != null && XlPlayerService.instance.getState() == 1) {
                            MyPlayer.getInstance(ReplyActivity.this).mPause();
                            bPauseByRecord = true;
                        }

                        // Posts VideoEvent 302 on the EventBus as recording starts.
                        VideoEvent video = new VideoEvent();
                        video.setEvent(302);
                        EventBus.getDefault().post(video);
                        isRecording = true;
                        // The thread starts recording and the runnable starts the seconds count,
                        // both tied to this isRecording value.
                        new Thread(new RecordTask()).start();
                        //检查录制的时间
                        handler.post(runnable);
                        updateRecordUI(1);
                        reply_edittext.setEnabled(false);
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // While moving, the same 200 pixel threshold swaps the volume display for
                        // the release-to-cancel hint and back.
                        y2 = event.getY();
                        if (y1 - y2 > 200) {
                            recordVolumeImgLayout.setVisibility(View.GONE);
                            recordCancelImg.setVisibility(View.VISIBLE);
                            recordCancelTxt.setVisibility(View.VISIBLE);
                            recordUpCancelTxt.setVisibility(View.GONE);
                        } else {
                            recordVolumeImgLayout.setVisibility(View.VISIBLE);
                            recordCancelImg.setVisibility(View.GONE);
                            recordCancelTxt.setVisibility(View.GONE);
                            recordUpCancelTxt.setVisibility(View.VISIBLE);
                        }
                    }
                    return true;
                }
                return false;
            }
        });


        findViewById(R.id.reply_cancel).setOnClickListener(this);
        findViewById(R.id.reply_publish).setOnClickListener(this);
        findViewById(R.id.reply_layout_top).setOnClickListener(this);
        findViewById(R.id.reply_image_gallery).setOnClickListener(this);
        findViewById(R.id.reply_image_camera).setOnClickListener(this);


        emojiLayout = (RelativeLayout) findViewById(R.id.ll_facechoose);
        emojiImg = (ImageView) findViewById(R.id.reply_emoji_image);
        emojiImg.setOnClickListener(this);
        recordImg = (ImageView) findViewById(R.id.reply_choose_record);
        recordImg.setOnClickListener(this);
        photoImg = (ImageView) findViewById(R.id.reply_choose_image);
        photoImg.setOnClickListener(this);

        recycler_view = (RecyclerView) findViewById(R.id.reply_image_preview);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcAdapter = new RecyclerViewAdapter(this, curImages);
        recycler_view.setAdapter(rcAdapter);


        // The adapter calls this after removing an image, so the count badge follows the list and
        // hides when the list is empty.
        rcAdapter.setIdeleteImage(new RecyclerViewAdapter.IdeleteImage() {//适配器删除接口,更新ui
            @Override
            public void deleteImage() {
                if(curImages.isEmpty()){
                    reply_photo_count.setVisibility(View.GONE);
                }
                else{
                    reply_photo_count.setVisibility(View.VISIBLE);
                    reply_photo_count.setText("" + curImages.size());
                }
            }
        });
        // These extras set the target of the comment, the opening tab and whether the private
        // toggle can be shown.
        anchorId = getIntent().getStringExtra("anchorId");
        showPrivateSwitch = getIntent().getBooleanExtra("showPrivateSwitch",false);
        albumName = getIntent().getStringExtra("albumName");
        startType = getIntent().getIntExtra("startType", 0);
        correlateId = getIntent().getStringExtra("correlateId");
        type = getIntent().getStringExtra("type");
        anchorpersonList = (ArrayList<AnchorpersonListEntity>) getIntent().getSerializableExtra("anchorpersonList");


        // The same rate, mono channel and 16-bit encoding must be used by the recorder and the MP3
        // encoder, or playback speed and pitch would not match.
        recBufSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT) * 2;
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recBufSize);

        //设置布局宽度铺满
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);


        mediaPlayer = new MediaPlayer();

        WavtoMp3 = new wavtomp3();
        // The encoder is set up once here and reused by every recording until finish destroys it.
        WavtoMp3.initEncoder(1, 44100, 128, 1, 7);


        //初始化
        yuntingTemp = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp");
        // Emptying the directory on start keeps a 1.mp3 from an earlier visit from being offered
        // for publishing.
        Util.deleteDir(yuntingTemp);
        yuntingTemp.mkdirs();


        View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // On the first layout with startType 1 the image tab replaces the recording tab, and the
        // value is then set to -1 so later layouts leave the user's tab choice alone.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (startType == 1) {
                    reply_layout_record.setVisibility(View.GONE);
                    reply_layout_image.setVisibility(View.VISIBLE);
                    startType = -1;
                }
            }
        });

        //私信开关
        RelativeLayout rlPrivateSwitch = (RelativeLayout) findViewById(R.id.rl_private_switch);
        ivPrivateSwitch = (ImageView) findViewById(R.id.iv_private_switch);
        ivPrivateSwitch.setTag("0");
        // The toggle is shown and clickable only when the intent asks for it and
        // UserInfo.isAnchorPerson() returns "0".
        if(showPrivateSwitch && UserInfo.isAnchorPerson().equals("0")){
            rlPrivateSwitch.setVisibility(View.VISIBLE);
            ivPrivateSwitch.setOnClickListener(this);
        }

    }

    @Override
    protected void InitView() {

    }

    /**
     * Every click is ignored while recording, so nothing can open, publish or delete
     * mid-recording.
     */
    @Override
    public void onClick(View v) {
        if (isRecording) {
            return;
        }
        switch (v.getId()) {
            // Flips both the icon and the tag, and the tag is what publishToServer reads.
            case R.id.iv_private_switch:
                if (ivPrivateSwitch.getTag().equals("1")) {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_off);
                    ivPrivateSwitch.setTag("0");
                } else {
                    ivPrivateSwitch.setImageResource(R.drawable.icon_private_comment_on);
                    ivPrivateSwitch.setTag("1");
                }
                break;
            // Tag "1" with mediaState 0 prepares and starts the clip from the start, tag "1" with
            // mediaState 2 resumes it, and tag "2" pauses it. Completion sets mediaState 0 and the
            // tag "1", so the next tap plays again from the start.
            case R.id.audio_txt:
                if (reply_record.getTag().equals("1")) {
                    if (mediaState == 2) {
                        mediaPlayer.start();
                        reply_record.setTag("2");
                    } else if (mediaState == 0) {
                        try {
                            mediaPlayer.reset();
                            // The one player is reused, so it is reset before each new data
                            // source; prepare is synchronous, and on any exception the state and
                            // tag stay unchanged.
                            mediaPlayer.setDataSource(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/" + 1 + ".mp3");
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            mediaState = 1;
                            reply_record.setTag("2");
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mediaState = 0;
                                    reply_record.setTag("1");
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (reply_record.getTag().equals("2")) {
                    mediaPlayer.pause();
                    mediaState = 2;
                    reply_record.setTag("1");
                }
                break;
            case R.id.reply_record_delete:
                // A playing or paused recording is stopped, so it cannot finish or resume later.
                mediaPlayer.reset();
                deleteAudioRecord();
                updateRecordUI(0);
                break;
            case R.id.reply_image_camera:
                // The count is checked before the camera opens because each capture adds exactly
                // one image.
                if (curImages.size() == 3) {
                    Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!yuntingTemp.exists()) {
                    yuntingTemp.mkdirs();
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // The camera writes to curPhotoIndex.jpg in the temp directory; the index only
                // advances when that file exists on return, so a cancelled capture reuses the same
                // name.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File(yuntingTemp + "/" + curPhotoIndex + ".jpg")));
                startActivityForResult(cameraIntent, PHOTO_REQUEST_CAMERA);
                break;
            case R.id.reply_image_gallery:
                if (curImages.size() == 3) {
                    Toast.makeText(this, "最多只能选择3张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intentgallery = new Intent(ReplyActivity.this, AlbumSelectActivity.class);
                // Tells the album screen how many slots remain: with one image already chosen it
                // may return at most 2.
                intentgallery.putExtra("maxpic", 3 - curImages.size());
                intentgallery.putExtra("maxnum", 3);
                startActivityForResult(intentgallery, PHOTO_REQUEST_GALLERY);

                break;
            case R.id.reply_emoji_image:
                onCommentTabSelected(0);
                break;
            case R.id.reply_choose_record:
                onCommentTabSelected(1);
                break;
            case R.id.reply_choose_image:
                onCommentTabSelected(2);
                break;
            case R.id.reply_cancel:
                finish();
                break;
            case R.id.reply_publish:
                // A comment counts as empty only when the trimmed text is empty, no images are
                // chosen and no 1.mp3 exists.
                if (TextUtils.isEmpty(reply_edittext.getText().toString().trim())
                        && curImages.size() == 0 && !(new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/" + 1 + ".mp3").exists())) {
                    Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // bSendToServer is set in publishToServer and cleared on its error paths, so a
                // second tap is ignored while the comment itself is being sent.
                if (!bSendToServer) {
                    File voiceFile = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/" + 1 + ".mp3");
                    // Images or a voice clip take the upload path through processImages; text
                    // alone goes straight to publishToServer with no upload result.
                    if (curImages.size() > 0 || voiceFile.exists()) {
                        DialogUtils.showWaitDialog(this, "加载中..");
                        processImages(voiceFile);
                    } else {
                        DialogUtils.showWaitDialog(this, "加载中..");
                        publishToServer(null);
                    }
                }

                break;
            case R.id.reply_layout_top:
                finish();
                break;
        }
    }

    /**
     * 0 shows the emoji panel, 1 the recording panel and 2 the image panel, each with the keyboard
     * hidden; any other value leaves all three hidden.
     */
    private void onCommentTabSelected(int type) {
        reply_layout_record.setVisibility(View.GONE);
        reply_layout_image.setVisibility(View.GONE);
        emojiLayout.setVisibility(View.GONE);
        switch (type) {
            case 0:
                emojiLayout.setVisibility(View.VISIBLE);
                InputMethodUtils.hide(this);
                break;
            case 1:
                reply_layout_record.setVisibility(View.VISIBLE);
                InputMethodUtils.hide(this);
                break;
            case 2:
                reply_layout_image.setVisibility(View.VISIBLE);
                InputMethodUtils.hide(this);
                break;
        }
    }

    /**
     * 0 is idle with only the record button, 1 is recording with the volume overlay over the
     * button, and 2 is a finished clip with its duration text and delete button. Any other value
     * hides everything.
     */
    private void updateRecordUI(int type) {
        //录音时左侧显示的
        audioTxt.setVisibility(View.GONE);
        reply_record.setVisibility(View.GONE);
        reply_record_delete.setVisibility(View.GONE);

        //左侧跟中间显示的
        recordVolumeLayout.setVisibility(View.GONE);

        switch (type) {
            case 0:
                reply_record.setVisibility(View.VISIBLE);
                break;
            case 1:
                recordVolumeLayout.setVisibility(View.VISIBLE);
                reply_record.setVisibility(View.VISIBLE);
                break;
            case 2:
                recordVolumeLayout.setVisibility(View.GONE);
                audioTxt.setVisibility(View.VISIBLE);
                reply_record.setVisibility(View.GONE);
                reply_record_delete.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Removes both the PCM and MP3 files and resets the tag, player state and counter. The next
     * recording then starts from an empty file and a zero duration, and plays from its start.
     */
    private void deleteAudioRecord() {
        mediaState = 0;
        reply_record_count.setVisibility(View.GONE);
        new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/" + 1 + ".mp3").delete();
        new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/yuntingtemp/" + 1 + ".pcm").delete();
        reply_record.setTag("0");
        reply_record.setImageResource(R.drawable.reply_record_image);
        curRecordSecond = 0;
        reply_record_length.setText("长按开始录音");
    }

    /**
     * Gallery results add every returned image to the list; camera results are added only when the
     * expected file exists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK
                && null != data) {
            // The album screen returns the chosen images under the "images" key.
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            curImages.addAll(images);
            rcAdapter.notifyDataSetChanged();

            reply_photo_count.setVisibility(View.VISIBLE);
            reply_photo_count.setText("" + curImages.size());
        } else if (requestCode == PHOTO_REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {

            // The camera gives no data for a file it wrote to EXTRA_OUTPUT, so the file is looked
            // up by the name sent when the capture started.
            File tempFile = new File(yuntingTemp + "/" + curPhotoIndex + ".jpg");
            if (tempFile.exists()) {
                Image tempImage = new Image(0, tempFile.getName(), tempFile.getAbsolutePath(), true);
                curImages.add(tempImage);
                rcAdapter.notifyDataSetChanged();
                reply_photo_count.setVisibility(View.VISIBLE);
                reply_photo_count.setText("" + curImages.size());
                curPhotoIndex++;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * y1 and y2 hold the press and current y positions for the slide-up test; recordCancel is set
     * by a slide-up cancel and cleared by the CutSound_OK case.
     */
    private float y1, y2;
    private boolean recordCancel = false;
    private LinearLayout recordVolumeImgLayout;

    /**
     * Also reached after a successful publish and through the cancel and top-area clicks. It
     * releases the encoder, player and recorder, so none of them can be used after this, and
     * deletes the temp directory with any clip and compressed images.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_closes);
        WavtoMp3.destroyEncoder();
        mediaPlayer.release();
        audioRecord.release();
        Util.deleteDir(yuntingTemp);

        // Playback resumes only if a recording paused it.
        if (bPauseByRecord) {
            MyPlayer.getInstance(this).play();
        }
    }

    /**
     * 发送评论信息到服务器
     * @param result
     */
    public void publishToServer(MediaUploadBean result) {
        // The event name is TrackerPath.COMMENT_EVENT_NAME unless that is "-"; otherwise the
        // current entity's name when the current column id is "-1", else the current song's name,
        // else an empty string.
        String SongName = "";
        if(!TrackerPath.COMMENT_EVENT_NAME.equals("-")){
            SongName = TrackerPath.COMMENT_EVENT_NAME;
        }else{
            if(Constants.curEntity != null && Constants.curColumnId.equals("-1")){
                SongName = Constants.curEntity.getName();
            }else if(Constants.curSong != null){
                SongName = Constants.curSong.getName();
            }
        }
        String imgList = "";
        String voice = "";
        if(result != null){
            imgList = result.getImgList();
            voice = result.getVoiceUrl();
        }
        final String eventName = SongName;
        // Set before the request goes out so that repeated publish taps are ignored until an error
        // clears it.
        bSendToServer = true;
        String contentType = "";
        // A regular user with the toggle on sends content type "6"; this is the only place
        // replyUserId is read from the intent.
        if(("0".equals(UserInfo.isAnchorPerson()) && ivPrivateSwitch.getTag().equals("1"))){//普通用户是否私信
            contentType = "6";
            replyUserId = getIntent().getStringExtra("replyUserId");
        }
        // Arguments are positional, and correlateId appears twice. The duration sent is
        // curRecordSecond, which deleteAudioRecord resets to 0.
        new CommentApi().sendComment(this,
                anchorId,
                contentType,
                reply_edittext.getText().toString(),
                correlateId,
                imgList,
                null,
                replyUserId,
                null,
                SongName,
                HttpClentLinkNet.providerCode,
                type,
                correlateId, voice, "", String.valueOf(curRecordSecond), new CallBack<SendCommentBean>(this) {
                    @Override
                    public void onResultOk(SendCommentBean result) {
                        super.onResultOk(result);
                        YToast.shortToast(ReplyActivity.this, result.getDes());
                        doTracker(TrackerPath.WHERE, eventName);
                        CommentRefreshEvent commentRefreshEvent = new CommentRefreshEvent();
                        commentRefreshEvent.setType(0);
                        EventBus.getDefault().post(commentRefreshEvent);
                        DialogUtils.dismissDialog();
                        ReplyActivity.this.finish();
                    }

                    @Override
                    public void onResultError(SendCommentBean result) {
                        super.onResultError(result);
                        bSendToServer = false;
                        DialogUtils.dismissDialog();
                        YToast.shortToast(ReplyActivity.this, result.getDes());
                    }

                    @Override
                    public void onNull() {
                        super.onNull();
                        bSendToServer = false;
                        DialogUtils.dismissDialog();
                    }
                });
    }

    /**
     * Runs on a background thread because compressing and saving images is slow; it hands off to
     * the main thread through PcmToMp3_OK, where the handler calls sendFileToServer.
     */
    public void processImages(final File voiceFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                BitmapFactory.Options options = new BitmapFactory.Options();

                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inDither = true;

                // Cleared first so that publishing again after a failed upload does not send files
                // twice.
                yFileList.clear();
                for (int i = 0; i < curImages.size(); i++) {
                    Bitmap bm = BitmapUtil.compressBitmap(curImages.get(i).path);
                    File file = BitmapUtil.saveBitmap2File(
                            bm, ReplyActivity.this.yuntingTemp.getAbsolutePath(), i + "photo.jpg");

                    if (file != null) {
                        YFile yFile = new YFile("imageSrc", file.getName(), file);
                        yFileList.add(yFile);
                    }
                }

                // The voice file is added after the images and tagged "voiceSrc"; images are
                // tagged "imageSrc", and an image whose save returned null is left out.
                if (voiceFile.exists()) {
                    YFile yFile = new YFile("voiceSrc", voiceFile.getName(), voiceFile);
                    yFileList.add(yFile);
                }

                handler.sendEmptyMessage(PcmToMp3_OK);
            }
        }).start();
    }


    /**
     * 发送多媒体文件到服务器
     */
    public void sendFileToServer() {

        // Uploads yFileList as built by processImages; on success the result, with its image list
        // and voice URL, goes to publishToServer, which dismisses the dialog when it ends.
        new MediaUploadApi().multiMediaUpload(this, yFileList, new CallBack<MediaUploadBean>(this) {

            @Override
            public void onResultOk(MediaUploadBean result) {
                super.onResultOk(result);
                publishToServer(result);
            }

            @Override
            public void onNull() {
                super.onNull();
                YToast.shortToast(ReplyActivity.this, "发布失败，请重试!");
                DialogUtils.dismissDialog();
            }
        });
    }

    private boolean showPrivateSwitch = false;
    private String replyUserId;

    /**
     * Hides the soft keyboard whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(getCurrentFocus() != null){
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 上报统计行为操作
     */
    private void doTracker(int from, String eventName) {

        // Sends a tracker record only for the recommended, radio and classify sources; any other
        // source skips it, and countBehaviour runs in all cases.
        switch (from) {
            case TrackerPath.CHOICENESS://推荐
                UploadUserAction.appTracker(this, eventName, "推荐", "-", albumName, TrackerPath.POSITION_NAME, "评论");
                break;
            case TrackerPath.RADIO://电台
                UploadUserAction.appTracker(this, eventName, "电台", "-", albumName, "-", "评论");
                break;
            case TrackerPath.CLASSIFY://分类
                UploadUserAction.appTracker(this, eventName, "分类", TrackerPath.CLASSIFY_LEVEL_NAME, albumName, "-", "评论");
                break;
        }

        countBehaviour(correlateId, eventName);
    }


    /**
     * Type "8" reports the current player entity's program; "9" and "10" report a video count that
     * differs only in its last argument, "0" or "1"; any other type reports nothing.
     */
    private void countBehaviour(String id, String songName) {
        if ("8".equals(type)) {//上传用户行为信息
            UserBehaviourHttp.User_Program("8", PlayerConstant.getEntity().getChannelId(),
                    PlayerConstant.getEntity().getBroadcastName(), PlayerConstant.getEntity().getColumnId(), PlayerConstant.getEntity().getName());
        } else if ("9".equals(type)) {
            UserBehaviourHttp.countVideo(id, songName, "4", "0");
        } else if ("10".equals(type)) {
            UserBehaviourHttp.countVideo(id, songName, "4", "1");
        }
    }


}
