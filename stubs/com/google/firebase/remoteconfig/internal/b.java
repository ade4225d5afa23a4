// Stand-in for Firebase Remote Config's ConfigContainer (shrunk name b): its ABT experiments array d.
package com.google.firebase.remoteconfig.internal;

import org.json.JSONArray;

public class b {
    public JSONArray d;
}
