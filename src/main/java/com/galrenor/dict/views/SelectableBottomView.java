/*
 * Bottom navigation view that can mark an item as selected from code by reaching into the design
 * library's private members through reflection. setSelected reads the private mMenuView field,
 * then calls its private activateNewButton(int) with the value it was given. Any reflection
 * failure is printed to the log and the method simply returns.
 */
package com.galrenor.dict.views;

import android.content.Context;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SelectableBottomView extends BottomNavigationView {

    public SelectableBottomView(Context context) {
        super(context);
    }

    public SelectableBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelected(int itemId) {
        //Returns private mMenuView
        try {
            // Depends on the design library naming this field mMenuView; a different name throws
            // NoSuchFieldException, which is caught below.
            Field field = BottomNavigationView.class.getDeclaredField("mMenuView");
            field.setAccessible(true);
            BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) field.get(this);

        //calls private method
            try {
                Class<?> menuViewClass = bottomNavigationMenuView.getClass();
                // Looked up on the runtime class of the menu view; a missing method ends in
                // NoSuchMethodException and nothing is selected.
                Method selectNewItem = menuViewClass.getDeclaredMethod("activateNewButton", int.class);
                selectNewItem.setAccessible(true);
                selectNewItem.invoke(bottomNavigationMenuView, itemId);
            } catch (SecurityException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }   catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

    }
}
