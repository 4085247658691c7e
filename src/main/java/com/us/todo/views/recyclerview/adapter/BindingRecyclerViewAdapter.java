/*
 * Drives a RecyclerView through data binding. The ItemBinder picks each item's layout, which also
 * serves as the view type, and the binding variable that receives the item. setItems either
 * attaches a change callback to an ObservableList, so its edits become RecyclerView notifications,
 * or copies any other collection. Each bound row's root gets listeners that pass that row's item
 * to the current click handlers.
 */
package com.us.todo.views.recyclerview.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.us.todo.views.recyclerview.adapter.binder.ItemBinder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Binds each item to a row inflated through data binding, with the layout and variable its
 * ItemBinder gives. An ObservableList is followed as it changes; the handlers get the row's item.
 */
public class BindingRecyclerViewAdapter<T> extends RecyclerView.Adapter<BindingRecyclerViewAdapter.ViewHolder> {
    /**
     * Holds the followed ObservableList, a private copy, or null; null counts as zero rows.
     */
    protected List<T> items;
    /**
     * Created lazily from the first parent's context and then reused for every row.
     */
    protected LayoutInflater inflater;
    private ItemBinder<T> itemBinder;
    private ClickHandler<T> clickHandler;
    private LongClickHandler<T> longClickHandler;

    /**
     * Kept as a single field instance so that the same callback object can later be removed when
     * the list is replaced.
     */
    private final ObservableList.OnListChangedCallback<ObservableList<T>> onListChangedCallback =
            new ObservableList.OnListChangedCallback<ObservableList<T>>() {
        @Override
        public void onChanged(ObservableList<T> sender) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(ObservableList<T> sender, int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(ObservableList<T> sender, int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(ObservableList<T> sender, int fromPosition, int toPosition, int itemCount) {
            // A moved range is forwarded as a full refresh, so every visible row is rebound.
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<T> sender, int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    };

    public BindingRecyclerViewAdapter(ItemBinder<T> itemBinder, @Nullable Collection<T> items) {
        this.itemBinder = itemBinder;
        setItems(items);
    }

    /**
     * An ObservableList is kept as it is and followed; any other collection is copied.
     */
    public void setItems(@Nullable Collection<T> items) {
        // Passing the list already held does nothing, which also keeps the callback from being
        // added twice to the same ObservableList.
        if (this.items == items)
            return;
        // The old list is detached first, so its later changes stop notifying this adapter.
        if (this.items instanceof ObservableList)
            ((ObservableList<T>) this.items).removeOnListChangedCallback(onListChangedCallback);
        if (items instanceof ObservableList) {
            this.items = (ObservableList<T>) items;
            ((ObservableList<T>) items).addOnListChangedCallback(onListChangedCallback);
        } else {
            // Because this is a copy, later edits to the caller's collection stay unseen until
            // setItems is called again.
            this.items = items == null ? null : new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public void setItemBinder(ItemBinder<T> itemBinder) {
        this.itemBinder = itemBinder;
        notifyDataSetChanged();
    }

    public void setClickHandler(ClickHandler<T> clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void setLongClickHandler(LongClickHandler<T> longClickHandler) {
        this.longClickHandler = longClickHandler;
    }

    /**
     * The view type is the item's layout id.
     */
    @Override
    public int getItemViewType(int position) {
        // Needs itemBinder to be set by the time rows are laid out.
        return itemBinder.getLayoutRes(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int layoutId) {
        if (inflater == null) {
            inflater = LayoutInflater.from(viewGroup.getContext());
        }
        // The layoutId argument is the view type from getItemViewType, so it is the layout to
        // inflate; the RecyclerView attaches the row itself, hence false.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The listeners capture this item, so a click reports the item bound at that moment;
        // rebinding the row replaces both listeners.
        final T item = items.get(position);
        viewHolder.binding.setVariable(itemBinder.getBindingVariable(item), item);
        // Applies the variable now, so the row shows its item before it is measured and drawn.
        viewHolder.binding.executePendingBindings();
        View root = viewHolder.binding.getRoot();
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler is read at click time, so one set after binding still applies.
                if (clickHandler != null)
                    clickHandler.onClick(item);
            }
        });
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no handler set, the long press is left unconsumed; otherwise it is
                // consumed.
                if (longClickHandler == null)
                    return false;
                longClickHandler.onLongClick(item);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        protected final ViewDataBinding binding;

        public ViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
