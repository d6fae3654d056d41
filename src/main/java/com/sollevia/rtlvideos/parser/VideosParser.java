/*
 * Collects every video record of a video list into one list, delegating each record's fields to a
 * fresh VideoParser whose base path is the record element. The tablet flag is read once from
 * resources and handed to each child parser.
 */
package com.sollevia.rtlvideos.parser;

import android.content.Context;

import com.sollevia.common.parser.AbstractParser;
import com.sollevia.rtlvideos.R;
import com.sollevia.rtlvideos.model.Video;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class VideosParser extends AbstractParser<List<Video>> {

    private VideoParser mVideoParser;
    private List<Video> mVideos = new ArrayList<Video>();
    private boolean mIsTablet;

    public VideosParser(Context context) {
        mIsTablet = context.getResources().getBoolean(R.bool.is_tablet);
    }

    @Override
    public List<Video> getResult() {
        return mVideos;
    }

    @Override
    public void OnStartElem(String Uri, String localName, Attributes attributes) {
        if ("/videoList/video".equals(localName)) {
            // A new child parser per record keeps records apart; the start event is forwarded so
            // the child creates its Video.
            mVideoParser = new VideoParser(localName, mIsTablet);
            mVideoParser.OnStartElem(Uri, localName, attributes);
        }
    }

    @Override
    public void OnEndElem(String Uri, String localName, String data) {
        if ("/videoList/video".equals(localName)) {
            // The record is added when its end element arrives, after all its field elements have
            // gone to the child.
            mVideos.add(mVideoParser.getResult());
        } else if (mVideoParser != null) {
            // Every other end element goes to the current child parser, once one exists.
            mVideoParser.OnEndElem(Uri, localName, data);
        }
    }

}
