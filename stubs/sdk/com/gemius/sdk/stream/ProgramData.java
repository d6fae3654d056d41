// Stand-in for the Gemius SDK (not served): only what the older version calls. Hits are kept, not sent.
package com.gemius.sdk.stream;

import java.util.LinkedHashMap;
import java.util.Map;

public class ProgramData {

    public enum ProgramType {
        VIDEO
    }

    private ProgramType programType;
    private final Map<String, String> customParameters = new LinkedHashMap<>();

    public void setProgramType(ProgramType type) {
        programType = type;
    }

    public void addCustomParameter(String key, String value) {
        customParameters.put(key, value);
    }
}
