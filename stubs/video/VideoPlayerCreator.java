// Stand-in for the guide-video player factory (video.VideoPlayerCreator); keeps every player it made.
package video;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerCreator {
    /**
     * Never cleared here, so disposed players stay listed.
     */
    public static final List<VideoPlayer> created = new ArrayList<>();

    public static VideoPlayer createVideoPlayer() {
        VideoPlayer player = new VideoPlayer();
        created.add(player);
        return player;
    }
}
