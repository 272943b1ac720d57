/*
 * Defines the int codes carried by CollectParam, one enum per setting, each mapping a constant to
 * a fixed value through getValue(). Those values, not the enum constants, are what CollectParam
 * stores and compares.
 */
package com.samsung.android.support.senl.nt.model.collector.common;

public interface ICollectParam {

    /**
     * NONE is -1, so every value here is one less than the constant's ordinal.
     */
    enum ActionType {
        NONE(-1),
        START(0),
        CANCEL(1),
        RESUME_NOTE(2),
        PAUSE_NOTE(3),
        RESUME_PDF(4),
        PAUSE_PDF(5),
        UPDATE_READY_STATE_NOTES(6),
        UPDATE_NOTE_DOC_OBJECT_RECOGNITION(7),
        UPDATE_SKIPPED_NOTES_OBJECT_RECOGNITION(8),
        FINISH(9),
        ;

        private final int value;

        ActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum TriggerType {
        SAVE(0),
        UPDATE(1),
        AUTO_TITLE(2),
        ;

        private final int value;

        TriggerType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Same names and values as TriggerType, so a cancel code can be matched against a trigger
     * code.
     */
    enum CancelType {
        SAVE(0),
        UPDATE(1),
        AUTO_TITLE(2),
        ;

        private final int value;

        CancelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * The values do not follow declaration order (SYNC is 2, SMART_SWITCH is 3, OTHERS is 5), so
     * ordinal() must not stand in for getValue().
     */
    enum SourceType {
        COMPOSER(0),
        IMPORT(1),
        SMART_SWITCH(3),
        SYNC(2),
        OTHERS(5),
        ;

        private final int value;

        SourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum Priority {
        BACKGROUND(0),
        FOREGROUND(1),
        IMMEDIATELY(2),
        ;

        private final int priority;

        Priority(int priority) {
            this.priority = priority;
        }

        public int getValue() {
            return priority;
        }
    }

    /**
     * Single-bit flags to be combined with OR and tested with AND, e.g. TEXT_SEARCH plus TAG is 1
     * | 8 = 9.
     */
    enum LinkWith {
        TEXT_SEARCH(0b1),
        OBJECT_RECOGNITION(0b1 << 1),
        MEDIA(0b1 << 2),
        TAG(0b1 << 3),
        TITLE(0b1 << 4),
        PDF_SEARCH(0b1 << 5),
        /**
         * 0b101111 is 47, which sets every feature bit except TITLE (16), while ALL is 63 and sets
         * all six.
         */
        DEFAULT(0b101111),
        ALL(0b111111),
        ;

        private final int value;

        LinkWith(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
