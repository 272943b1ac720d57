package com.samsung.android.sdk.scs.ai.suggestion;

/**
 * App categories enumeration.
 */
public enum  AppCategoryType {

    /**
     * Art and Design
     */
    ART_AND_DESIGN,
    /**
     * Auto and Vehicles
     */
    AUTO_AND_VEHICLES,
    /**
     * Beauty
     */
    BEAUTY,
    /**
     * Books and Reference
     */
    BOOKS_AND_REFERENCE,
    /**
     * Business
     */
    BUSINESS,
    /**
     * Comics
     */
    COMICS,
    /**
     * Communication
     */
    COMMUNICATION,
    /**
     * Dating
     */
    DATING,
    /**
     * Education
     */
    EDUCATION,
    /**
     * Entertainment
     */
    ENTERTAINMENT,
    /**
     * Events
     */
    EVENTS,
    /**
     * Finance
     */
    FINANCE,
    /**
     * Food and Drink
     */
    FOOD_AND_DRINK,
    /**
     * Health and Fitness
     */
    HEALTH_AND_FITNESS,
    /**
     * House and Home
     */
    HOUSE_AND_HOME,
    /**
     * Libraries and Demo
     */
    LIBRARIES_AND_DEMO,
    /**
     * Lifestyle
     */
    LIFESTYLE,
    /**
     * Maps and Navigation
     */
    MAPS_AND_NAVIGATION,
    /**
     * Medical
     */
    MEDICAL,
    /**
     * Music and Audio
     */
    MUSIC_AND_AUDIO,
    /**
     * News and Magazines
     */
    NEWS_AND_MAGAZINES,
    /**
     * Parenting
     */
    PARENTING,
    /**
     * Personalization
     */
    PERSONALIZATION,
    /**
     * Photography
     */
    PHOTOGRAPHY,
    /**
     * Productivity
     */
    PRODUCTIVITY,
    /**
     * Shopping
     */
    SHOPPING,
    /**
     * Social
     */
    SOCIAL,
    /**
     * Sports
     */
    SPORTS,
    /**
     * Tools
     */
    TOOLS,
    /**
     * Travel and Local
     */
    TRAVEL_AND_LOCAL,
    /**
     * Video Players
     */
    VIDEO_PLAYERS,
    /**
     * Android Wear
     */
    ANDROID_WEAR,
    /**
     * Weather
     */
    WEATHER,
    /**
     * Game
     */
    GAME,
    /**
     * Game > Action
     */
    GAME_ACTION,
    /**
     * Game > Adventure
     */
    GAME_ADVENTURE,
    /**
     * Game > Arcade
     */
    GAME_ARCADE,
    /**
     * Game > Board
     */
    GAME_BOARD,
    /**
     * Game > Card
     */
    GAME_CARD,
    /**
     * Game > Casino
     */
    GAME_CASINO,
    /**
     * Game > Casual
     */
    GAME_CASUAL,
    /**
     * Game > Educational
     */
    GAME_EDUCATIONAL,
    /**
     * Game > Music
     */
    GAME_MUSIC,
    /**
     * Game > Puzzle
     */
    GAME_PUZZLE,
    /**
     * Game > Racing
     */
    GAME_RACING,
    /**
     * Game > Role Playing
     */
    GAME_ROLE_PLAYING,
    /**
     * Game > Simulation
     */
    GAME_SIMULATION,
    /**
     * Game > Sports
     */
    GAME_SPORTS,
    /**
     * Game > Strategy
     */
    GAME_STRATEGY,
    /**
     * Game > Trivia
     */
    GAME_TRIVIA,
    /**
     * Game > Word
     */
    GAME_WORD,
    /**
     * Family
     */
    FAMILY,
    /**
     * Family > Action
     */
    FAMILY_ACTION,
    /**
     * Family > Brain Games
     */
    FAMILY_BRAINGAMES,
    /**
     * Family > Create
     */
    FAMILY_CREATE,
    /**
     * Family > Education
     */
    FAMILY_EDUCATION,
    /**
     * Family > Music and Video
     */
    FAMILY_MUSICVIDEO,
    /**
     * Family > Pretend
     */
    FAMILY_PRETEND

}
