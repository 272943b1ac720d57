/*
 * Defines the string and int keys for note covers. These are template and color IDs (each a name
 * followed by ":///"), a renumbered text-template set, suggestion type and state codes,
 * alignments, content categories and template-type groups. The @StringDef and @IntDef annotations
 * let lint check that annotated values come from these sets; they are not readable at run time.
 * getPredefinedCoverTemplates returns a new mutable list of all 33 template IDs, starting with
 * DEFAULT.
 */
package com.samsung.android.support.senl.nt.data.common.constants;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CoverConstants {
    private static final String SEPARATOR = ":///";

    public static final String VERSION_PREFIX = "cover_v";
    /**
     * Resolves to "cover_v1".
     */
    public static final String VERSION = VERSION_PREFIX + "1";

    public static final int COVER_CHOOSER_SPAN = 3;

    public static final int NO_FOCUS = -1;

    // UUID color set
    public static final String COLOR_SET = "SET_";
    /**
     * SET_1 to SET_6 begin with COLOR_SET, and the VIVID_ colors begin with COLOR_VIVID; GREEN,
     * BLUE and the other plain names begin with neither.
     */
    public static final String COLOR_VIVID = "VIVID_";

    /**
     * SOURCE retention keeps this check at compile and lint time only; it lists all 33 template
     * IDs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Template.DEFAULT,
            Template.BASIC_1, Template.BASIC_2, Template.BASIC_3, Template.BASIC_4,
            Template.BASIC_5, Template.BASIC_6, Template.BASIC_7, Template.BASIC_8,
            Template.PATTERN_1, Template.PATTERN_2, Template.PATTERN_3, Template.PATTERN_4,
            Template.PATTERN_5, Template.PATTERN_6, Template.PATTERN_7, Template.PATTERN_8,
            Template.PATTERN_9, Template.PATTERN_10, Template.PATTERN_11, Template.PATTERN_12,
            Template.ILLUST_1, Template.ILLUST_2, Template.ILLUST_3, Template.ILLUST_4,
            Template.ILLUST_5, Template.ILLUST_6, Template.ILLUST_7, Template.ILLUST_8,
            Template.ILLUST_9, Template.ILLUST_10, Template.ILLUST_11, Template.ILLUST_12})
    public @interface Template {
        String DEFAULT = "DEFAULT" + SEPARATOR;

        String BASIC_1 = "BASIC_STYLE_1" + SEPARATOR;
        String BASIC_2 = "BASIC_STYLE_2" + SEPARATOR;
        String BASIC_3 = "BASIC_STYLE_3" + SEPARATOR;
        String BASIC_4 = "BASIC_STYLE_4" + SEPARATOR;
        String BASIC_5 = "BASIC_STYLE_5" + SEPARATOR;
        String BASIC_6 = "BASIC_STYLE_6" + SEPARATOR;
        String BASIC_7 = "BASIC_STYLE_7" + SEPARATOR;
        String BASIC_8 = "BASIC_STYLE_8" + SEPARATOR;

        String PATTERN_1 = "PATTERN_1" + SEPARATOR;
        String PATTERN_2 = "PATTERN_2" + SEPARATOR;
        String PATTERN_3 = "PATTERN_3" + SEPARATOR;
        String PATTERN_4 = "PATTERN_4" + SEPARATOR;
        String PATTERN_5 = "PATTERN_5" + SEPARATOR;
        String PATTERN_6 = "PATTERN_6" + SEPARATOR;
        String PATTERN_7 = "PATTERN_7" + SEPARATOR;
        String PATTERN_8 = "PATTERN_8" + SEPARATOR;
        String PATTERN_9 = "PATTERN_9" + SEPARATOR;
        String PATTERN_10 = "PATTERN_10" + SEPARATOR;
        String PATTERN_11 = "PATTERN_11" + SEPARATOR;
        String PATTERN_12 = "PATTERN_12" + SEPARATOR;

        String ILLUST_1 = "ILLUST_1" + SEPARATOR;
        String ILLUST_2 = "ILLUST_2" + SEPARATOR;
        String ILLUST_3 = "ILLUST_3" + SEPARATOR;
        String ILLUST_4 = "ILLUST_4" + SEPARATOR;
        String ILLUST_5 = "ILLUST_5" + SEPARATOR;
        String ILLUST_6 = "ILLUST_6" + SEPARATOR;
        String ILLUST_7 = "ILLUST_7" + SEPARATOR;
        String ILLUST_8 = "ILLUST_8" + SEPARATOR;
        String ILLUST_9 = "ILLUST_9" + SEPARATOR;
        String ILLUST_10 = "ILLUST_10" + SEPARATOR;
        String ILLUST_11 = "ILLUST_11" + SEPARATOR;
        String ILLUST_12 = "ILLUST_12" + SEPARATOR;
    }

    /**
     * SOURCE retention like Template. It allows 25 IDs: DEFAULT, six SET_ entries and 18 named
     * colors. The list order differs from the declaration order, which does not affect the check.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({Color.DEFAULT,
            Color.SET_1, Color.SET_2, Color.SET_3, Color.SET_4, Color.SET_5, Color.SET_6,
            Color.NAVY, Color.DARK_GREEN, Color.BROWN, Color.PURPLE, Color.VIVID_ORANGE, Color.VIVID_YELLOW,
            Color.VIVID_GREEN, Color.GREEN, Color.VIVID_BLUE, Color.SKY_BLUE, Color.LAVENDER, Color.VIVID_PURPLE,
            Color.LIGHT_BLUE, Color.VIVID_CORAL, Color.CORAL, Color.YELLOW, Color.BEIGE, Color.ORANGE})
    public @interface Color {
        // Equal to Template.DEFAULT.
        String DEFAULT = "DEFAULT" + SEPARATOR;

        String SET_1 = "SET_1" + SEPARATOR;
        String SET_2 = "SET_2" + SEPARATOR;
        String SET_3 = "SET_3" + SEPARATOR;
        String SET_4 = "SET_4" + SEPARATOR;
        String SET_5 = "SET_5" + SEPARATOR;
        String SET_6 = "SET_6" + SEPARATOR;

        String NAVY = "NAVY" + SEPARATOR;
        String DARK_GREEN = "DARK_GREEN" + SEPARATOR;
        String BROWN = "BROWN" + SEPARATOR;
        String PURPLE = "PURPLE" + SEPARATOR;
        String VIVID_ORANGE = "VIVID_ORANGE" + SEPARATOR;
        String VIVID_YELLOW = "VIVID_YELLOW" + SEPARATOR;
        String VIVID_GREEN = "VIVID_GREEN" + SEPARATOR;
        String VIVID_BLUE = "VIVID_BLUE" + SEPARATOR;
        String SKY_BLUE = "SKY_BLUE" + SEPARATOR;
        String LIGHT_BLUE = "LIGHT_BLUE" + SEPARATOR;
        String LAVENDER = "LAVENDER" + SEPARATOR;
        String VIVID_PURPLE = "VIVID_PURPLE" + SEPARATOR;
        String VIVID_CORAL = "VIVID_CORAL" + SEPARATOR;
        String CORAL = "CORAL" + SEPARATOR;
        String GREEN = "GREEN" + SEPARATOR;
        String YELLOW = "YELLOW" + SEPARATOR;
        String BEIGE = "BEIGE" + SEPARATOR;
        String ORANGE = "ORANGE" + SEPARATOR;
    }

    @StringDef({NewTemplate.TEXT_1, NewTemplate.TEXT_2, NewTemplate.TEXT_3, NewTemplate.TEXT_4,
            NewTemplate.TEXT_5, NewTemplate.TEXT_6, NewTemplate.TEXT_7, NewTemplate.TEXT_8})
    public @interface NewTemplate {
        String TEXT_1 = Template.BASIC_1;
        String TEXT_2 = Template.BASIC_2;
        String TEXT_3 = Template.BASIC_6;
        String TEXT_4 = Template.BASIC_3;
        String TEXT_5 = Template.BASIC_4;
        String TEXT_6 = Template.BASIC_7;
        String TEXT_7 = Template.BASIC_5;
        String TEXT_8 = Template.BASIC_8;
    }

    @IntDef(value = {Type.NONE, Type.SUGGESTED_COVER})
    public @interface Type {
        int NONE = 0;
        int SUGGESTED_COVER = 1;
    }

    /**
     * The two negative codes, REJECTED (-1) and INSUFFICIENT_DATA (-2), are the only values below
     * NONE (0); the rest count up from 0 to 3.
     */
    @IntDef(value = {SuggestedState.NONE, SuggestedState.ACCEPTED, SuggestedState.EDITED,
            SuggestedState.RECOMMEND, SuggestedState.INSUFFICIENT_DATA, SuggestedState.REJECTED})
    public @interface SuggestedState {
        int NONE = 0;
        int ACCEPTED = 1;
        int EDITED = 2;
        int RECOMMEND = 3;
        int INSUFFICIENT_DATA = -2;
        int REJECTED = -1;
    }

    @IntDef(value = {Alignment.ALIGN_LEFT, Alignment.ALIGN_CENTER, Alignment.ALIGN_RIGHT})
    public @interface Alignment {
        int ALIGN_LEFT = 0;
        int ALIGN_CENTER = 1;
        int ALIGN_RIGHT = 2;
    }

    @StringDef(value = {Category.NONE.UUID, Category.NEWS.UUID, Category.CASHBOOK.UUID, Category.DIARY.UUID,
            Category.INFORMATION.UUID, Category.PLANNER.UUID, Category.RECIPE.UUID, Category.SHOPPING.UUID,
            Category.STUDY.UUID, Category.TODO.UUID, Category.TRAVEL.UUID, Category.WORK.UUID, Category.WORKOUT.UUID})
    public @interface Category {
        interface NONE {
            String NAME = "NONE";
            String UUID = "NONE" + SEPARATOR;
        }

        interface NEWS {
            String NAME = "Newspaper";
            String UUID = "NEWS" + SEPARATOR;
        }

        interface TODO {
            String NAME = "ToDo";
            String UUID = "TODO" + SEPARATOR;
        }

        interface PLANNER {
            String NAME = "Schedule";
            String UUID = "PLANNER" + SEPARATOR;
        }

        interface DIARY {
            String NAME = "Diary";
            String UUID = "DIARY" + SEPARATOR;
        }

        interface TRAVEL {
            String NAME = "Travel";
            String UUID = "TRAVEL" + SEPARATOR;
        }

        interface RECIPE {
            String NAME = "CookingRecipe";
            String UUID = "RECIPE" + SEPARATOR;
        }

        interface INFORMATION {
            String NAME = "Information";
            String UUID = "INFORMATION" + SEPARATOR;
        }

        interface SHOPPING {
            String NAME = "ShoppingList";
            String UUID = "SHOPPING" + SEPARATOR;
        }

        interface STUDY {
            String NAME = "LectureNote";
            String UUID = "STUDY" + SEPARATOR;
        }

        interface CASHBOOK {
            String NAME = "AccountBook";
            String UUID = "CASHBOOK" + SEPARATOR;
        }

        interface WORK {
            String NAME = "Meeting";
            String UUID = "WORK" + SEPARATOR;
        }

        interface WORKOUT {
            String NAME = "Fitness";
            String UUID = "WORKOUT" + SEPARATOR;
        }
    }

    /**
     * Each call builds a new ArrayList from Arrays.asList, so callers may add or remove entries
     * without affecting other callers. The order is DEFAULT, then BASIC_1 to 8, PATTERN_1 to 12
     * and ILLUST_1 to 12, 33 IDs in all.
     */
    public static List<String> getPredefinedCoverTemplates() {
        List<String> colors = new ArrayList<>(
                Arrays.asList(
                        Template.DEFAULT,

                        // Templates
                        Template.BASIC_1,
                        Template.BASIC_2,
                        Template.BASIC_3,
                        Template.BASIC_4,
                        Template.BASIC_5,
                        Template.BASIC_6,
                        Template.BASIC_7,
                        Template.BASIC_8,

                        Template.PATTERN_1,
                        Template.PATTERN_2,
                        Template.PATTERN_3,
                        Template.PATTERN_4,
                        Template.PATTERN_5,
                        Template.PATTERN_6,
                        Template.PATTERN_7,
                        Template.PATTERN_8,
                        Template.PATTERN_9,
                        Template.PATTERN_10,
                        Template.PATTERN_11,
                        Template.PATTERN_12,

                        Template.ILLUST_1,
                        Template.ILLUST_2,
                        Template.ILLUST_3,
                        Template.ILLUST_4,
                        Template.ILLUST_5,
                        Template.ILLUST_6,
                        Template.ILLUST_7,
                        Template.ILLUST_8,
                        Template.ILLUST_9,
                        Template.ILLUST_10,
                        Template.ILLUST_11,
                        Template.ILLUST_12
                )
        );

        return colors;
    }

    @StringDef(value = {TemplateType.TEXT.UUID, TemplateType.ILLUST.UUID, TemplateType.PATTERN.UUID, TemplateType.NONE.UUID})
    public @interface TemplateType {
        public interface TEXT {
            String UUID = "BASIC_STYLE";
            int INDEX = 3;
            String TEXT = "Text";
        }

        public interface ILLUST {
            String UUID = "ILLUST";
            int INDEX = 2;
            String TEXT = "Illust";
        }

        public interface PATTERN {
            String UUID = "PATTERN";
            int INDEX = 1;
            String TEXT = "Pattern";
        }

        public interface NONE {
            String UUID = "DEFAULT:///";
            int INDEX = 0;
            String TEXT = "None";
        }
    }
}
