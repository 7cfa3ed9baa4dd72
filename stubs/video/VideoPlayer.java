// Stand-in for the guide-video player (video.VideoPlayer, a gdx-video style player) that GuideNewDlg uses.
// No video decoder is present here: play() checks the file like a player would and keeps it, but no frame is ever
// decoded, so update() reports no new frame and getTexture() gives none.
package video;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.io.FileNotFoundException;

public class VideoPlayer {
    private FileHandle file;
    private boolean looping;
    private boolean playing;
    private boolean disposed;

    public void play(FileHandle file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException("Video file not found: " + file);
        }
        this.file = file;
        playing = true;
    }

    /**
     * Only stored; with no frame ever decoded, looping changes nothing in this stub.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean update() {
        return false;
    }

    public Texture getTexture() {
        return null;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = file != null;
    }

    public void dispose() {
        playing = false;
        disposed = true;
    }
}
