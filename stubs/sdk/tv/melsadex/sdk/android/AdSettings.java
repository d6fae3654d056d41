// Stand-in for the old Melsadex ad SDK API (tv.melsadex.sdk.android, not served): only what the older version calls.
package tv.melsadex.sdk.android;

public class AdSettings {

    private final String pageUrl;

    private AdSettings(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public static class Builder {

        private String pageUrl;

        public Builder pageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public AdSettings build() {
            return new AdSettings(pageUrl);
        }
    }
}
