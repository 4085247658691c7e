/*
 * Long-press counterpart of ClickHandler that receives the item of type T that a long click acted
 * on.
 */
package com.us.todo.views.recyclerview.adapter;

public interface LongClickHandler<T> {
    void onLongClick(T item);
}
