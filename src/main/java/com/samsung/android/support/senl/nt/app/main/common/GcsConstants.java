/*
 * Holds, for each kind of shared notebook request, four fixed English failure messages that every
 * enum constant passes to its constructor in one set order. The text is chosen by two things:
 * whether the network or the server failed, and whether the target is a single note or a whole
 * shared space. Callers read the public final fields directly, so there is no lookup step and
 * nothing to set up first.
 */
package com.samsung.android.support.senl.nt.app.main.common;

/**
 * Shared notebook (GCS) requests, each with the messages shown when the network or the server
 * fails it: the standalone one for a note of its own owner row, the space one for a shared space.
 * None shows no message.
 */
public class GcsConstants {
    public enum RequestType {
        /**
         * All four fields are null here, so a caller that reads any message for None gets null and
         * must check for it before showing it.
         */
        None(null, null, null, null),
        Create("Couldn't create the shared note. Check your network connection.",
                "Couldn't create the shared notebook. Check your network connection.",
                "Couldn't create the shared note. Try again later.",
                "Couldn't create the shared notebook. Try again later."),
        Delete("Couldn't delete the shared note. Check your network connection.",
                "Couldn't delete the shared notebook. Check your network connection.",
                "Couldn't delete the shared note. Try again later.",
                "Couldn't delete the shared notebook. Try again later."),
        Leave("Couldn't leave the shared note. Check your network connection.",
                "Couldn't leave the shared notebook. Check your network connection.",
                "Couldn't leave the shared note. Try again later.",
                "Couldn't leave the shared notebook. Try again later."),
        Rename("Couldn't rename the shared note. Check your network connection.",
                "Couldn't rename the shared notebook. Check your network connection.",
                "Couldn't rename the shared note. Try again later.",
                "Couldn't rename the shared notebook. Try again later."),
        /**
         * Invite and Member give the same text for both targets; only the cause, network or
         * server, changes the wording.
         */
        Invite("Couldn't send the invitation. Check your network connection.",
                "Couldn't send the invitation. Check your network connection.",
                "Couldn't send the invitation. Try again later.",
                "Couldn't send the invitation. Try again later."),
        Member("Couldn't load the members. Check your network connection.",
                "Couldn't load the members. Check your network connection.",
                "Couldn't load the members. Try again later.",
                "Couldn't load the members. Try again later.");

        /**
         * Set once in the constructor. For Create, Delete, Leave and Rename, the standalone fields
         * say "note" and the space fields say "notebook".
         */
        public final String standaloneNetworkFail;
        public final String spaceNetworkFail;
        public final String standaloneServerFail;
        public final String spaceServerFail;

        /**
         * Arguments are positional: network standalone, network space, server standalone, server
         * space. All four are String, so swapping two in a constant compiles without complaint and
         * shows the wrong text.
         */
        RequestType(String standaloneNetworkFail, String spaceNetworkFail, String standaloneServerFail, String spaceServerFail) {
            this.standaloneNetworkFail = standaloneNetworkFail;
            this.spaceNetworkFail = spaceNetworkFail;
            this.standaloneServerFail = standaloneServerFail;
            this.spaceServerFail = spaceServerFail;
        }
    }
}
