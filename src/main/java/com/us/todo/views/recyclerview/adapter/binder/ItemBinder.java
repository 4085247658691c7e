package com.us.todo.views.recyclerview.adapter.binder;

/**
 * Both lookups take the item, so layout and binding variable may differ per item.
 */
public interface ItemBinder<T> {

    /**
     * Returns the layout resource id to handle this item.
     *
     * @param item at position
     * @return layout resource id
     */
    int getLayoutRes(T item);

    /**
     * Returns the id of the binding variable defined in the layout which will be set to the item.
     *
     * @param item at position
     * @return BR binding variable
     */
    int getBindingVariable(T item);
}
