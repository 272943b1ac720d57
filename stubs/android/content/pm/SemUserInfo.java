/*
 * Stand-in for the vendor framework's user record, which stock Android lacks: the user's flags,
 * which the program reads by reflection.
 */
package android.content.pm;

public class SemUserInfo {
    public int flags;
}
