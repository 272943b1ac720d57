/*
 * Stand-in for the vendor framework's background blur description, which stock Android lacks.
 * The program only hands it on to View.semSetBlurInfo, a vendor member absent on this host.
 */
package android.view;

public class SemBlurInfo {
}
