/*
 * An empty class with no fields or methods, so it carries no state.
 */
package com.samsung.android.support.senl.nt.app.main.noteslist.model;

public class TipCardModel {
}
