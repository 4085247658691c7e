/*
 * Answers BindingRecyclerViewAdapter's per-item layout and variable queries with the two ids fixed
 * at construction, so all rows share one view type.
 */
package com.us.todo.views.recyclerview.adapter.binder;

/**
 * Binds every item with the same binding variable and layout.
 */
public class ItemBinderBase<T> implements ItemBinder<T> {
    protected final int bindingVariable;
    protected final int layoutId;

    public ItemBinderBase(int bindingVariable, int layoutId) {
        this.bindingVariable = bindingVariable;
        this.layoutId = layoutId;
    }

    @Override
    public int getLayoutRes(T item) {
        return layoutId;
    }

    @Override
    public int getBindingVariable(T item) {
        return bindingVariable;
    }
}
