/*
 * Gathers the text of every line logged under the tag "Unity", oldest first, so tests can compare
 * what the game was sent.
 */
package com.sylator.cs3;

import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What the game received: the messages that the Unity stand-in logged. */
public final class UnityMessages {

    private UnityMessages() {
    }

    public static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
