/*
 * Looks up a resource id by name and type in the app's own package; an empty type means a view id.
 */
package com.lanlelix.frame;

import android.content.Context;

/**
 * 按名称取资源id，类型传""时按控件id查
 */
public class Mresource {

    public static int getIdByName(Context context, String type, String name) {
        if (type.equals("")) {
            type = "id";
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
