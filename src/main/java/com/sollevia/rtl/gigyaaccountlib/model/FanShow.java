package com.sollevia.rtl.gigyaaccountlib.model;

/**
 * A show a user is a fan of.
 */
public class FanShow {

    private int mId;
    private String mName;
    private String mChannel;

    private FanShow() {
    }

    /**
     * Creates a FanShow model
     * @param id the show id
     * @param name the show name
     * @param channel the channel of the show
     * @return a FanShow model
     */
    public static FanShow create(int id, String name, String channel) {
        FanShow fanShow = new FanShow();

        fanShow.mId = id;
        fanShow.mName = name;
        fanShow.mChannel = channel;
        return fanShow;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getChannel() {
        return mChannel;
    }
}
