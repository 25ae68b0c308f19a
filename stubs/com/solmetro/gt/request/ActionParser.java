/*
 * Stand-in for part of the container SDK's inter-device runtime, which no registry serves.
 * Written from the callers in com.solmetro.gt.interdevice; plain, not secure.
 */
package com.solmetro.gt.request;

import java.util.Map;

/**
 * Reads the step of an activation message ("!interd_act") from its annotations.
 */
public final class ActionParser {

    public final int state;

    private ActionParser(int state) {
        this.state = state;
    }

    /**
     * "interd_act_state" holds the step, 0 to 3; a missing one gives -1.
     */
    public static ActionParser parse(Map<String, Object> annotations) {
        Object state = annotations != null ? annotations.get("interd_act_state") : null;
        return new ActionParser(state instanceof Integer ? (Integer) state : -1);
    }
}
