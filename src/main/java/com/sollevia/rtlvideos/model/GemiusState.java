/*
 * Lists player states, each carrying the lowercase id that getId returns; for example, PAUSE gives
 * "pause".
 */
package com.sollevia.rtlvideos.model;

public enum GemiusState {
    LAUNCH("launch"),
    PLAY("play"),
    PAUSE("pause"),
    BUFFERING("buffering"),
    SEEK("seek"),
    CLOSE("close"),
    COMPLETED("completed");
    private String id;

    GemiusState(final String state) {
        id = state;
    }

    public String getId() {
        return id;
    }
}
