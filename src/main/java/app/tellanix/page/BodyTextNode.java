package app.tellanix.page;

import page.ObjectNode;

/** The body text of a document in its note tree. */
public class BodyTextNode extends ObjectNode {
}
