package com.samsung.android.support.senl.nt.data.common.constants;

public enum PredefinedCoverCategory {
    NONE("NONE:///", "NONE"),
    TODO("TODO:///", "ToDo"),
    WORK("WORK:///", "Meeting"),
    STUDY("STUDY:///", "LectureNote"),
    INFORMATION("INFORMATION:///", "Information"),
    SHOPPING("SHOPPING:///", "ShoppingList"),
    PLANNER("PLANNER:///", "Schedule"),
    TRAVEL("TRAVEL:///", "Travel"),
    DIARY("DIARY:///", "Diary"),
    WORKOUT("WORKOUT:///", "Fitness"),
    CASHBOOK("CASHBOOK:///", "AccountBook"),
    RECIPE("RECIPE:///", "CookingRecipe");

    /**
     * Holds the twelve constants in declaration order, so it equals values() for now; a newly
     * added constant must be added here by hand.
     */
    public static final PredefinedCoverCategory[] DEFAULT_CATEGORIES = {
            NONE,
            TODO,
            WORK,
            STUDY,
            INFORMATION,
            SHOPPING,
            PLANNER,
            TRAVEL,
            DIARY,
            WORKOUT,
            CASHBOOK,
            RECIPE,
    };

    private final String mUuid;
    private final String mName;


    PredefinedCoverCategory(String uuid, String name) {
        mUuid = uuid;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getUuid() {
        return mUuid;
    }
}
