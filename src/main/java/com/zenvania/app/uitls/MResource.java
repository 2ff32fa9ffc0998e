/*
 * Finds resource ids by type name and entry name, using reflection on the app's `packageName +
 * ".R"` class. Both methods pick the nested class whose name after '$' equals `className`, then
 * read its public static field `resName`. Any reflection failure is printed, and the method falls
 * back to 0 or null.
 */
package com.zenvania.app.uitls;

import android.content.Context;

/**
 * 该方法用来通过反射按名称获取R文件中的资源id
 */
public class MResource{


    /**
     * 输入文件所属类型与名字，以int方式返回具体的id值
     * @param context
     * @param className
     * @param resName
     * @return
     */
    public static int getIdByName(Context context, String className, String resName) {
        String packageName = context.getPackageName();
        Class<?> r = null;
        int id = 0;
        try {
            r = Class.forName(packageName + ".R");

            Class<?>[] classes = r.getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // "pkg.R$drawable" splits into "pkg.R" and "drawable", so `className` must be the
                // bare type name, such as "drawable".
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];

                    break;
                }
            }

            // `getInt` reads the static field, so the object argument is ignored. An unknown type
            // or field leaves `id` at 0.
            if (desireClass != null)
                id = desireClass.getField(resName).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 输入文件所属类型与名字，以int[]方式返回具体的id数组，找不到时返回null
     */
    public static int[] getIdsByName(Context context, String className, String resName) {
        String packageName = context.getPackageName();
        Class<?> r = null;
        int[] ids = null;
        try {
            r = Class.forName(packageName + ".R");

            Class<?>[] classes = r.getClasses();
            Class<?> desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];

                    break;
                }
            }

            // Only a non-null array field is returned; any other value leaves `ids` null. The cast
            // expects an int array.
            if (desireClass != null &&
                    desireClass.getField(resName).get(desireClass) != null
                    && desireClass.getField(resName).get(desireClass).getClass().isArray() )
                ids = (int[])desireClass.getField(resName).get(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        return ids;
    }
}
