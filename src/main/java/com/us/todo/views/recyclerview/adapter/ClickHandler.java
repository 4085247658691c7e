/*
 * Callback interface that receives the item of generic type T that a click acted on; implementers
 * decide the response.
 */
package com.us.todo.views.recyclerview.adapter;

public interface ClickHandler<T> {
    void onClick(T item);
}
