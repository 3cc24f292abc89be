/*
 * Event classes, each carrying the htmlPath of its dialog and fixed when constructed.
 */
package com.velsavan.core;

/**
 * EventBus events posted by the HTML dialog.
 */
public class ZenEvents {

    public static class OnHTMLDialogShow {
        public final String htmlPath;

        public OnHTMLDialogShow(String htmlPath) {
            this.htmlPath = htmlPath;
        }
    }

    /**
     * url is the address of the link that was viewed.
     */
    public static class OnHTMLDialogLinkViewed {
        public final String htmlPath;
        public final String url;

        public OnHTMLDialogLinkViewed(String htmlPath, String url) {
            this.htmlPath = htmlPath;
            this.url = url;
        }
    }

    /**
     * key names the action that was taken.
     */
    public static class OnHTMLDialogAction {
        public final String htmlPath;
        public final String key;

        public OnHTMLDialogAction(String htmlPath, String key) {
            this.htmlPath = htmlPath;
            this.key = key;
        }
    }

    public static class OnHTMLDialogClose {
        public final String htmlPath;

        public OnHTMLDialogClose(String htmlPath) {
            this.htmlPath = htmlPath;
        }
    }
}
