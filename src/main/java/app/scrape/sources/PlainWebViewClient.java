/*
 * A WebViewClient that overrides nothing, so every callback keeps its platform default.
 */
package app.scrape.sources;

import android.webkit.WebViewClient;

public class PlainWebViewClient extends WebViewClient {
}
