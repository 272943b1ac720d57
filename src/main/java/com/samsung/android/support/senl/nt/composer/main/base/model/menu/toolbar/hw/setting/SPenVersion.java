/*
 * Models the S Pen settings versions as an enum-like abstract class: each static instance supplies
 * a name, an ordinal and, through IPreference, the name of the preference file its settings live
 * in. values() lists the instances oldest first, and DEFAULT is the last of them, V4_4.
 * SPenPreferenceResolver opens a version's file through getPreference, and it relies on each
 * ordinal matching the position in values() to step back to older versions.
 */
package com.samsung.android.support.senl.nt.composer.main.base.model.menu.toolbar.hw.setting;

public class SPenVersion {
    public static abstract class Version implements IPreference {
        /**
         * One preference file name per version; the resolver opens files by these names, so
         * changing one points that version at a different file.
         */
        private static final String PREFERENCE_NAME_1_5 = "com.samsung.android.app.notes_spensettings0";
        private static final String PREFERENCE_NAME_2_0 = "com.samsung.android.app.notes_spensettings0_1";
        private static final String PREFERENCE_NAME_3_0 = "com.samsung.android.app.notes_spensettings0_2";
        private static final String PREFERENCE_NAME_4_0 = "com.samsung.android.app.notes_spensettings0_3";
        private static final String PREFERENCE_NAME_4_1 = "com.samsung.android.app.notes_spensettings0_4_1";
        private static final String PREFERENCE_NAME_4_2 = "com.samsung.android.app.notes_spensettings0_4_2";
        private static final String PREFERENCE_NAME_4_4 = "com.samsung.android.app.notes_spensettings0_4_4";

        /**
         * Abstract so that each instance supplies its own name and ordinal in place of the ones a
         * real enum would generate.
         */
        public abstract String name();

        /**
         * Must equal the instance's index in values(), because
         * SPenPreferenceResolver.previousVersion indexes values() with ordinal - 1.
         */
        public abstract int ordinal();

        /**
         * Oldest version, ordinal 0: previousVersion returns null for it, which ends the fallback
         * walk in getLatestString.
         */
        public static Version V1_5 = new Version() {
            @Override
            public String name() {
                return "V1_5";
            }

            @Override
            public int ordinal() {
                return 0;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_1_5;
            }
        };

        public static Version V2_0 = new Version() {
            @Override
            public String name() {
                return "V2_0";
            }

            @Override
            public int ordinal() {
                return 1;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_2_0;
            }
        };

        public static Version V3_0 = new Version() {
            @Override
            public String name() {
                return "V3_0";
            }

            @Override
            public int ordinal() {
                return 2;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_3_0;
            }
        };

        public static Version V4_0 = new Version() {
            @Override
            public String name() {
                return "V4_0";
            }

            @Override
            public int ordinal() {
                return 3;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_4_0;
            }
        };

        public static Version V4_1 = new Version() {
            @Override
            public String name() {
                return "V4_1";
            }

            @Override
            public int ordinal() {
                return 4;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_4_1;
            }
        };

        public static Version V4_2 = new Version() {
            @Override
            public String name() {
                return "V4_2";
            }

            @Override
            public int ordinal() {
                return 5;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_4_2;
            }
        };

        /**
         * Newest version, ordinal 6 and last in values(), so DEFAULT resolves to this instance.
         */
        public static Version V4_4 = new Version() {
            @Override
            public String name() {
                return "V4_4";
            }

            @Override
            public int ordinal() {
                return 6;
            }

            @Override
            public String getPreference() {
                return PREFERENCE_NAME_4_4;
            }
        };

        /**
         * Declared after V1_5 through V4_4 so that those static fields are already set when this
         * initializer calls values(); placed above them, values() would hold nulls and DEFAULT
         * would be null.
         */
        public static final Version DEFAULT = Version.values()[Version.values().length - 1];

        /**
         * Builds a new array on each call, oldest first; the order here decides what
         * previousVersion steps to and what DEFAULT becomes.
         */
        public static Version[] values() {
            return new Version[]{
                    V1_5, V2_0, V3_0, V4_0, V4_1, V4_2, V4_4
            };
        }
    }
    /**
     * Supplies the SharedPreferences file name that holds one version's settings.
     */
    public interface IPreference {
        String getPreference();
    }
}
