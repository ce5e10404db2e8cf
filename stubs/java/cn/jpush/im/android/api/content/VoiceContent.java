// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.content.VoiceContent): a voice message's recording on this device.
package cn.jpush.im.android.api.content;

import java.io.File;

import cn.jpush.im.android.api.enums.ContentType;

public class VoiceContent extends MessageContent {

    private final String localPath;
    private final int duration;

    /**
     * @param duration length in seconds
     */
    public VoiceContent(File file, int duration) {
        super(ContentType.voice);
        this.localPath = file.getAbsolutePath();
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public String getLocalPath() {
        return localPath;
    }
}
