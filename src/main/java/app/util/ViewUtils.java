package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.List;

/**
 * Small helpers the screens share: string building, one-entry bundles, views looked up by their
 * id name, row inflation and animation set-up.
 */
public class ViewUtils {

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    // "txt" and 2 give "txt2".
    public static String concat(String prefix, int index) {
        return prefix + index;
    }

    public static StringBuilder joinTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder joinToBuilder(String first, String second, String third, String fourth) {
        return new StringBuilder().append(first).append(second).append(third).append(fourth);
    }

    // Appends the value and shows the whole text, e.g. "3/" and 10 show "3/10".
    public static void appendAndSetText(StringBuilder builder, int value, TextView view) {
        builder.append(value);
        view.setText(builder.toString());
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    // The view of the activity whose resource name is given, e.g. "row" + 1 with type "id".
    public static View findViewByName(Activity activity, Resources resources, String name, String type) {
        return activity.findViewById(resources.getIdentifier(name, type, activity.getPackageName()));
    }

    // The same lookup inside a dialog's content.
    public static View findViewByName(Activity activity, Resources resources, String name, String type, Dialog dialog) {
        return dialog.findViewById(resources.getIdentifier(name, type, activity.getPackageName()));
    }

    public static View inflate(ViewGroup parent, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, root, attachToRoot);
    }

    public static void configureAnimation(Animation animation, long duration, int repeatCount, int repeatMode) {
        animation.setDuration(duration);
        animation.setRepeatCount(repeatCount);
        animation.setRepeatMode(repeatMode);
    }

    // The element counted from the end: 1 is the last one.
    public static <T> T fromEnd(List<T> list, int position) {
        return list.get(list.size() - position);
    }

    // A design value scaled from the base size to the screen, added to an offset.
    public static int scaledOffset(int screenSize, int value, int baseSize, int offset) {
        return screenSize * value / baseSize + offset;
    }
}
