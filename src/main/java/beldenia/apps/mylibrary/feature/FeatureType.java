package beldenia.apps.mylibrary.feature;

/**
 * An enumeration of the app's features.
 */
public enum FeatureType {
    /**
     * Quotes feature.
     */
    QUOTES {
    },

    /**
     * App lock feature
     */
    APP_LOCK {
    },

    /**
     * Notification saver feature.
     */
    NOTIFICATION_SAVER {
    }
}
