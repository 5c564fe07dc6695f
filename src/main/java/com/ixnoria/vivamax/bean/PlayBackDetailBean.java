/*
 * Nested, read-only tree of playback data. The top level holds a message, a live URL, a media
 * block and a preview block, and any of these may be null. The media and preview blocks each hold
 * a dash block with a URL and a licence, and only the media one also carries a size. Every type in
 * the tree is Serializable, so a whole answer can be passed on through Java serialization as one
 * object.
 */
package com.ixnoria.vivamax.bean;

import java.io.Serializable;

/**
 * Playback answer: the DASH stream with its licence URL, a preview stream, or a live URL. message
 * carries the server's reason when playback is refused.
 */
public class PlayBackDetailBean implements Serializable {
    private String message;
    private String liveUrl;
    private MediaBean media;
    private PreviewBean preview;

    public String getMessage() {
        return message;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public MediaBean getMedia() {
        return media;
    }

    public PreviewBean getPreview() {
        return preview;
    }

    public static class MediaBean implements Serializable {
        /**
         * This message is separate from the outer message field; the two are independent, and
         * either may be null.
         */
        private String message;
        private DashBean dash;

        public String getMessage() {
            return message;
        }

        public DashBean getDash() {
            return dash;
        }

        public static class DashBean implements Serializable {
            private String url;
            private String license;
            /**
             * Stays 0.0 when the body carries no size.
             */
            private double dashSize;

            public String getUrl() {
                return url;
            }

            public String getLicense() {
                return license;
            }

            public double getDashSize() {
                return dashSize;
            }
        }
    }

    public static class PreviewBean implements Serializable {
        private DashBeanX dash;

        public DashBeanX getDash() {
            return dash;
        }

        /**
         * Has the same url and license shape as DashBean but no size, so the two types are not
         * interchangeable.
         */
        public static class DashBeanX implements Serializable {
            private String url;
            private String license;

            public String getUrl() {
                return url;
            }

            public String getLicense() {
                return license;
            }
        }
    }
}
