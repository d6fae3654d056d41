// Stand-in for the Gemius SDK (not served): only what the older version calls. Hits are kept, not sent.
package com.gemius.sdk.stream;

public class EventProgramData {
}
