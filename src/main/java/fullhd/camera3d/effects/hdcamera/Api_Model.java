package fullhd.camera3d.effects.hdcamera;

import java.util.List;

/**
 * The promo server's answer: a list of thumbnails, each with a title, an image URL and a link.
 */
public final class Api_Model {
    public List<thumb_list> thumb_list;

    public static final class thumb_list {
        public String title;
        public String image;
        public String link;
    }
}
