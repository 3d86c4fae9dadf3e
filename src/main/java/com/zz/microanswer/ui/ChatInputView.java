/*
 * Builds the chat input bar: a text field with face-code replacement, a send button shown only
 * while text is present, face and add buttons, and a voice mode with a hold-to-record button. init
 * inflates the layout, binds the views, registers for EventBus face events and wires the
 * listeners. A press on the record button runs voiceButDown, which checks the audio permission and
 * calls startRecorderAudio to create the MP3 file and start the recorder; later moves and the
 * release update mRecordeState and report each change to OnRecorderListener. The flags recording
 * and isRecord, set by the touch handler, block sending, mode switching and the face and add
 * buttons while a recording is under way.
 */
package com.zz.microanswer.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.czt.mp3recorder.MP3Recorder;
import com.zz.microanswer.R;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.db.chat.helper.UserChatHelper;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ChatInputView extends FrameLayout {
    @BindView(R.id.chat_detail_face)
    ImageView chatDetailFace;
    @BindView(R.id.chat_detail_edit)
    EditText chatDetailEdit;
    @BindView(R.id.chat_detail_add)
    ImageView chatDetailAdd;
    @BindView(R.id.rl_chat_detail_add)
    RelativeLayout rlChatDetailAdd;
    @BindView(R.id.tv_chat_send)
    TextView tvChatSend;
    @BindView(R.id.chat_detail_voice_but)
    TextView chatDetailVoiceBut;
    @BindView(R.id.chat_detail_voice_or_work)
    ImageView chatDetailVoiceOrWork;
    //录音
    private boolean recording = false;
    private InputMethodManager methodManager;
    /**
     * Value returned by showView; it starts at 0.
     */
    private int showType = 0;
    private OnItemSelectListener mItemListener;
    private OnRecorderListener mRecorderListener;
    /**
     * True while voice mode shows the record button; clickVoice toggles it, and the face and add
     * buttons turn it off.
     */
    private boolean isVoice = false;
    private OnSendListener mSendListener;
    /**
     * True from touch down on the record button until release, action code 3, an empty-file error
     * or a slide past the cancel distance; the face and add buttons do nothing while it is set.
     */
    private boolean isRecord = false;
    private MP3Recorder mp3Recorder;
    /**
     * -1 means no recorder state has been reported yet; after that it holds the last state passed
     * to onState, and the guards compare against it so each state is reported once per change.
     */
    private int mRecordeState = -1;
    /**
     * Absolute path of the current recording; it is set to "" once the file is dropped, which
     * makes the release checks below skip the file.
     */
    private String mRecordeFilePath;
    /**
     * Kept for the dialogs and permission requests; those requests cast it to Activity, so the
     * view must be created with an Activity context.
     */
    private Context context;

    public ChatInputView(Context context) {
        super(context);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without attaching and then added as a child; ButterKnife.bind fills the
        // annotated fields, which the listeners below need.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_chat_input, this, false);
        ButterKnife.bind(this, view);
        addView(view);
        // The isRegistered check keeps this view from being registered twice, so receiveFace gets
        // each face event once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        methodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        chatDetailEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus and a tap on the text field both report ITEM_INPUT_EDIT_VIEW.
                if (hasFocus && mItemListener != null) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_EDIT_VIEW);
                }
            }
        });
        chatDetailEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemListener != null) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_EDIT_VIEW);
                }
            }
        });
        chatDetailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the static isAllow flag is set, the next non-empty change rewrites the
                // whole text through the face util and saves the cursor; isAllow is cleared first,
                // so the nested change caused by setText does not rewrite again.
                if (!TextUtils.isEmpty(chatDetailEdit.getText().toString())) {
                    if (isAllow) {
                        isAllow = false;
                        selection = chatDetailEdit.getSelectionStart();
                        isSelection = true;
                        chatDetailEdit.setText(ChatFaceManager.getInstance().getTextFaceUtil().replaceAll(s, 0));
                    }
                    // Non-empty text swaps the add button for send; empty text swaps them back.
                    tvChatSend.setVisibility(VISIBLE);
                    chatDetailAdd.setVisibility(GONE);
                } else {
                    tvChatSend.setVisibility(GONE);
                    chatDetailAdd.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Puts back the cursor position saved before the face rewrite.
                if (isSelection) {
                    isSelection = false;
                    chatDetailEdit.setSelection(selection);
                }
            }
        });
        chatDetailVoiceBut.setOnTouchListener(new OnTouchListener() {
            // Y of the touch down, used to measure how far the finger slides.
            int downY = 0;

            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        this.downY = (int) event.getY();
                        // Set before voiceButDown, so the face and add buttons are blocked even if
                        // the recorder fails to start.
                        isRecord = true;
                        voiceButDown();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves are ignored unless a recording actually started.
                        if (!recording) break;
                        int dy = ((int) event.getY()) - downY;
                        // Sliding more than 180 pixels above the press point cancels: down at
                        // y=500 and a move to y=300 gives dy=-200. Clearing recording makes later
                        // moves return early; the file is deleted on release.
                        if (dy < 0 && dy < -180) {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_CANCEL) {
                                mRecordeState = OnRecorderListener.STATE_CANCEL;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                            isRecord = false;
                            recording = false;
                        } else if (System.currentTimeMillis() - mStartRecorderTime < MAX_RECORD_TIMEOUT) {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_RECORDEING) {
                                mRecordeState = OnRecorderListener.STATE_RECORDEING;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                        } else {
                            if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_TIME_OUT) {
                                mRecordeState = OnRecorderListener.STATE_TIME_OUT;
                                mRecorderListener.onState(mRecordeState, mRecordeFilePath, "0");
                            }
                            if (mp3Recorder != null) {
                                mp3Recorder.stop();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_search_bar);
                        // The FINISH guard makes a release report at most once per recording; with
                        // no listener nothing here runs.
                        if (mRecorderListener != null && mRecordeState != OnRecorderListener.STATE_FINISH) {
                            // Without the permission no recorder was created on touch down.
                            if (mp3Recorder != null) mp3Recorder.stop();
                            // Whole seconds, truncated: 2500 ms gives 2 and 900 ms gives 0.
                            int recordTime = (int) ((System.currentTimeMillis() - mStartRecorderTime) / 1000);
                            // A cancelled recording ends with no file and 0 seconds, so the checks
                            // below skip it and the listener gets STATE_FINISH with an empty path.
                            if (mRecordeState == OnRecorderListener.STATE_CANCEL) {
                                recordTime = 0;
                                mRecordeFilePath = "";
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                            }
                            mRecordeState = OnRecorderListener.STATE_FINISH;
                            // A press under one second is too short: the file is dropped with a toast.
                            if (!TextUtils.isEmpty(mRecordeFilePath) && recordTime < 1) {
                                recordTime = 0;
                                Toast.makeText(v.getContext(), com.zz.microanswer.R.string.notify_audio_time_text, 0).show();
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                                mRecordeFilePath = "";
                            }

                            // An empty recorded file shows an error dialog and reports 0 seconds.
                            if (!TextUtils.isEmpty(mRecordeFilePath) && new File(mRecordeFilePath).length() == 0) {
                                SweetAlertDialog mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText(context.getResources().getString(R.string.notify_dialog_audio_error))
                                        .setContentText(context.getResources().getString(R.string.notify_dialog_audio_error_cause));
                                mDialog.setCancelable(true);
                                mDialog.setCanceledOnTouchOutside(false);
                                mDialog.show();
                                if (recordFile != null && recordFile.exists()) {
                                    recordFile.delete();
                                }
                                mRecordeFilePath = "";
                                recording = false;
                                isRecord = false;
                                mRecorderListener.onState(mRecordeState,
                                        mRecordeFilePath, "0");
                            } else {
                                // A normal release reports the path and the whole seconds as a
                                // decimal string, such as "2".
                                mRecorderListener.onState(mRecordeState,
                                        mRecordeFilePath, recordTime + "");
                                recording = false;
                                isRecord = false;
                            }
                        }
                        break;
                    case 3:
                        // Action code 3 discards the recording: it deletes the file, stops the
                        // recorder, clears the flags and reports STATE_TIME_ERROR with an empty
                        // path and "0".
                        if (!TextUtils.isEmpty(mRecordeFilePath)) {
                            File file = new File(mRecordeFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        if (mp3Recorder != null) {
                            mp3Recorder.stop();
                        }
                        if (recordFile != null && recordFile.exists()) {
                            recordFile.delete();
                        }
                        mRecordeFilePath = "";
                        recording = false;
                        isRecord = false;
                        mRecordeState = OnRecorderListener.STATE_TIME_ERROR;
                        if (mRecorderListener != null) {
                            mRecorderListener.onState(mRecordeState,
                                    mRecordeFilePath, "0");
                        }
                        chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_search_bar);
                        break;
                    default:
                        break;
                }
                // Returning true consumes every event, so this button receives the whole gesture
                // from down to up.
                return true;
            }

        });
    }

    /**
     * Start time in epoch milliseconds; the elapsed seconds and the timeout are measured from it.
     */
    private long mStartRecorderTime;
    /**
     * Recording limit: 60 * 1000 = 60 000 ms.
     */
    private static final int MAX_RECORD_TIMEOUT = 60 * 1000;
    private File recordFile;

    private void voiceButDown() {
        // On Android 6.0 and later without RECORD_AUDIO, a dialog offers to request it and nothing
        // is recorded for this press.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            SweetAlertDialog mDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE)
                    .setTitleText(context.getResources().getString(R.string.notify_dialog_audio_error2))
                    .setContentText(context.getResources().getString(R.string.notify_dialog_audio_error_cause2))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Requests VIBRATE and RECORD_AUDIO with request code 0x03; the result
                            // is delivered to the hosting Activity.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ((Activity) ChatInputView.this.context).requestPermissions(new String[]{Manifest.permission.VIBRATE,
                                        Manifest.permission.RECORD_AUDIO}, 0x03);
                            }
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            startRecorderAudio();
            // Only a recorder that really started, on a visible button, changes the background and
            // reports STATE_START.
            if (recording && chatDetailVoiceBut.getVisibility() == View.VISIBLE) {
                chatDetailVoiceBut.setBackgroundResource(R.drawable.bg_voice_click);
                if (mRecorderListener != null) {
                    mRecordeState = OnRecorderListener.STATE_START;
                    mRecorderListener.onState(OnRecorderListener.STATE_START, mRecordeFilePath, "0");
                }
            }
        }
    }

    private void startRecorderAudio() {
        mStartRecorderTime = System.currentTimeMillis();
        // The file name is the hash code of the start time's decimal string plus ".mp3", placed
        // under the chat audio path from UserChatHelper.
        String  mAudioName = mStartRecorderTime + "";
        recordFile = new File(UserChatHelper.getInstance().getmChatFirendAudioPath() + mAudioName.hashCode() + ".mp3");
        mRecordeFilePath = recordFile.getAbsolutePath();
        mp3Recorder = MP3Recorder.getInstance(recordFile);
        try {
            // If start throws, the error is only printed and recording stays false, so moves are
            // ignored and sending stays allowed.
            mp3Recorder.start();
            recording = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void setOnRecorderListener(OnRecorderListener mRecorderListener) {
        this.mRecorderListener = mRecorderListener;
    }

    @OnClick({R.id.chat_detail_face, R.id.chat_detail_add, R.id.tv_chat_send, R.id.chat_detail_voice_or_work})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chat_detail_face:
                // While the record button is held, the face and add buttons do nothing; otherwise
                // they leave voice mode and report their item type.
                if (mItemListener != null && !isRecord) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_FACE);
                    if (isVoice) {
                        chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                        chatDetailVoiceBut.setVisibility(GONE);
                        isVoice = false;
                    }
                }
                break;
            case R.id.chat_detail_voice_or_work:
                // clickVoice may return early during a recording, but ITEM_INPUT_HIDE is still
                // reported.
                clickVoice();
                if (mItemListener != null) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_HIDE);
                }
                break;
            case R.id.tv_chat_send:
                send();
                break;
            case R.id.chat_detail_add:
                if (mItemListener != null && !isRecord) {
                    mItemListener.onItem(OnItemSelectListener.ITEM_INPUT_OTHER);
                    if (isVoice) {
                        chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
                        chatDetailVoiceBut.setVisibility(GONE);
                        isVoice = false;
                    }
                }
                break;
        }
    }

    private void send() {
        // Nothing is sent during a recording; clearing the field afterwards makes the text watcher
        // swap send back for add.
        if (!recording && mSendListener != null) {
            mSendListener.send(chatDetailEdit.getText().toString());
            chatDetailEdit.setText("");
        }
    }

    public void hideInputMothe() {
        // Hides the keyboard only when the input method manager reports it is active, using the
        // text field's window token.
        if (methodManager.isActive()) {
            methodManager.hideSoftInputFromWindow(chatDetailEdit.getWindowToken(), 0);
        }
    }

    private void clickVoice() {
        // The mode cannot change during a recording.
        if (recording) {
            return;
        }
        if (isVoice) {
            chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.icon_voice);
            chatDetailVoiceBut.setVisibility(GONE);
            isVoice = false;
        } else {
            // Entering voice mode shows the keyboard icon on the toggle, hides the soft keyboard
            // and drops focus; the permission is requested here as well as on press.
            chatDetailVoiceOrWork.setBackgroundResource(R.mipmap.ic_home_keybord);
            chatDetailVoiceBut.setVisibility(VISIBLE);
            isVoice = true;
            hideInputMothe();
            chatDetailEdit.clearFocus();
            if (showType != 1 && showType == 2) {
            }
            //在这里判断权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ((Activity) context).requestPermissions(new String[]{Manifest.permission.VIBRATE,
                        Manifest.permission.RECORD_AUDIO}, 0x03);
            }
        }
    }


    /**
     * Face events arrive through EventBus; an empty or null sequence acts as a delete key, and any
     * other text is appended to the end of the field.
     */
    @Subscribe
    public void receiveFace(CharSequence item) {
        //如果是删除键
        if (TextUtils.isEmpty(item) || item == null) {
            int selectionStart = chatDetailEdit.getSelectionStart();
            String body = chatDetailEdit.getText().toString();
            if (!TextUtils.isEmpty(body)) {
                // Only the text before the cursor is examined: for "hi[smile]" with the cursor at
                // 9, the last "[" is at 2 and the text ends with "]", so 2..9 is deleted, leaving
                // "hi". Otherwise one character before the cursor is removed, and with the cursor
                // at 0 nothing is removed.
                String tempStr = body.substring(0, selectionStart);
                int i = tempStr.lastIndexOf("[");//获取最后一个表情的位置
                if (i != -1 && tempStr.endsWith("]")) {//匹配到表情符号
                    chatDetailEdit.getEditableText().delete(i, selectionStart);
                } else if (!TextUtils.isEmpty(tempStr)) {
                    chatDetailEdit.getEditableText().delete(tempStr.length() - 1, selectionStart);
                }
            }
        } else {
            chatDetailEdit.append(item);
        }
    }

    /**
     * Public and static, so one flag is shared by every instance; the text watcher consumes it on
     * the next non-empty change.
     */
    public static boolean isAllow = false;
    /**
     * Cursor position saved before the face rewrite; it is restored in afterTextChanged while
     * isSelection is true.
     */
    private int selection;
    private boolean isSelection = false;

    public void setOnSendListener(OnSendListener listener) {
        mSendListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mItemListener = listener;
    }

    public interface OnItemSelectListener {
        /**
         * Codes passed to onItem: 4 for the text field, 3 after the voice toggle, 5 for the face
         * button, 6 for the add button.
         */
        int ITEM_INPUT_EDIT_VIEW = 4;
        int ITEM_INPUT_HIDE = 3;
        int ITEM_INPUT_FACE = 5;
        int ITEM_INPUT_OTHER = 6;

        void onItem(int itemType);
    }

    public interface OnSendListener {

        void send(CharSequence msg);
    }

    public interface OnRecorderListener {
        /**
         * Codes passed to onState: START on press, RECORDEING, CANCEL or TIME_OUT on moves, FINISH
         * on release, and TIME_ERROR on action code 3.
         */
        int STATE_START = 0x00;
        int STATE_RECORDEING = 0x01;
        int STATE_FINISH = 0x02;
        int STATE_CANCEL = 0x03;
        int STATE_TIME_OUT = 0x04;
        int STATE_TIME_ERROR = 0x05;

        /**
         * @param recordState 录音状态,成功 失败 等
         * @param url         录音文件在本地的位置
         * @param seconds     录音文件的时长
         */
        void onState(int recordState, String url, String seconds);

    }


    /***
     * 获取当前显示的状态
     */
    public int showView() {
        return this.showType;
    }

}
