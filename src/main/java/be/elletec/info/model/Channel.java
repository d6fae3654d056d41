/*
 * Enum of channels, each with a logo drawable and the numeric ids that map to it. fromChannelId
 * scans every channel's ids in declaration order and returns null for an unknown id.
 */
package be.elletec.info.model;

import be.elletec.info.R;

public enum Channel {

    TVI(R.drawable.logo_rtl, new int[]{1}),
    CLUB(R.drawable.logo_club, new int[]{32}),
    PLUG(R.drawable.logo_plug, new int[]{7}),
    /**
     * Two ids resolve here: 81 and 83 both give INFO.
     */
    INFO(R.drawable.logo_info, new int[]{81, 83}),
    SPORT(R.drawable.logo_sport, new int[]{82});

    private int[] mIds;

    private int mLogo;

    private Channel(int logo, int[] ids) {
        mIds = ids;
        mLogo = logo;
    }

    public static Channel fromChannelId(int id) {
        for (Channel channel : Channel.values()) {
            for (int channelId : channel.mIds) {
                if (channelId == id) {
                    return channel;
                }
            }
        }

        return null;
    }

    public int getLogo() {
        return mLogo;
    }

    /**
     * Fixed choice: always returns INFO.
     */
    public static Channel getPrioritaryChannel() {
        return INFO;
    }

}
