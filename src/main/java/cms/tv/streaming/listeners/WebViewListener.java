/*
 * Abstract base whose callbacks all do nothing, so a subclass overrides only the page and browser
 * events it needs and keeps the empty default for the rest.
 */
package cms.tv.streaming.listeners;

/**
 * Listener for WebViewClient
 * and WebChromeClient events
 */

public abstract class WebViewListener {

    public void onPageCommitVisible(String url) {

    }

    public void onLoadResource(String url) {

    }

    public void onProgressChanged(int progress) {

    }

    /**
     * The parameters describe a download the page started; the default ignores it.
     */
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {

    }

    public void onReceivedTitle(String title) {

    }

    public void onReceivedTouchIconUrl(String url, boolean precomposed) {

    }

    public void onPageStarted(String url) {

    }

    public void onPageFinished(String url) {

    }

}
