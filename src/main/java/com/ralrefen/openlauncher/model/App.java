/*
 * Holds an app as its label, package and launcher class. Two apps are equal when package and class
 * match, whatever their labels. The icon is read from the package manager for that activity.
 */
package com.ralrefen.openlauncher.model;

import android.content.ComponentName;
import android.widget.ImageView;

import java.util.Objects;

/** A launchable app: one launcher activity of an installed package. */
public class App {
    private final String label;
    private final String packageName;
    private final String className;

    public App(String label, String packageName, String className) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public void loadIconApp(ImageView imageView) {
        // getActivityIcon throws when no such activity is installed; any exception falls back to
        // the system's default activity icon.
        try {
            imageView.setImageDrawable(imageView.getContext().getPackageManager()
                    .getActivityIcon(new ComponentName(packageName, className)));
        } catch (Exception e) {
            imageView.setImageDrawable(imageView.getContext().getPackageManager().getDefaultActivityIcon());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof App)) return false;
        App app = (App) o;
        // The label is left out, and hashCode uses the same two fields, so equal apps also hash
        // alike.
        return packageName.equals(app.packageName) && className.equals(app.className);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, className);
    }
}
