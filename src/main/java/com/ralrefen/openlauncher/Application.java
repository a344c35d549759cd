package com.ralrefen.openlauncher;

public class Application extends android.app.Application {
    private static Application instance;

    public static Application get() {
        return instance;
    }

    public static Application getInstance() {
        return get();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
