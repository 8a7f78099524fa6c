/*
 * Static entry points for logging and for showing a rating dialog, all delegating to one Companion
 * instance that the static initializer creates after setting the log tag. showAppRatingDialog
 * builds a dialog that cannot be cancelled and has a transparent window background. It hosts a
 * RatingDialog view in it and hands that view a DialogDismisser wrapping the same dialog, so the
 * view can close its own host. The Companion also maps package names to FeatureType values, maps
 * feature types to priority numbers, and opens the Feedback activity.
 */
package beldenia.apps.mylibrary.rating;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Window;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import beldenia.apps.mylibrary.Feedback;
import beldenia.apps.mylibrary.feature.FeatureType;
import beldenia.apps.mylibrary.feature.widget.RatingDialog;

public final class RateLogger {
    public static final Companion companion;
    private static String tag;

    public static final class Companion {
        private Companion() {
        }

        public final void logInfo(String tag, String message) {
            Intrinsics.checkNotNullParameter(tag, "TAG");
            Intrinsics.checkNotNullParameter(message, "message");
            Log.i(tag, message);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null type, or any type other than APP_LOCK and NOTIFICATION_SAVER, yields 10. For
         * example, QUOTES maps to 10, APP_LOCK to 15 and NOTIFICATION_SAVER to 5.
         */
        public final Integer toPriority(FeatureType appType) {
            if (appType == null) {
                return 10;
            }
            switch (appType) {
                case APP_LOCK:
                    return 15;
                case NOTIFICATION_SAVER:
                    return 5;
                default:
                    return 10;
            }
        }

        public final void openFeedback(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            context.startActivity(new Intent(context, Feedback.class));
        }

        public final FeatureType parseAppType(String packageCode) {
            Intrinsics.checkNotNullParameter(packageCode, "packageCode");
            // This is a string switch expanded into hash comparisons. Each hash match is confirmed
            // with equals, so a string that only shares a hash still returns null, as does any
            // unknown package name.
            int hashCode = packageCode.hashCode();
            if (hashCode != 753288963) {
                if (hashCode != -772423422) {
                    if (hashCode == 1157353521 && packageCode.equals("beldenia.apps.notificationsaverandorganiser")) {
                        return FeatureType.NOTIFICATION_SAVER;
                    }
                } else if (packageCode.equals("beldenia.apps.applock")) {
                    return FeatureType.APP_LOCK;
                }
            } else if (packageCode.equals("com.beldenia.statusmessages")) {
                return FeatureType.QUOTES;
            }
            return null;
        }

        public final void showAppRatingDialog(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            logInfo(RateLogger.getTag(), Intrinsics.stringPlus("App Rater: Showing AppRating Dialog for ", context.getPackageName()));
            Dialog dialog = new Dialog(context);
            // Back presses and outside touches do not close the dialog, which leaves closing to
            // the DialogDismisser handed to the view.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // getWindow can return null, so the background is only changed when a window exists. A
            // transparent background means only the RatingDialog's own drawing is visible.
            if (window != null) {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
            dialog.setContentView(new RatingDialog(context, new DialogDismisser(dialog)));
            dialog.show();
        }
    }

    static {
        // The tag is assigned before the companion exists, so getTag already has a value when
        // showAppRatingDialog logs.
        tag = "MST_LibKTFun";
        // The marker argument is ignored; this constructor only delegates to the private one.
        companion = new Companion(null);
    }

    public static final String getTag() {
        return tag;
    }

    public static final void log(String tag, String message) {
        companion.logInfo(tag, message);
    }

    public static final void showRatingDialog(Context context) {
        companion.showAppRatingDialog(context);
    }
}
