// Stands in for xUtils 2.x ViewUtils: binds @ViewInject fields and @OnClick methods.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.IntFunction;

public class ViewUtils {

    public static void inject(Activity activity) {
        bind(activity, activity::findViewById);
    }

    public static void inject(Object handler, View view) {
        bind(handler, view::findViewById);
    }

    /**
     * This stub never reads the parentId of either annotation; in xUtils, a given parentId makes
     * it find that parent view first and look the id up inside it.
     */
    private static void bind(Object handler, IntFunction<View> finder) {
        try {
            for (Field field : handler.getClass().getDeclaredFields()) {
                ViewInject viewInject = field.getAnnotation(ViewInject.class);
                if (viewInject != null) {
                    field.setAccessible(true);
                    field.set(handler, finder.apply(viewInject.value()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        for (Method method : handler.getClass().getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = finder.apply(id);
                if (view != null) {
                    view.setOnClickListener(v -> {
                        try {
                            method.invoke(handler, v);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    });
                }
            }
        }
    }
}
