/*
 * Loads videos off the main thread from each given URL, parsing each download with a new
 * VideosParser, then merges them and returns them newest first. A URL whose download or parse
 * throws, or yields null, is skipped. The result can therefore be partial or empty, but it is
 * never null.
 */
package com.sollevia.rtlvideos.loader;

import android.content.Context;

import com.sollevia.common.loader.AbstractAsyncTaskLoader;
import com.sollevia.rtlvideos.model.Video;
import com.sollevia.rtlvideos.parser.VideosParser;
import com.sollevia.rtlvideos.webservice.DataProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideosLoader extends AbstractAsyncTaskLoader<List<Video>> {

    private String[] mUrls;
    private Comparator<Video> mVideosComparator = new Comparator<Video>() {
        @Override
        public int compare(final Video first, final Video second) {
            // Arguments are reversed to give descending order; every video needs a non-null date
            // or the sort throws.
            return second.getDate().compareTo(first.getDate());
        }
    };

    public VideosLoader(final Context context, final String... urls) {
        super(context);
        mUrls = urls;
    }

    @Override
    public List<Video> loadInBackground() {
        final List<Video> videos = new ArrayList<>();
        for (String url : mUrls) {
            try {
                final List<Video> parsedVideos = DataProvider.downloadAndParse(url, new VideosParser(getContext()));
                if (parsedVideos != null) {
                    videos.addAll(parsedVideos);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Collections.sort(videos, mVideosComparator);
        return videos;
    }
}
