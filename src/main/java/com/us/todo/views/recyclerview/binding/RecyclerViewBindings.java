/*
 * Lets the layout attributes items, itemViewBinder, clickHandler and longClickHandler configure a
 * RecyclerView. Each static binding adapter finds or creates the view's BindingRecyclerViewAdapter
 * and passes its value on. The adapter is stored on the view, so whatever order data binding
 * applies the attributes in, they all reach the same instance.
 */
package com.us.todo.views.recyclerview.binding;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.us.todo.views.recyclerview.adapter.BindingRecyclerViewAdapter;
import com.us.todo.views.recyclerview.adapter.ClickHandler;
import com.us.todo.views.recyclerview.adapter.LongClickHandler;
import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;

import java.util.Collection;

/**
 * Binding adapters for a RecyclerView. Each one sets its part on the view's
 * BindingRecyclerViewAdapter, which the first of them to run creates when there is none.
 */
public class RecyclerViewBindings {

    @SuppressWarnings("unchecked")
    private static <T> BindingRecyclerViewAdapter<T> getAdapter(RecyclerView recyclerView) {
        // The cast expects any adapter already on the view to be a BindingRecyclerViewAdapter; an
        // adapter of another class makes it throw ClassCastException.
        BindingRecyclerViewAdapter<T> adapter = (BindingRecyclerViewAdapter<T>) recyclerView.getAdapter();
        if (adapter == null) {
            // Starts with no binder and no items: getItemCount is zero until items arrive, and
            // getItemViewType needs itemViewBinder before any row is laid out.
            adapter = new BindingRecyclerViewAdapter<>(null, null);
            recyclerView.setAdapter(adapter);
        }
        return adapter;
    }

    @BindingAdapter("items")
    public static <T> void setItems(RecyclerView recyclerView, Collection<T> items) {
        RecyclerViewBindings.<T>getAdapter(recyclerView).setItems(items);
    }

    @BindingAdapter("itemViewBinder")
    public static <T> void setItemViewBinder(RecyclerView recyclerView, ItemBinder<T> itemViewBinder) {
        RecyclerViewBindings.<T>getAdapter(recyclerView).setItemBinder(itemViewBinder);
    }

    @BindingAdapter("clickHandler")
    public static <T> void setHandler(RecyclerView recyclerView, ClickHandler<T> handler) {
        RecyclerViewBindings.<T>getAdapter(recyclerView).setClickHandler(handler);
    }

    @BindingAdapter("longClickHandler")
    public static <T> void setHandler(RecyclerView recyclerView, LongClickHandler<T> handler) {
        RecyclerViewBindings.<T>getAdapter(recyclerView).setLongClickHandler(handler);
    }
}
