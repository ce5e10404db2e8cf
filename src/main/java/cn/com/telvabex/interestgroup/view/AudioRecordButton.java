/*
 * A hold-to-talk button that records audio. Touch down starts a MediaRecorder writing AMR into a
 * new file under a "voice" cache folder and moves mCurrentState from NORMAL to RECORDING. Moving
 * outside the button's bounds switches between RECORDING and WANT_TO_CANCEL, and each state change
 * updates the button text. On release the recorder is stopped. The file is deleted if the gesture
 * was cancelled, if stopping failed, or if the recording is shorter than one second. Otherwise the
 * duration and path go to the listener. startRecord sets mMediaRecorder and mFilePath, and
 * stopRecord and deleteFile consume them.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.UUID;

import cn.com.telvabex.interestgroup.R;

/**
 * 按住说话按钮：按下开始录音，松开结束并回调录音时长和文件路径；手指上滑离开按钮后松开则取消
 */
public class AudioRecordButton extends Button {

    private static final int STATE_NORMAL = 1;// 默认状态
    private static final int STATE_RECORDING = 2;// 正在录音
    private static final int STATE_WANT_TO_CANCEL = 3;// 希望取消
    private static final float MIN_SECONDS = 1f;// 最短录音时长

    private int mCurrentState = STATE_NORMAL;
    /**
     * Set in init from 50dp, for example 150 px at a density of 3.
     */
    private int distanceCancel;// 上滑取消的距离
    private MediaRecorder mMediaRecorder;
    private String mFilePath;
    private long mStartTime;
    private AudioFinishRecorderListener mListener;

    public AudioRecordButton(Context context) {
        super(context);
        init();
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        distanceCancel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                getResources().getDisplayMetrics());
        setText(R.string.audio_record_normal);
    }

    /**
     * 录音完成的回调
     */
    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The coordinates are relative to the button, so they go negative when the finger is left
        // of it or above it.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // If recording cannot start, the state stays NORMAL, so the MOVE and UP events of
                // this gesture are ignored.
                if (startRecord()) {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentState != STATE_NORMAL) {
                    changeState(wantToCancel(x, y) ? STATE_WANT_TO_CANCEL : STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentState == STATE_NORMAL) {
                    break;
                }
                // The duration is taken before stopping. For example, 800 ms gives 0.8 s, which
                // falls below MIN_SECONDS and is discarded with a toast.
                float seconds = (System.currentTimeMillis() - mStartTime) / 1000f;
                // Stopping comes first, so the file is finished before it is deleted or handed to
                // the listener.
                boolean recorded = stopRecord();
                // ACTION_CANCEL means the gesture was taken away from the button, so it is treated
                // like a deliberate cancel.
                if (mCurrentState == STATE_WANT_TO_CANCEL || event.getAction() == MotionEvent.ACTION_CANCEL || !recorded) {
                    deleteFile();
                } else if (seconds < MIN_SECONDS) {
                    deleteFile();
                    Toast.makeText(getContext(), R.string.audio_record_too_short, Toast.LENGTH_SHORT).show();
                } else if (mListener != null) {
                    mListener.onFinished(seconds, mFilePath);
                }
                changeState(STATE_NORMAL);
                break;
        }
        // Calling super keeps the Button's pressed feedback. Returning true keeps the rest of the
        // gesture coming here even after a failed start.
        super.onTouchEvent(event);
        return true;
    }

    private boolean wantToCancel(int x, int y) {
        // Any horizontal exit cancels. Vertically, the finger must go more than distanceCancel
        // beyond the top or bottom. For example, with height 120 and distanceCancel 150, y = -200
        // cancels, while y = -100 keeps recording.
        return x < 0 || x > getWidth() || y < -distanceCancel || y > getHeight() + distanceCancel;
    }

    private void changeState(int state) {
        // MOVE calls this for every move event, so the text is only set when the state actually
        // changes.
        if (mCurrentState == state) {
            return;
        }
        mCurrentState = state;
        switch (state) {
            case STATE_NORMAL:
                setText(R.string.audio_record_normal);
                break;
            case STATE_RECORDING:
                setText(R.string.audio_record_recording);
                break;
            case STATE_WANT_TO_CANCEL:
                setText(R.string.audio_record_want_cancel);
                break;
        }
    }

    /**
     * 开始录音（AMR格式，存放在应用的缓存目录）
     */
    private boolean startRecord() {
        // The external cache dir is null when shared storage is unavailable, so the internal cache
        // is used instead.
        File dir = getContext().getExternalCacheDir();
        if (dir == null) {
            dir = getContext().getCacheDir();
        }
        dir = new File(dir, "voice");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name keeps each recording from overwriting an earlier one.
        mFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
        try {
            // MediaRecorder needs this exact order: source, output format, encoder, output file,
            // prepare, then start.
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // The start time is recorded only once start has succeeded.
            mStartTime = System.currentTimeMillis();
            return true;
        } catch (Exception e) {
            // 没有录音权限或麦克风被占用
            e.printStackTrace();
            // The failure path releases any half-built recorder and removes the empty file. stop
            // throwing here is caught inside stopRecord.
            stopRecord();
            deleteFile();
            return false;
        }
    }

    private boolean stopRecord() {
        boolean recorded = false;
        if (mMediaRecorder != null) {
            try {
                // MediaRecorder.stop throws when no valid audio was captured, for example when it
                // is stopped right after start. recorded then stays false.
                mMediaRecorder.stop();
                recorded = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The recorder is released even when stop failed. Nulling it makes a second call a
            // no-op.
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        return recorded;
    }

    private void deleteFile() {
        if (mFilePath != null) {
            new File(mFilePath).delete();
        }
    }
}
