/*
 * Holds targeting values and turns them into a Pulse ContentMetadata. Shares become the category,
 * tags and flags are passed as given, and the content-form string is mapped to an enum.
 */
package com.sollevia.rtlvideos.model;

import android.text.TextUtils;

import com.ooyala.pulse.ContentMetadata;

import java.util.List;

public class OoyalaMetaDataConfig {

    private List<String> mTags;
    private List<String> mFlags;
    private String mShares;
    private String mContentForm;
    private String mIdentifier;

    public OoyalaMetaDataConfig(final List<String> tags, final List<String> flags,
                                final String shares, final String contentForm, final String identifier) {
        mTags = tags;
        mFlags = flags;
        mShares = shares;
        mContentForm = contentForm;
        mIdentifier = identifier;
    }

    public ContentMetadata createContentMetaData() {
        final ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.setCategory(mShares);
        contentMetadata.setFlags(mFlags);
        contentMetadata.setTags(mTags);
        // Duration is fixed at 10 * 60 = 600 for every instance.
        contentMetadata.setDuration(10 * 60);
        contentMetadata.setContentForm(toContentForm(mContentForm));
        contentMetadata.setIdentifier(mIdentifier);
        return contentMetadata;
    }

    /**
     * Only shares are checked; tags, flags, form and identifier may still be null.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mShares);
    }

    /**
     * Substring match with short_form tested first: "short_form" gives SHORT, "long_form" gives
     * LONG, and null, empty or anything else gives UNKNOWN.
     */
    private ContentMetadata.ContentForm toContentForm(final String contentForm) {
        if (!TextUtils.isEmpty(contentForm)) {
            if (contentForm.contains("short_form")) {
                return ContentMetadata.ContentForm.SHORT;
            }
            if (contentForm.contains("long_form")) {
                return ContentMetadata.ContentForm.LONG;
            }
        }
        return ContentMetadata.ContentForm.UNKNOWN;
    }
}
