/*
 * Prepares inputs for the Pulse ad SDK: it picks a media file by bitrate and network type, turns a
 * video's comma-separated ad metadata into an OoyalaMetaDataConfig, and builds RequestSettings
 * sized to the view that will hold the video. The methods are static and keep no state, so they
 * can be called in any order.
 */
package com.sollevia.rtlvideos.helper;

import android.content.Context;
import android.view.View;

import com.ooyala.pulse.MediaFile;
import com.ooyala.pulse.RequestSettings;
import com.sollevia.common.util.ConnectivityUtils;
import com.sollevia.rtlvideos.model.OoyalaMetaDataConfig;
import com.sollevia.rtlvideos.model.OoyalaRequestData;
import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class OoyalaHelper {

    public static MediaFile getAppropriateMediaFile(Context context, List<MediaFile> mediaFiles) {
        List<MediaFile> sortedMediaFiles = new ArrayList<>(mediaFiles);

        // Sorting a copy leaves the caller's list untouched; the order is ascending by bitrate,
        // e.g. bitrates 300, 1200, 600 sort to 300, 600, 1200, so index 0 is the lowest and the
        // last index the highest.
        Collections.sort(sortedMediaFiles, new MediaFileBitrateComparator());

        // Lowest bitrate unless the network type is 1, which gets the highest
        if (ConnectivityUtils.getNetworkType(context) != 1) {
            // An empty list makes either branch throw IndexOutOfBoundsException.
            return sortedMediaFiles.get(0);
        } else {
            return sortedMediaFiles.get(mediaFiles.size() - 1);
        }
    }

    public static OoyalaMetaDataConfig createOoyalaConfig(Video video) {
        return createOoyalaConfig(video.getVpTags(), video.getVpFlags(), video.getVpShares(),
                video.getVpContentForm(), video.getVpIdentifier());
    }

    public static OoyalaMetaDataConfig createOoyalaConfig(String tags, String flags, String shares,
                                                          String contentForm, String identifier) {
        // Tags and flags are split on ", " into lists, while shares, content form and identifier
        // pass through unchanged.
        return new OoyalaMetaDataConfig(StringHelper.toList(tags), StringHelper.toList(flags), shares, contentForm, identifier);
    }

    public static RequestSettings createRequestSettings(View videoHolderView, OoyalaRequestData ooyalaRequestData) {
        RequestSettings requestSettings = new RequestSettings();
        // The view's current size is read, so a view not yet laid out gives 0 for both.
        requestSettings.setHeight(videoHolderView.getHeight());
        requestSettings.setWidth(videoHolderView.getWidth());
        requestSettings.setMaxBitRate(800);
        requestSettings.enableGdpr(false);
        requestSettings.setGdprConsentString("BOdwyJSOdwyJSAcABBFRCK-AAAAlx7_f_3_8_v1_9_NuzvGv_j_ef_3VW8fvIvMEtzhY5d7uvQTxY4m_0rRd9ycgx85eprEkoxQ6qCsGKBCAAAAAAAAAAAAAAAAAAAAAA");
        requestSettings.setGdprPersonalDataIncluded(false);

        // Without request data the application fields keep the SDK defaults.
        if (ooyalaRequestData != null) {
            requestSettings.setApplicationName(ooyalaRequestData.getApplicationName());
            requestSettings.setApplicationVersion(ooyalaRequestData.getApplicationVersion());
            requestSettings.setApplicationID(ooyalaRequestData.getApplicationId());
            requestSettings.setApplicationBundle(ooyalaRequestData.getApplicationBundle());
            requestSettings.setAdvertisingID(ooyalaRequestData.getAdvertisingId());
            requestSettings.setStoreUrl(ooyalaRequestData.getStoreUrl());
        }

        // Only the pre-content insertion point is requested, so no other break type is asked for.
        List<RequestSettings.InsertionPointType> insertionPointTypes = new ArrayList<>(Collections.singletonList(RequestSettings.InsertionPointType.ON_BEFORE_CONTENT));
        requestSettings.setInsertionPointFilter(insertionPointTypes);

        return requestSettings;
    }

    private static class MediaFileBitrateComparator implements Comparator<MediaFile> {
        @Override
        public int compare(MediaFile mediaFile, MediaFile mediaFile2) {
            return mediaFile.getBitRate() - mediaFile2.getBitRate();
        }
    }
}
