// Stand-in for the Gemius SDK (not served): only what the older version calls. Hits are kept, not sent.
package com.gemius.sdk.stream;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Player {

    public enum EventType {
        PLAY, PAUSE, STOP, CLOSE, BUFFER, SEEK, COMPLETE
    }

    private final String playerId;
    private final String host;
    private final String accountId;
    private Context context;
    private final Map<String, ProgramData> programs = new HashMap<>();

    public Player(String playerId, String host, String accountId, PlayerData playerData) {
        this.playerId = playerId;
        this.host = host;
        this.accountId = accountId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void newProgram(String programId, ProgramData data) {
        programs.put(programId, data);
    }

    /**
     * Events are dropped here; the Gemius SDK's Player sends each one as a stream hit.
     */
    public void programEvent(String programId, int offset, EventType type, EventProgramData data) {
    }
}
