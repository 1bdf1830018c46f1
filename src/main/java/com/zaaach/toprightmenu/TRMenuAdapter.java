/*
 * Feeds a RecyclerView with one inflated row per MenuItem, showing its text and, when showIcon is
 * on, its icon. The owning TopBaseMenu is held so that a row tap can close the popup before
 * passing the row's position to the listener set by setOnMenuItemClickListener. setData and
 * setShowIcon both call notifyDataSetChanged, so every visible row is rebound with the new list or
 * icon setting.
 */
package com.zaaach.toprightmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Stand-in for zaaach/TopRightMenu's TRMenuAdapter, taking the fork's TopBaseMenu: one row per
 * MenuItem (icon optional). A tap dismisses the menu, then reports the row's position.
 */
public class TRMenuAdapter extends RecyclerView.Adapter<TRMenuAdapter.TRMViewHolder> {

    private Context mContext;
    private TopBaseMenu mTopMenu;
    private List<MenuItem> menuItemList;
    private boolean showIcon;
    private TopBaseMenu.OnMenuItemClickListener onMenuItemClickListener;

    public TRMenuAdapter(Context context, TopBaseMenu topMenu, List<MenuItem> menuItemList, boolean showIcon) {
        this.mContext = context;
        this.mTopMenu = topMenu;
        this.menuItemList = menuItemList;
        this.showIcon = showIcon;
    }

    public void setData(List<MenuItem> data) {
        // Takes the caller's list reference as it is; a null list shows no rows (see
        // getItemCount).
        menuItemList = data;
        notifyDataSetChanged();
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(TopBaseMenu.OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    @NonNull
    @Override
    public TRMViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.trm_item_popup_menu_list, parent, false);
        return new TRMViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TRMViewHolder holder, int position) {
        MenuItem menuItem = menuItemList.get(position);
        if (showIcon) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(menuItem.getIcon());
        } else {
            // Uses GONE rather than INVISIBLE, so the icon takes no space and the text moves to
            // the row's start.
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(menuItem.getText());
        // The listener receives the position as it was at bind time.
        final int pos = position;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback, so a listener that opens another
                // screen or dialog does so with the menu already gone. The listener is optional.
                mTopMenu.dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuItemList == null ? 0 : menuItemList.size();
    }

    static class TRMViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text;

        TRMViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.trm_menu_item_icon);
            text = itemView.findViewById(R.id.trm_menu_item_text);
        }
    }
}
