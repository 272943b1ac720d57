/*
 * String constants shared by the context-awareness code: a JSON request body, response bundle
 * keys, broadcast actions, intent extra names and donation type labels.
 */
package com.samsung.android.support.senl.nt.model.contextawareness.common.constants;

public class Constants {
    public static class UserContextBasedContent {
        /**
         * Asks for values of the property "type" across three schema.org types whose local names
         * match the DonateType constants.
         */
        public static final String REQUEST_KNOWLEDGE = "{\n" +
                "    \"@type\": \"http://schema.org/PropertyValue\",\n" +
                "    \"http://schema.org/name\": \"type\",\n" +
                "    \"http://schema.org/value\": [\"<http://schema.org/WebPage>\",\"<http://schema.org/ImageObject>\",\"<http://schema.org/Message>\"]\n" +
                "}";

        public static final String RESPONSE_BUNDLE_EXTRA_SUGGESTIONS = "suggestions";
        /**
         * Holds the same string as IntentExtraName.SOURCE.
         */
        public static final String RESPONSE_BUNDLE_EXTRA_SOURCES = "source";
    }

    public static class BroadcastAction {
        public static final String ACTION_DRAW_SUGGESTION = "com.samsung.android.app.notes.intent.action.DRAW_SUGGESTION";
        public static final String ACTION_EXECUTE_ACTION = "com.samsung.android.app.notes.intent.action.ATTACH_CONTENT";
    }

    public static class IntentExtraName {
        public static final String SUBSCRIBE_ID = "subscribe.id";
        public static final String TYPE = "type";
        public static final String URL = "url";
        /**
         * ContextAwarenessFeature reads this key from intent extras and from suggestion data
         * extras to match a donation's source.
         */
        public static final String SOURCE = "source";
    }

    public static class DonateType {
        public static final String WEB_PAGE = "WebPage";
        public static final String IMAGE_OBJECT = "ImageObject";
        public static final String MESSAGE = "Message";
    }
}
