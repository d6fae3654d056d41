// Stand-in for the Pushwoosh SDK 5.x API (not served; Maven Central has only the older 4.x API): only what the older version calls.
// There is no push service behind it: registration does nothing and tags are kept here, their
// sending reported as failed.
package com.pushwoosh;

import com.pushwoosh.exception.PushwooshException;
import com.pushwoosh.function.Callback;
import com.pushwoosh.function.Result;
import com.pushwoosh.tags.TagsBundle;

public class Pushwoosh {

    private static final Pushwoosh instance = new Pushwoosh();

    private TagsBundle tags;

    public static Pushwoosh getInstance() {
        return instance;
    }

    public void registerForPushNotifications() {
    }

    public void sendTags(TagsBundle tags, Callback<Void, PushwooshException> callback) {
        this.tags = tags;
        if (callback != null) {
            callback.process(Result.<Void, PushwooshException>fromException(new PushwooshException("no push service to send the tags to")));
        }
    }
}
